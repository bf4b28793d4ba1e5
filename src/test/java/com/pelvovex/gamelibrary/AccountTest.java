/*
 * Checks the login, logout, bind and channel-account messages that PlatformHelper sends Unity. The
 * expected JSON reads the account from U8SDK's token, so it matches whatever user id the SDK
 * created.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import java.util.Arrays;

import org.junit.Test;

public class AccountTest extends GameTestBase {
    /**
     * The SDK user id that every account message carries.
     */
    private static String account() {
        return U8SDK.getInstance().getUToken().getSdkUserID();
    }

    @Test
    public void loginSendsVisitorAccountAndSecondLoginIsASwitch() {
        // The same call twice: the second login reaches Unity as OnSwitchAccount, with its JSON
        // keys in a different order.
        helper.accountLogin("");
        assertTrue(unityMessages().contains("PlatformHelper.OnAccountLoginSuccess({\"login_type\":\"0\",\"account\":\"" + account() + "\"})"));
        helper.accountLogin("");
        assertTrue(unityMessages().contains("PlatformHelper.OnSwitchAccount({\"account\":\"" + account() + "\",\"login_type\":\"0\"})"));
    }

    @Test
    public void accountCenterLogoutClearsToken() {
        helper.accountLogin("");
        UToken token = U8SDK.getInstance().getUToken();
        // getU8Token joins the user id and the token with an underscore.
        assertEquals(token.getUserID() + "_" + token.getToken(), helper.getU8Token());
        // Account center with argument 1 logs out, reports OnLogout to Unity, and empties the
        // token.
        helper.showAccountCenter(1);
        assertTrue(unityMessages().contains("PlatformHelper.OnLogout()"));
        assertEquals("", helper.getU8Token());
    }

    @Test
    public void onlyASuccessfulBindIsReported() {
        // Before any login, a bind sends Unity nothing beyond the start-up message.
        helper.bindAccount();
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()"), unityMessages());
        helper.accountLogin("");
        helper.bindAccount();
        assertTrue(unityMessages().contains("PlatformHelper.onAccountBindSuccess()"));
    }

    @Test
    public void djChannelAccountReachesUnity() {
        helper.accountLogin("");
        // The extension string given here comes back unchanged beside the account.
        helper.djChannelAccount("dj");
        assertTrue(unityMessages().contains("PlatformHelper.OnDJChannelLoginSuccess({\"extension\":\"dj\",\"account\":\"" + account() + "\"})"));
    }
}
