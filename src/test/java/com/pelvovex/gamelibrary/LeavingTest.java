/*
 * Checks quit, exit and restart, which finish the activity and then either call System.exit or
 * relaunch. A security manager installed before each test turns System.exit into an ExitRefused
 * exception that holds the status. That keeps the JVM alive and lets assertExit check for status
 * 0. The manager is removed after each test.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LeavingTest extends GameTestBase {
    /** System.exit would end the test JVM: it is refused and its status kept. */
    private static class ExitRefused extends SecurityException {
        final int status;

        ExitRefused(int status) {
            this.status = status;
        }
    }

    @Before
    public void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRefused(status);
            }
        });
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    @Test
    public void quitAsksFirstAndOkExits() {
        helper.quitApplication();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle());
        // The positive button closes the dialog without leaving, so the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        helper.quitApplication();
        // The neutral button is the one that exits, and it does so only when the main looper runs
        // the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertExit(() -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void exitFinishesAndExits() {
        assertExit(helper::exitApplication);
    }

    @Test
    public void restartRelaunchesAndFinishes() throws Exception {
        // The activity finishes at once, but the relaunch starts later. The loop below polls for
        // up to about five seconds.
        helper.restartApplication();
        assertTrue(activity.isFinishing());
        Intent relaunch = null;
        for (int i = 0; i < 50 && relaunch == null; i++) {
            Thread.sleep(100);
            relaunch = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    private void assertExit(Runnable leave) {
        try {
            // fail is reached only if leave returns normally. ExitRefused skips past it, and
            // fail's AssertionError is not caught here.
            leave.run();
            fail("no exit");
        } catch (ExitRefused e) {
            assertEquals(0, e.status);
        }
        assertTrue(activity.isFinishing());
    }
}
