/*
 * Not an assertion test: it runs one launch, a login and a purchase, and streams every log line to
 * standard output so the messages Unity would receive can be read.
 */
package com.pelvovex.gamelibrary;

import com.pelvovex.gamecenter.util.UnityCppBoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches the game and this plays Unity's C# side, printing
 * what comes back and every Unity message. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playAsUnity() {
        // Must be set before the launch, or the start-up log lines are not printed.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GameActivity.class).setup();
        PlatformHelper platform = PlatformHelper.getInstance();
        // Calls are made the way Unity's C# would make them, through the helper the launch
        // created.
        platform.accountLogin("");
        platform.buyItem("{\"productId\":\"gem_pack_1\",\"price\":0.99}");
        System.out.println("getDeviceInfo: " + platform.getDeviceInfo());
        System.out.println("UnityCppBoot.getVersion: " + UnityCppBoot.getVersion());
    }
}
