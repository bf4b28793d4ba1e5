/*
 * Stand-in for the U8 login, payment and ad SDK (a sign-in, billing and ad service, not rebuilt
 * here): it keeps the signed-in account and the activity that U8Platform.init was given.
 * Lifecycle and permission calls have nothing to do.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u8.sdk.verify.UToken;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

public class U8SDK {
    private static U8SDK instance;

    private UToken uToken;
    private Context context;
    private String distinctID;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onStop() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onStart() {}

    /** No channel is set up. */
    public int getCurrChannel() {
        return 0;
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setUToken(UToken uToken) {
        this.uToken = uToken;
    }

    public String getDistinctID() {
        if (distinctID == null) {
            distinctID = UUID.randomUUID().toString();
        }
        return distinctID;
    }

    public boolean getShowFAQ() {
        return true;
    }

    public boolean getShowConversation() {
        return true;
    }

    public String getPresetProperties() {
        return new JSONObject(Collections.singletonMap("#distinct_id", getDistinctID())).toString();
    }

    public String getAfID() {
        return "";
    }

    public String getAdid() {
        return "";
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
