/* Stand-in for the U8 SDK (not rebuilt here): the rewarded video asked for. */
package com.u8.sdk.ad;

import java.util.Map;

public class RewardVideoAdInfo {
    private String rewardVideoAdID;
    private String rewardVideoName;
    private int rewardVideoAccount;
    private int orientation;
    private String userId;
    private String mediaExtra;
    private String extra;
    private String eventId;
    private Map<String, Object> eventData;

    public String getRewardVideoAdID() { return rewardVideoAdID; }
    public void setRewardVideoAdID(String rewardVideoAdID) { this.rewardVideoAdID = rewardVideoAdID; }
    public void setRewardVideoName(String rewardVideoName) { this.rewardVideoName = rewardVideoName; }
    public void setRewardVideoAccount(int rewardVideoAccount) { this.rewardVideoAccount = rewardVideoAccount; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setMediaExtra(String mediaExtra) { this.mediaExtra = mediaExtra; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEventData(Map<String, Object> eventData) { this.eventData = eventData; }

    @Override
    public String toString() {
        return "RewardVideoAdInfo{rewardVideoAdID=" + rewardVideoAdID + ", rewardVideoName=" + rewardVideoName
                + ", rewardVideoAccount=" + rewardVideoAccount + ", orientation=" + orientation + ", userId=" + userId
                + ", mediaExtra=" + mediaExtra + ", extra=" + extra + ", eventId=" + eventId + ", eventData=" + eventData + "}";
    }
}
