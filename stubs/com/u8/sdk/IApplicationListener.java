/* Stand-in for the U8 SDK (not rebuilt here): what the game's application proxy receives. */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();
    void onProxyTerminate();
    void onProxyConfigurationChanged(Configuration config);
    void onProxyAttachBaseContext(Context base);
}
