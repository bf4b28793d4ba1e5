/*
 * Stand-in for the U8 SDK's Application (not rebuilt here): it creates the game's
 * IApplicationListener named by the manifest's meta-data U8_Game_Application and forwards the
 * application callbacks to it.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

public class U8Application extends Application {
    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            String name = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("U8_Game_Application");
            listener = (IApplicationListener) Class.forName(name).getDeclaredConstructor().newInstance();
            listener.onProxyAttachBaseContext(base);
        } catch (Exception e) {
            Log.e("U8SDK", "no application proxy", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) listener.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) listener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) listener.onProxyTerminate();
    }
}
