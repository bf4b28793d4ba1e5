/* Stand-in for the U8 SDK (not rebuilt here). */
package com.u8.sdk.ad;

public interface OnFirebasePushListener {
    void firebasePushMsg(String msg);
    void firebaseToken(String token);
}
