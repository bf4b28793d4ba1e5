/*
 * Receives the SDK's proxied Application lifecycle callbacks. The constructor publishes each new
 * instance through the static sharedApplication field, and only onProxyCreate does anything,
 * logging.
 */
package com.pelvovex.gamelibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.IApplicationListener;

public class GameApplication implements IApplicationListener {
    public final static String TAG = "AppLog";

    public GameApplication() {
        // The last instance constructed overwrites this field.
        GameApplication.sharedApplication = this;
    }

    public static GameApplication sharedApplication = null;

    @Override
    public void onProxyCreate() {
        // Application onCreate
        Log.d(TAG, "onProxyCreate");
    }

    @Override
    public void onProxyTerminate() {
        // Application.onTerminate
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        // Application.onConfigurationChanged
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // Application.attachBaseContext
    }

}
