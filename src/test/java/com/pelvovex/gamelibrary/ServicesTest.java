/*
 * Checks ads, event data, the channel id, the survey and sharing. Each is judged by what it sends
 * Unity or writes to the U8SDK log.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ServicesTest extends GameTestBase {
    @Test
    public void rewardedVideoReportsEachStepOrTheFailure() {
        // A video with an id reports pull, complete and close in that order; an empty id fails
        // with code 40.
        helper.loadAd("ad-7", "user", "order", 5, "");
        helper.loadAd("", "user", "order", 5, "");
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()", "PlatformHelper.OnAdVideoPullSucceed(ad-7)",
                "PlatformHelper.OnAdVideoComplete(ad-7)", "PlatformHelper.OnAdVideoClose(ad-7)",
                "PlatformHelper.OnLoadAdVideoFail(40)"), unityMessages());
    }

    @Test
    public void roleDataIsSubmittedOnlyWhenComplete() {
        // eventData is a JSON string nested inside the JSON, and the SDK receives it parsed as a
        // map. The logged data also carries moneyNum=100, which is not in the input.
        helper.submitExtraData("{\"eventID\":\"login\",\"eventData\":\"{\\\"gold\\\":5}\",\"dataType\":3,"
                + "\"roleId\":\"r1\",\"serverId\":9,\"customData\":\"{}\"}");
        assertTrue(sdkLog().contains("dataType=3, moneyNum=100, roleID=r1,"));
        assertTrue(sdkLog().contains("serverID=9,"));
        assertTrue(sdkLog().contains("eventId=login, eventData={gold=5}}"));
        // These two calls lack fields or carry customData that is not JSON. Both are dropped, so
        // only one submit is logged.
        helper.submitExtraData("{\"eventID\":\"login\",\"eventData\":\"\",\"dataType\":3,\"customData\":\"bad\"}");
        helper.submitExtraData("{\"eventData\":\"\",\"dataType\":3}");
        assertEquals(1, sdkLog().split("submitExtraData UserExtraData").length - 1);
    }

    @Test
    public void taUserInfoNeedsJsonEventData() {
        // An empty eventData is not JSON, so only the first call reaches the SDK.
        helper.submitTAUserInfo("{\"eventID\":\"pay\",\"eventData\":\"{\\\"n\\\":1}\",\"eventType\":2}");
        helper.submitTAUserInfo("{\"eventID\":\"pay\",\"eventData\":\"\",\"eventType\":2}");
        assertTrue(sdkLog().contains("submitTAUserInfo type:2 id:pay data:{\"n\":1}"));
        assertEquals(1, sdkLog().split("submitTAUserInfo type").length - 1);
    }

    @Test
    public void channelFallsBackToTwoAndStatusIsIndented() {
        // The same channel both ways: as a number from getU8ChannelId and as text from
        // getRealU8Channel.
        assertEquals(2, helper.getU8ChannelId());
        assertEquals("2", helper.getRealU8Channel());
        // The status JSON is printed with four-space indentation and starts with adAppId.
        assertTrue(helper.getSDKStatusInfo().startsWith("{\n    \"adAppId\": \"\""));
    }

    @Test
    public void surveyAndShareResultsReachUnity() {
        // The survey reports 1 with an account and 0 with an empty one. Share succeeds with a url
        // and fails with an empty string.
        helper.initUserSurver("2", "google", "acc");
        helper.initUserSurver("2", "google", "");
        helper.Share("https://example.invalid/a.png");
        helper.Share("");
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()", "PlatformHelper.OnInitUserSurver(1)",
                "PlatformHelper.OnInitUserSurver(0)", "PlatformHelper.OnShareSuccess()", "PlatformHelper.OnShareFail()"),
                unityMessages());
    }
}
