/* Stand-in for the U8 SDK (not rebuilt here). */
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
    void onRequestADSuccess();
    void onRequestADFail(int errCode);
    void onRewardVideoAdComplete();
    void onRewardVideoAdClose(Boolean cancel);
    void onRewardVideoAdCancel();
    void onRewardVideoAdSkipped();
}
