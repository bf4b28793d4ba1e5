/* Stand-in for the U8 SDK (not rebuilt here): a signed-in account. */
package com.u8.sdk.verify;

public class UToken {
    private final int userID;
    private final String sdkUserID;
    private final String token;
    private final Boolean vistor;

    public UToken(int userID, String sdkUserID, String token, Boolean vistor) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.vistor = vistor;
    }

    public int getUserID() { return userID; }
    public String getSdkUserID() { return sdkUserID; }
    public String getToken() { return token; }
    public Boolean getVistor() { return vistor; }
}
