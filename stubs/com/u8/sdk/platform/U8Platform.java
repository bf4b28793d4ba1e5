/*
 * Stand-in for the U8 SDK's platform calls (a sign-in, billing and ad service, not rebuilt here).
 * Each call does the plain work from its inputs and answers on the calling thread: accounts are
 * visitor accounts made here, the billing stand-in answers unpaid unless a test sets the result,
 * and the ad stand-in plays every video it is given an id for.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.ShareParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.verify.UToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class U8Platform {
    private static final String TAG = "U8SDK";
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_SHARE_SUCCESS = 23;
    public static final int CODE_SHARE_FAIL = 24;
    public static final int CODE_BIND_SUCCESS = 36;
    public static final int CODE_BIND_FAIL = 37;
    public static final int CODE_AD_NO_ID = 40;

    private static U8Platform instance;

    private U8InitListener listener;
    private int payResultCode = CODE_PAY_FAIL;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        this.listener = listener;
        U8SDK.getInstance().setContext(activity);
        listener.onInitResult(CODE_INIT_SUCCESS, "init success");
    }

    /** No push service here: nothing arrives. */
    public void getFirebasePushData(OnFirebasePushListener listener) {
    }

    /** No exit screen of its own: the game shows its own. */
    public void exitSDK(U8ExitListener listener) {
        listener.onGameExit();
    }

    public void accountLogin(String extension) {
        UToken current = U8SDK.getInstance().getUToken();
        int userID = new Random().nextInt(Integer.MAX_VALUE);
        UToken token = new UToken(userID, "visitor_" + userID, UUID.randomUUID().toString(), true);
        U8SDK.getInstance().setUToken(token);
        Log.d(TAG, "accountLogin extension:" + extension + " user:" + userID);
        if (current != null) {
            listener.onSwitchAccount(token);
        } else {
            listener.onLoginResult(CODE_LOGIN_SUCCESS, token);
        }
    }

    /** The player logs out in the account center. */
    public void showAccountCenter(int type) {
        Log.d(TAG, "showAccountCenter type:" + type);
        U8SDK.getInstance().setUToken(null);
        listener.onLogout();
    }

    public void bindAccount(Activity activity) {
        UToken token = U8SDK.getInstance().getUToken();
        if (token == null) {
            listener.onBindAccountResult(CODE_BIND_FAIL, "not logged in");
            return;
        }
        U8SDK.getInstance().setUToken(new UToken(token.getUserID(), token.getSdkUserID(), token.getToken(), false));
        listener.onBindAccountResult(CODE_BIND_SUCCESS, "bound");
    }

    public void djChannelAccount(String extension, DJChannelAccountListener listener) {
        UToken token = U8SDK.getInstance().getUToken();
        Map<String, Object> result = new HashMap<>();
        result.put("account", token == null ? "" : token.getSdkUserID());
        result.put("extension", extension);
        listener.onDJChannelLoginSuccess(new JSONObject(result).toString());
    }

    public void pay(Activity activity, PayParams params) {
        Log.d(TAG, "pay " + params);
        listener.onPayResult(payResultCode, "productId:" + params.getProductId() + " extension:" + params.getExtension());
    }

    /** For tests only: the code the billing stand-in answers with (unpaid, 11, unless set). */
    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    /** No store here, so no prices: one entry for each id asked for. */
    public void getGoogleProductList(String productIds, GoogleProductListListener listener) {
        JSONArray products = new JSONArray();
        for (String id : productIds.split(",")) {
            if (!id.trim().isEmpty()) {
                products.put(new JSONObject(Collections.singletonMap("productId", id.trim())));
            }
        }
        listener.onGoogleProductList(products.toString());
    }

    /** Nothing was bought here, so there is nothing to recover. */
    public void recoverySub(String serverId, String subAppId, RecoverySubListener listener) {
        Log.d(TAG, "recoverySub serverId:" + serverId + " subAppId:" + subAppId);
        listener.onRecoverySubFail();
    }

    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener) {
        Log.d(TAG, "gameRewardVideoAd " + info);
        if (TextUtils.isEmpty(info.getRewardVideoAdID())) {
            listener.onRequestADFail(CODE_AD_NO_ID);
            return;
        }
        listener.onRequestADSuccess();
        listener.onRewardVideoAdComplete();
        listener.onRewardVideoAdClose(false);
    }

    public void share(ShareParams params) {
        int code = TextUtils.isEmpty(params.getUrl()) ? CODE_SHARE_FAIL : CODE_SHARE_SUCCESS;
        listener.onShareResult(code, params.getUrl());
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data);
    }

    public void submitTAUserInfo(int eventType, String eventId, JSONObject eventData) {
        Log.d(TAG, "submitTAUserInfo type:" + eventType + " id:" + eventId + " data:" + eventData);
    }

    public void initUserSurver(String channelId, String channelName, String accountId, OnInitUserSurverListener listener) {
        Log.d(TAG, "initUserSurver channel:" + channelId + " " + channelName + " account:" + accountId);
        listener.initUserSurver(!TextUtils.isEmpty(accountId));
    }

    public void openUserSurveyActivity() {
        Log.d(TAG, "openUserSurveyActivity");
    }

    public void showFAQ() {
        Log.d(TAG, "showFAQ");
    }

    public void showConversation() {
        Log.d(TAG, "showConversation");
    }
}
