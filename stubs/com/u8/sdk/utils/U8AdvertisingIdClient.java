/* Stand-in for the U8 SDK (not rebuilt here): with no ad service, an id made once per process. */
package com.u8.sdk.utils;

import android.content.Context;

import java.util.UUID;

public class U8AdvertisingIdClient {
    private static String adId;

    public static String getGoogleAdId(Context context) {
        if (adId == null) {
            adId = UUID.randomUUID().toString();
        }
        return adId;
    }
}
