/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It keeps the
 * current activity, boots like the engine would and logs every message sent to a C# object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public static Activity currentActivity = null;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        // The engine's native loader reaches the package-private UnityCppBoot.loadUnityMain
        // through JNI before the engine loads; reflection does the same here.
        try {
            Method boot = Class.forName("com.pelvovex.gamecenter.util.UnityCppBoot").getDeclaredMethod("loadUnityMain");
            boot.setAccessible(true);
            boot.invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "loadUnityMain failed", e);
        }
    }

    /** What the C# object would receive: one log line such as PlatformHelper.OnLogout(). */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }

    /**
     * Only writes a log line, unlike Unity's quit, which shuts the player down.
     */
    public void quit() {
        Log.i(TAG, "quit");
    }
}
