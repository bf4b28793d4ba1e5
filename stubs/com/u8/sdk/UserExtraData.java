/* Stand-in for the U8 SDK (not rebuilt here): the role data a game reports. */
package com.u8.sdk;

import java.util.Map;

import org.json.JSONObject;

public class UserExtraData {
    private int dataType;
    private int moneyNum;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;
    private String userTags;
    private JSONObject customData;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String eventId;
    private Map<String, Object> eventData;

    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setUserTags(String userTags) { this.userTags = userTags; }
    public void setCustomData(JSONObject customData) { this.customData = customData; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEventData(Map<String, Object> eventData) { this.eventData = eventData; }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", moneyNum=" + moneyNum + ", roleID=" + roleID
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverID=" + serverID
                + ", serverName=" + serverName + ", userTags=" + userTags + ", customData=" + customData
                + ", roleCreateTime=" + roleCreateTime + ", roleLevelUpTime=" + roleLevelUpTime
                + ", eventId=" + eventId + ", eventData=" + eventData + "}";
    }
}
