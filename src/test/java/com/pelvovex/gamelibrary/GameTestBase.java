/*
 * Base for the Robolectric tests. Before each test it clears the static fields that cache
 * PlatformHelper's instance and UnityCppBoot's patch state, and resets the U8 token and pay
 * result. It then launches GameActivity and takes the helper that launch set up. Assertions read
 * Unity traffic from the UnityPlayer.TAG log and SDK calls from the U8SDK tag.
 */
package com.pelvovex.gamelibrary;

import com.pelvovex.gamecenter.util.UnityCppBoot;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would and reads what Unity receives. Static state of the app and the
 * SDK stand-in lives on across the tests of one class, so each test starts from a fresh process's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected GameActivity activity;
    protected PlatformHelper helper;

    @Before
    public void startGame() throws Exception {
        // Cleared before the launch so the launch creates a new helper bound to this test's
        // activity.
        reset(PlatformHelper.class, null, "_instance");
        // Field names must match UnityCppBoot's exactly, or every test fails with
        // NoSuchFieldException. The empty strings and the false flag set what a new process starts
        // with.
        reset(UnityCppBoot.class, null, "s_appVersion", "s_currentPatchDir", "s_currentPatchFile",
                "s_nativeLibsCacheDir", "s_visiableFilesDir");
        reset(UnityCppBoot.class, "", "s_oldPatchDirVersion", "s_oldPatchFileVersion", "s_patchDirVersion",
                "s_patchFileVersion");
        reset(UnityCppBoot.class, false, "s_patchInited");
        // No logged-in user. Pay result 11 is the code PurchaseTest shows being reported as a
        // failure.
        U8SDK.getInstance().setUToken(null);
        U8Platform.getInstance().setPayResultCode(11);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        helper = PlatformHelper.getInstance();
    }

    /**
     * For static fields only: Field.set ignores its null target for a static field but throws for
     * an instance field.
     */
    private static void reset(Class<?> owner, Object value, String... names) throws Exception {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
    }

    /** Each message as "PlatformHelper.Method(message)". */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Other UnityPlayer log lines are dropped, and the order in which messages were sent
            // is kept.
            if (item.msg.startsWith("PlatformHelper.")) messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Every U8SDK log line, each ending in a newline, so a test can match a whole line with
     * contains.
     */
    protected static String sdkLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) log.append(item.msg).append('\n');
        return log.toString();
    }
}
