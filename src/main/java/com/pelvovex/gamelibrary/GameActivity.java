/*
 * Connects the Unity game to the U8 SDK platform. SDK callbacks for init, login, account switch,
 * logout, share, pay and account binding become UnitySendMessage calls to the "PlatformHelper"
 * object, and each lifecycle event is forwarded to U8SDK before the Unity base class handles it.
 * Permission checks start a request and report the result back to Unity later through
 * onRequestPermissionsResult. Local notifications are scheduled by alarm and tracked in a map
 * keyed by notification type, so each type has one pending entry. onCreate must run before
 * sendNotify because it creates that map.
 */
package com.pelvovex.gamelibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.pelvovex.gamelibrary.model.NotifyObject;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity {

    public static final String TAG = "Unity3D";
    /**
     * Names of Unity-side Google billing callback methods, in the form taken by u3dCallback's name
     * argument.
     */
    public static final String U3D_CALLBACK__GOOGLE_BILLING_INITED = "OnGoogleBillingInited";
    public static final String U3D_CALLBACK__GOOGLE_QUERY_INVENTORY_FINISHED = "OnGoogleQueryInventoryFinished";
    public static final String U3D_CALLBACK__GOOGLE_PURCHASE_SUCCESS = "OnGooglePurchaseSuccess";
    public static final String U3D_CALLBACK__GOOGLE_PURCHASE_FAILURE = "OnGooglePurchaseFailure";
    public static final String U3D_CALLBACK__GOOGLE_CONSUME_SUCCESS = "OnGoogleConsumeSuccess";
    public static final String U3D_CALLBACK__GOOGLE_CONSUME_FAILURE = "OnGoogleConsumeFailure";

    /**
     * Static counter shared by every instance of this activity, so notification ids keep
     * increasing across activity recreations within one process.
     */
    private static int notifyId = 0;

    /**
     * Holds the last scheduled notification for each type, so a newer notification of the same
     * type can cancel the older one.
     */
    private Map<Integer, NotifyObject> notifyObjectMaps = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clear any existing Unity player before the activity is created
        if (mUnityPlayer != null) {
            // Shuts down an earlier Unity player so that super.onCreate does not find an earlier
            // player instance still set.
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        // Each listener callback translates an SDK result code into a named Unity message, and the
        // Unity side tells outcomes apart only by method name.
        U8Platform.getInstance().init(this, new U8InitListener() {

            @Override
            public void onSwitchAccount(UToken token) {
                // Any failure while reading the token or building the JSON is printed and not
                // sent, so Unity gets no OnSwitchAccount call in that case.
                try {
                    String account = token.getSdkUserID();
                    Boolean is_visitor = token.getVistor();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("account", account);
                    // Unboxing a null visitor flag throws here and lands in the catch below. A
                    // visitor gets login_type "0" and any other account gets "1".
                    if (is_visitor) {
                        jsonObject.put("login_type", "0");
                    } else {
                        jsonObject.put("login_type", "1");
                    }

                    UnityPlayer.UnitySendMessage("PlatformHelper", "OnSwitchAccount", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitResult(int resultCode, String msg) {
                Log.d("U8SDK", "init result.code:" + resultCode + ";msg:" + msg);

                // Only codes 1 and 2 reach Unity; any other code is only logged.
                switch (resultCode) {
                    case 1:
                        // 初始化成功
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnSdkInitSuccess", "");
                        break;
                    case 2:
                        // 初始化失败
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnSdkInitFail", "");
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onLoginResult(int retCode, UToken token) {
                // Code 4 sends the account JSON, code 5 sends the same Unity method with an empty
                // string, and any other code sends nothing.
                switch (retCode) {
                    case 4:
                        // 登录成功


                        String account = token.getSdkUserID();
                        Boolean is_visitor = token.getVistor();

                        JSONObject jsonObject = new JSONObject();

                        // Only JSONException is caught here, and the message below is sent even if
                        // the object was filled only in part.
                        try {
                            if (is_visitor) {
                                jsonObject.put("login_type", "0");
                            } else {
                                jsonObject.put("login_type", "1");
                            }
                            jsonObject.put("account", account);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAccountLoginSuccess", jsonObject.toString());

                        break;
                    case 5:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnAccountLoginSuccess", "");
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnLogout", "");
            }


            @Override
            public void onShareResult(int resultCode, String msg) {
                Log.d("U8SDK", "share result.code:" + resultCode + ";msg:" + msg);
                // Codes 23 and 24 are forwarded; any other share code is only logged.
                switch (resultCode) {
                    case 23: {
                        //"分享成功";
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnShareSuccess", "");
                        break;
                    }
                    case 24: {
                        //"分享失败";
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnShareFail", "");
                        break;
                    }
                }
            }

            @Override
            public void onPayResult(int resultCode, String msg) {
                // The SDK's msg is passed through unchanged as the payload for all four outcomes;
                // unlisted codes are dropped.
                switch (resultCode) {
                    case 10:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnBuyItemSuccess", msg);
                        break;
                    case 33:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnBuyItemCancel", msg);
                        break;
                    case 11:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnBuyItemFail", msg);
                        // 支付失败；
                        break;
                    case 34:
                        UnityPlayer.UnitySendMessage("PlatformHelper", "OnBuyItemUnknow", msg);
                        // 支付结果未知
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onProductQueryResult(List<ProductQueryResult> skuDetails) {

            }

            @Override
            public void onBindAccountResult(int code, String msg) {
                // Only code 36 is reported; any other binding code produces no Unity message.
                if (code == 36) {
                    UnityPlayer.UnitySendMessage("PlatformHelper", "onAccountBindSuccess", "");
                }
            }
        });



        // Registers for push data, but both callbacks discard what they receive.
        U8Platform.getInstance().getFirebasePushData(new OnFirebasePushListener() {
            @Override
            public void firebasePushMsg(String msg) {

            }

            @Override
            public void firebaseToken(String token) {

            }
        });

        // Removes notifications already shown, so earlier reminders do not linger once the game is
        // open again.
        com.pelvovex.gamelibrary.utils.NotificationUtil.clearAllNotifyMsg(this);

        // sendNotify dereferences this map, so it only works after this line has run.
        notifyObjectMaps = new HashMap<>();
    }

    /**
     * A null msg becomes "" so the log line and the Unity payload are never the text "null".
     */
    private void u3dCallback(String name, String msg) {
        if (msg == null)
            msg = "";
        Log.d(TAG, "u3dCallback, " + name + "," + msg);
        UnityPlayer.UnitySendMessage("PlatformHelper", name, msg);
    }

    /**
     * finish() alone would leave the process alive; System.exit then ends it at once.
     */
    public void forceExit() {
        finish();
        System.exit(0);
    }

    public void exit() {
        // The SDK calls onGameExit when the game should show its own exit prompt.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
                builder.setTitle("Exit");
                builder.setMessage("Is it Exit Now？");
                builder.setCancelable(true);
                // The positive button is labeled "Cancel" and only dismisses the dialog; the
                // neutral "OK" button below is the one that exits.
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * 检测和请求权限
     */
    public boolean checkAndRequestPermissions() {
        //需要请求的权限数组
        List<String> needRequestPermissionList = new ArrayList<>();
        //READ_PHONE_STATE
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Returns true at once if the permission is already granted. Otherwise it returns false,
        // and the outcome reaches Unity later through onRequestPermissionsResult.
        if (needRequestPermissionList.size() > 0) {
            String[] array = new String[needRequestPermissionList.size()];
            needRequestPermissionList.toArray(array);
            // Request code 100001 routes the result to the "onRequestPermissionsResult" Unity
            // message.
            ActivityCompat.requestPermissions(this, array, 100001);
            return false;
        }
        return true;
    }

    /**
     * 检测和请求相机权限
     */
    public boolean checkAndRequestCameraPermission() {
        //需要请求的权限数组
        List<String> needRequestPermissionList = new ArrayList<>();
        //CAMERA
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissionList.add(Manifest.permission.CAMERA);
        }
        if (needRequestPermissionList.size() > 0) {
            String[] array = new String[needRequestPermissionList.size()];
            needRequestPermissionList.toArray(array);
            // Request code 100002 routes the result to the "onRequestCameraPermissionResult" Unity
            // message.
            ActivityCompat.requestPermissions(this, array, 100002);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The SDK sees every permission result first, including those for requests it made itself.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);

        if (requestCode == 100001) {
            //手机信息授权
            String result = isAllPermissionsGranted(grantResults) ? "1" : "0";
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestPermissionsResult", result);
        } else if (requestCode == 100002) {
            //相机授权
            String result = isAllPermissionsGranted(grantResults) ? "1" : "0";
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestCameraPermissionResult", result);
        } else {
            // Any other request code is reported as denied on the phone-state message, so Unity
            // may get "0" for requests it did not start.
            UnityPlayer.UnitySendMessage("PlatformHelper", "onRequestPermissionsResult", "0");
        }
    }

    @Override
    protected void onResume() {
        // Each lifecycle forward calls U8SDK before the Unity base class, and the methods below
        // keep that same order.
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    /**
     * 确保授权信息
     */
    private boolean isAllPermissionsGranted(int[] grantResults) {
        // An empty array returns false. Android passes an empty array when the request is
        // interrupted.
        boolean allGranted = grantResults.length > 0;
        // Stops at the first denied entry. For example, [GRANTED, DENIED] gives false after two
        // checks.
        for (int granted : grantResults) {
            if (granted != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
    }


    public void sendNotify(String param) {

        try {
            // All five keys are required; a missing key or a bad type throws JSONException, and no
            // notification is scheduled.
            JSONObject jsonObject = new JSONObject(param);

            long currentTime = System.currentTimeMillis();


            NotifyObject notifyObject = new NotifyObject();
            notifyObject.type = jsonObject.getInt("type");
            notifyObject.subText = jsonObject.getString("sub_title");
            notifyObject.title = jsonObject.getString("title");

            notifyObject.content = jsonObject.getString("content");

            long param_interval = jsonObject.getLong("interval");

            // interval is in milliseconds from now. For example, an interval of 60000 sets
            // firstTime one minute after this call.
            notifyObject.firstTime = currentTime + param_interval;

            notifyObject.activityClass = this.getClass();
            notifyObject.icon = R.drawable.push_icon;
            // Pre-increment makes the first id 1, and each later call gets a new id.
            notifyObject.notifyId = ++notifyId;


            // A new notification of the same type replaces the old one: its alarm is cancelled
            // before the new one is scheduled.
            if (notifyObjectMaps.containsKey(notifyObject.type)) {

                NotifyObject old_notifyObject = notifyObjectMaps.get(notifyObject.type);
                if(old_notifyObject != null ) {
                    com.pelvovex.gamelibrary.utils.NotificationUtil.cancelNotify(this, old_notifyObject.notifyId);
                }
                notifyObjectMaps.remove(notifyObject.type);
            }


            // Schedules by alarm for firstTime rather than showing the notification now.
            com.pelvovex.gamelibrary.utils.NotificationUtil.notifyByAlarm(this, notifyObject);


            notifyObjectMaps.put(notifyObject.type, notifyObject);

        } catch (JSONException e) {
            // Malformed input is only printed, and the map and any pending alarm stay as they
            // were.
            e.printStackTrace();
        }

    }

    public boolean isNotifyOpen() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        // Reports whether the user allows notifications for this app at all, not whether any
        // channel is enabled.
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    public void OpenNotify() {
        Intent localIntent = new Intent();
        //直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O on, the package is passed with the documented settings extra.
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, super.getPackageName());
        } else {
            // Older versions get the same action but with "app_package" and "app_uid" extras
            // instead.
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", super.getPackageName());
            localIntent.putExtra("app_uid", super.getApplicationInfo().uid);
        }

        // The settings screen opens in its own task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(localIntent);
    }
}
