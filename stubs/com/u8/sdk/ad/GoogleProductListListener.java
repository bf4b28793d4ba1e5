/* Stand-in for the U8 SDK (not rebuilt here). */
package com.u8.sdk.ad;

public interface GoogleProductListListener {
    void onGoogleProductList(String product);
}
