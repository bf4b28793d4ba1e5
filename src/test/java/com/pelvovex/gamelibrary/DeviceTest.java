/*
 * Checks the device-facing calls PlatformHelper offers Unity: runtime permission requests and how
 * their results come back through GameActivity, device ids, clipboard, vibration, and the
 * store-rating link. No permission dialog is shown, so results are fed in by calling
 * onRequestPermissionsResult directly. Unity sees each result as a PlatformHelper log message.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DeviceTest extends GameTestBase {
    /**
     * Result arrays for a request of one permission, in the form onRequestPermissionsResult
     * receives them.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void phoneStateIsRequestedAndItsResultReachesUnity() {
        // Returns false while the permission is not granted, and makes a request with code 100001
        // for READ_PHONE_STATE.
        assertFalse(helper.checkAndRequestPermissions());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100001, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Granted reports 1. Denied reports 0, and so does an empty result, which is what a
        // cancelled request delivers.
        activity.onRequestPermissionsResult(100001, request.requestedPermissions, GRANTED);
        activity.onRequestPermissionsResult(100001, request.requestedPermissions, DENIED);
        activity.onRequestPermissionsResult(100001, request.requestedPermissions, new int[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once granted, the check returns true and requests nothing, so the message list below
        // gains no entry.
        assertTrue(helper.checkAndRequestPermissions());
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()", "PlatformHelper.onRequestPermissionsResult(1)",
                "PlatformHelper.onRequestPermissionsResult(0)", "PlatformHelper.onRequestPermissionsResult(0)"), unityMessages());
    }

    @Test
    public void requestsReachTheRelaunchedActivity() {
        helper.checkAndRequestPermissions();
        // A second launch: later requests must go to this newer activity, not the one the test
        // started with.
        GameActivity relaunched = Robolectric.buildActivity(GameActivity.class).setup().get();
        helper.checkAndRequestCameraPermission();
        assertEquals(100002, shadowOf(relaunched).getLastRequestedPermission().requestCode);
    }

    @Test
    public void cameraResultAndUnknownCodes() {
        assertFalse(helper.checkAndRequestCameraPermission());
        assertEquals(100002, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100002, new String[] {Manifest.permission.CAMERA}, GRANTED);
        // An unknown request code, 7 here, is not ignored; it is reported as a phone-state result
        // of 0.
        activity.onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA}, GRANTED);
        assertEquals(Arrays.asList("PlatformHelper.OnSdkInitSuccess()", "PlatformHelper.onRequestCameraPermissionResult(1)",
                "PlatformHelper.onRequestPermissionsResult(0)"), unityMessages());
    }

    @Test
    public void deviceIdIsImeiWithPhoneStateAndIsKept() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With READ_PHONE_STATE granted, the id is the IMEI.
        shadowOf(telephony).setImei("356938035643809");
        assertEquals("356938035643809", helper.getDeviceId());
        // After the IMEI changes, getPelvovexUUID still returns the first one, so the id is kept
        // once it has been read.
        shadowOf(telephony).setImei("990000862471854");
        assertEquals("356938035643809", helper.getPelvovexUUID());
    }

    @Test
    public void deviceIdFallsBackToAndroidId() {
        // Without the permission, ANDROID_ID is used. The other two ids in the udid JSON are empty
        // strings.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", helper.getDeviceId());
        assertEquals("{\"deviceDXUdid\":\"\",\"deviceTDUdid\":\"\",\"deviceAndroidUdid\":\"a1b2c3\"}", helper.getDeviceOneUdidInfo());
        assertTrue(helper.getDeviceInfo().endsWith("\"os\":\"android\"}"));
    }

    @Test
    public void clipboardAndVibrator() {
        helper.copyToClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        long[] pattern = {0, 200, 100, 200};
        // A repeat of -1 plays the pattern once, and the pattern reaches Vibrator unchanged.
        helper.StartVibrator(pattern, -1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
    }

    @Test
    public void ratingOpensStoreAppElseWebPageElseNothing() {
        // Nothing handles market: or https: yet, so no activity starts.
        helper.gotoRatingAndReview();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With only a browser registered, the Play web page opens.
        addViewer(new ComponentName("com.android.browser", "Browser"), "https");
        helper.gotoRatingAndReview();
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvovex.gamelibrary",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Once a market: handler exists, the store app is chosen and the intent is pinned to
        // com.android.vending.
        addViewer(new ComponentName("com.android.vending", "Store"), "market");
        helper.gotoRatingAndReview();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pelvovex.gamelibrary", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    /**
     * Registers the component as a VIEW handler for the scheme so that intent queries find it. The
     * activity must be added before a filter can be attached to it.
     */
    private void addViewer(ComponentName component, String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
