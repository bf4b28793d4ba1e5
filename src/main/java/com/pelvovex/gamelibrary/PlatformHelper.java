/*
 * Bridges calls from the Unity game to Android services and the U8 SDK. Public methods take plain
 * values, often JSON text, turn them into SDK parameter objects such as UserExtraData, PayParams
 * or RewardVideoAdInfo, and pass them to U8Platform. Results from SDK listeners go back to Unity
 * through UnityPlayer.UnitySendMessage, addressed to a game object named PlatformHelper. The one
 * shared instance from getInstance is also the listener for channel login, product list,
 * subscription recovery and survey callbacks. Android access goes through getUnityActivity, and
 * many methods cast that activity to GameActivity, so a GameActivity must be current when they
 * run.
 */
package com.pelvovex.gamelibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.u8.sdk.PayParams;
import com.u8.sdk.ShareParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.DJChannelAccountListener;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.U8AdvertisingIdClient;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper implements
        DJChannelAccountListener,
        GoogleProductListListener,
        RecoverySubListener,
        OnInitUserSurverListener {
    public static final String TAG = "Unity3D";

    /**
     * Preference key under which getDeviceId caches the identifier it resolves, so later calls
     * skip the telephony lookup.
     */
    private static String PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID";

    /**
     * Created on the first getInstance call and then reused; being static, it lives as long as the
     * class stays loaded.
     */
    private static PlatformHelper _instance = null;

    /**
     * Held weakly so this long-lived singleton does not keep a destroyed activity from being
     * collected; getUnityActivity refreshes it.
     */
    private WeakReference<Activity> _unityActivity;

    /**
     * Returns the shared helper, creating it on the first call; every later call returns the same
     * object.
     */
    public static PlatformHelper getInstance() {
        if (_instance == null) {
            _instance = new PlatformHelper();
        }
        return _instance;
    }

    /**
     * The activity is captured again whenever UnityPlayer.currentActivity has changed, so a
     * recreated or relaunched activity replaces the old one.
     */
    public Activity getUnityActivity() {
        // A cleared reference also triggers a refresh: if the old activity was collected, get()
        // returns null, which differs from a live currentActivity.
        if (_unityActivity == null || _unityActivity.get() != UnityPlayer.currentActivity) {
            _unityActivity = new WeakReference<>(UnityPlayer.currentActivity);
        }
        return _unityActivity.get();
    }

    /**
     * Delegates to the game activity; the cast throws ClassCastException if the current Unity
     * activity is not a GameActivity.
     */
    public boolean checkAndRequestPermissions() {
        return ((GameActivity)getUnityActivity()).checkAndRequestPermissions();
    }

    public boolean checkAndRequestCameraPermission() {
        return ((GameActivity) getUnityActivity()).checkAndRequestCameraPermission();
    }

    /**
     * A JSON syntax error is logged and nothing is submitted; a null from parseGameData also stops
     * the submission.
     */
    public void submitExtraData(String dataStr) {
        Log.d("U8SDK", "submitExtraData data str:" + dataStr);
        try {
            JSONObject data = new JSONObject(dataStr);
            UserExtraData userExtraData = parseGameData(data);
            if (userExtraData == null) return;
            U8Platform.getInstance().submitExtraData(userExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys eventID, eventData and dataType are required; if any is missing, getString or
     * getInt throws and the method returns null. Role and server fields are copied only when
     * present.
     */
    private UserExtraData parseGameData(JSONObject data) {
        try {
            String eventId = data.getString("eventID");
            String eventDataStr = data.getString("eventData");
            int dataType = data.getInt("dataType");
            Map<String, Object> eventData = new HashMap<>();
            // eventData arrives as JSON encoded inside a string. For example, "{\"lvl\":5}" gives
            // a map with lvl mapped to 5, and an empty string leaves the map empty.
            if (eventDataStr.length() > 0) {
                JSONObject objEventData = new JSONObject(eventDataStr);
                Iterator<String> it = objEventData.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = objEventData.get(key);
                    eventData.put(key, value);
                }
            }

            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(dataType);
            // The money number is always 100, whatever the input holds.
            userExtraData.setMoneyNum(100);

            if (data.has("roleId")) {
                userExtraData.setRoleID(data.getString("roleId"));
            }
            if (data.has("roleName")) {
                userExtraData.setRoleName(data.getString("roleName"));
            }
            if (data.has("roleLevel")) {
                userExtraData.setRoleLevel(data.getString("roleLevel"));
            }
            if (data.has("serverId")) {
                // serverId is read as an int here, while buyItem reads it as a string; a
                // non-numeric value throws, and the whole parse returns null.
                userExtraData.setServerID(data.getInt("serverId"));
            }
            if (data.has("serverName")) {
                userExtraData.setServerName(data.getString("serverName"));
            }
            if (data.has("userTags")) {
                userExtraData.setUserTags(data.getString("userTags"));
            }
            // customData must itself be JSON object text; invalid text throws and discards the
            // whole record.
            if (data.has("customData")) {
                String extData = data.getString("customData");
                userExtraData.setCustomData(new JSONObject(extData));
            }

            // Both times are the current time in whole seconds, not values taken from the input.
            userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000L);
            userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);

            userExtraData.setEventId(eventId);
            userExtraData.setEventData(eventData);

            return userExtraData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getU8Channel() {
        return "2";
    }

    public String getPelvovexUUID() {
        return getDeviceId();
    }

    /**
     * Resolves an identifier once and caches it. The order is the stored preference, then the IMEI
     * or MEID (or the older getDeviceId below API 26) when READ_PHONE_STATE is granted, then
     * ANDROID_ID.
     */
    public String getDeviceId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getUnityActivity());
        String id = prefs.getString(PREF_KEY_DEVICE_ID, "");
        if (id == null || id.isEmpty()) {
            try {
                // Hardware identifiers are read only when the phone-state permission is granted.
                // Any exception, such as a SecurityException on newer Android versions, resets the
                // id to null so the fallback runs.
                if (ActivityCompat.checkSelfPermission(getUnityActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    TelephonyManager tel = (TelephonyManager) getUnityActivity().getSystemService(Context.TELEPHONY_SERVICE);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        id = tel.getImei();

                        // On API 26 and above, the MEID is tried only when no IMEI is returned,
                        // which covers devices that report one kind but not the other.
                        if (id == null || id.isEmpty())
                            id = tel.getMeid();
                    }
                    else
                    {
                        id = tel.getDeviceId();
                    }
                }
            } catch (Exception e) {
                id = null;
            }

            // An empty or null hardware id falls back to ANDROID_ID, which getAndroidId turns into
            // an empty string rather than null.
            if (id == null || id.isEmpty()) {
                id = getAndroidId();
            }

            // commit writes synchronously. If the result was an empty string, that empty value is
            // stored, and the next call treats it as missing and repeats the lookup.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_KEY_DEVICE_ID, id);
            editor.commit();
        }
        return id;
    }

    /**
     * Never returns null: a missing Settings value becomes an empty string.
     */
    public String getAndroidId() {
        String id = Settings.Secure.getString(getUnityActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Builds JSON with three keys. deviceDXUdid and deviceTDUdid are always empty strings, and
     * deviceAndroidUdid holds the ANDROID_ID.
     */
    public String getDeviceOneUdidInfo() {
        JSONObject json = new JSONObject();
        try {
            String deviceDXUdid = "";
            String deviceTDUdid = "";
            String deviceAndroidUdid = getAndroidId();
            if(deviceAndroidUdid == null) {
                deviceAndroidUdid = "";
            }
            json.put("deviceDXUdid", deviceDXUdid);
            json.put("deviceTDUdid", deviceTDUdid);
            json.put("deviceAndroidUdid", deviceAndroidUdid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Requests a rewarded video and reports each stage back to Unity. The order id is passed as
     * the video name, the price as the account value, and attachStr as the extra data.
     */
    public void loadAd(String adCodeID, String userId, String orderId, int price, String attachStr) {
        Log.d("U8SDK", "adCodeID = :" + adCodeID);

        // Final copy so the anonymous listener can capture the ad code id and echo it in its Unity
        // messages.
        final String codeId = adCodeID;

        RewardVideoAdInfo rewardVideoAdInfo = new RewardVideoAdInfo();
        rewardVideoAdInfo.setRewardVideoAdID(adCodeID);
        rewardVideoAdInfo.setRewardVideoName(orderId);
        rewardVideoAdInfo.setRewardVideoAccount(price);
        rewardVideoAdInfo.setOrientation(1);
        rewardVideoAdInfo.setUserId(userId);
        rewardVideoAdInfo.setMediaExtra("视频额外参数");
        rewardVideoAdInfo.setExtra(attachStr);
        rewardVideoAdInfo.setEventId("af_showads");
        rewardVideoAdInfo.setEventData(null);

        GameActivity gameActivity = (GameActivity) getUnityActivity();
        // The request success, complete, close and skip callbacks send the ad code id to Unity. A
        // failed request sends the numeric error code as text instead, and a cancel sends nothing.
        U8Platform.getInstance().gameRewardVideoAd(gameActivity, rewardVideoAdInfo, new RewardVideoAdListener() {
            @Override
            public void onRequestADSuccess() {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoPullSucceed", codeId);
            }

            @Override
            public void onRequestADFail(int errCode) {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnLoadAdVideoFail", Integer.toString(errCode));
            }

            @Override
            public void onRewardVideoAdComplete() {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoComplete", codeId);
            }

            @Override
            public void onRewardVideoAdClose(Boolean cancel) {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnAdVideoClose", codeId);
            }

            @Override
            public void onRewardVideoAdCancel() {

            }

            @Override
            public void onRewardVideoAdSkipped() {
                UnityPlayer.UnitySendMessage("PlatformHelper", "OnRewardVideoAdSkipped", codeId);
            }
        });
    }

    /**
     * Returns the brand, model and OS release from android.os.Build plus a fixed "android" tag as
     * JSON text; a failed put leaves the keys added so far.
     */
    public String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("version", Build.VERSION.RELEASE);
            json.put("os", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void realNameVerify() {
        //Noop
    }

    public void applogPostEventRegister() {
        Map<String, Object> eventParameters = new HashMap<String, Object>();
        eventParameters.put("register", "register");
    }

    public void applogPostEventLogin(String user) {
        Map<String, Object> eventParameters = new HashMap<String, Object>();
        eventParameters.put("account", user);
    }

    public void applogPostEventBuyItem(String goodInfo) {
        Map<String, Object> eventParameters = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(goodInfo);
            eventParameters.put("content_type", json.getString("content_type")); //物品类型
            eventParameters.put("content_name", json.getString("content_name")); //物品名称
            eventParameters.put("content_id", json.getString("content_id")); //物品
            eventParameters.put("content_num", json.getInt("content_num")); //物品数量
            eventParameters.put("payment_channel", json.getString("payment_channel")); //支付渠道
            eventParameters.put("currency", json.getString("currency")); //币种
            eventParameters.put("is_success", true); //是否支付成功
            eventParameters.put("currency_money", json.getInt("currency_money")); //支付货币金额

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applogPostEventCustom(String eventName, String customData) {
        Log.d(TAG, "applogPostEventCustom,event:" + eventName + ",params:" + customData);

        try {
            JSONObject json = new JSONObject(customData);
            Json2Map(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A channel of 0 from the SDK is treated as unset and replaced by 2. For example, 0 returns 2
     * and 5 returns 5.
     */
    public int getU8ChannelId() {
        int channel = U8SDK.getInstance().getCurrChannel();
        if (channel == 0) {
            channel = 2;
        }
        return channel;
    }

    /**
     * Same channel as getU8ChannelId, rendered as decimal text, so 0 from the SDK becomes "2".
     */
    public String getRealU8Channel() {
        return String.valueOf(getU8ChannelId());
    }

    /**
     * Builds a purchase from JSON text, with the buy count always 1. A missing productId,
     * malformed JSON or a wrongly typed field ends in the catch block, so no payment is started
     * and the caller gets no signal.
     */
    public void buyItem(String itemInfo) {
        try {
            JSONObject json = new JSONObject(itemInfo);
            PayParams payParams = new PayParams();
            payParams.setBuyNum(1);
            if (json.has("coinNum")) {
                payParams.setCoinNum(json.getInt("coinNum"));
            }
            if (json.has("extension")) {
                payParams.setExtension(json.getString("extension"));
            } else {
                // Without an extension, the current time in milliseconds is used as decimal text,
                // which gives each order its own value.
                payParams.setExtension("" + System.currentTimeMillis());
            }
            if (json.has("productId")) {
                payParams.setProductId(json.getString("productId"));
            } else {
                // Throwing jumps straight to the catch below, so pay is never reached without a
                // product id.
                throw new Exception("ProductId is null");
            }

            if (json.has("productName")) {
                payParams.setProductName(json.getString("productName"));
            }
            if (json.has("productDesc")) {
                payParams.setProductDesc(json.getString("productDesc"));
            }
            if (json.has("price")) {
                payParams.setPrice(json.getDouble("price"));
            }
            if (json.has("roleId")) {
                payParams.setRoleId(json.getString("roleId"));
            }
            if (json.has("roleLevel")) {
                payParams.setRoleLevel(json.getInt("roleLevel"));
            }
            if (json.has("roleName")) {
                payParams.setRoleName(json.getString("roleName"));
            }
            if (json.has("serverId")) {
                payParams.setServerId(json.getString("serverId"));
            }
            if (json.has("serverName")) {
                payParams.setServerName(json.getString("serverName"));
            }
            if (json.has("vip")) {
                payParams.setVip(json.getString("vip"));
            }
            if (json.has("payNotifyUrl")) {
                payParams.setPayNotifyUrl(json.getString("payNotifyUrl"));
            }
            if (json.has("paySubNotifyUrl")) {
                payParams.setPaySubNotifyUrl(json.getString("paySubNotifyUrl"));
            }
            if (json.has("skuType")) {
                payParams.setSkuType(json.getString("skuType"));
            }
            U8Platform.getInstance().pay(getUnityActivity(), payParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the app. A background thread fetches the launch intent, starts it with CLEAR_TOP
     * and then kills this process, while the calling thread finishes the current activity.
     * startActivity is issued before killProcess so the relaunch request reaches the system before
     * the process dies.
     */
    public void restartApplication() {
        new Thread() {
            @Override
            public void run() {
                Intent intent = getUnityActivity().getPackageManager().getLaunchIntentForPackage(getUnityActivity().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getUnityActivity().startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        getUnityActivity().finish();
    }

    public void quitApplication() {
        ((GameActivity)getUnityActivity()).exit();
    }

    public void exitApplication() {
        ((GameActivity)getUnityActivity()).forceExit();
    }

    /**
     * Forwards the extension text unchanged to the SDK login.
     */
    public void accountLogin(String extension) {
        U8Platform.getInstance().accountLogin(extension);
    }

    public void sendNotify(String text) {
        ((GameActivity)getUnityActivity()).sendNotify(text);
    }

    /**
     * The cast requires the current activity to be a GameActivity, as in the other delegating
     * methods.
     */
    public void bindAccount() {
        GameActivity gameActivity = (GameActivity) getUnityActivity();
        U8Platform.getInstance().bindAccount(gameActivity);
    }

    /**
     * Called by the SDK after djChannelAccount and forwards the result text unchanged to Unity.
     */
    @Override
    public void onDJChannelLoginSuccess(String result) {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnDJChannelLoginSuccess", result);
    }

    public void djAccountLogin() {

    }

    /**
     * Passes this singleton as the listener, so the reply arrives in onDJChannelLoginSuccess.
     */
    public void djChannelAccount(String extension) {
        U8Platform.getInstance().djChannelAccount(extension, this);
    }

    /**
     * The id list goes to the SDK as a single string; the reply comes back through
     * onGoogleProductList and is sent to Unity as OnProductsInfoBack.
     */
    public void getProductsInfo(String idList) {
        U8Platform.getInstance().getGoogleProductList(idList, this);
    }

    @Override
    public void onGoogleProductList(String product) {
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnProductsInfoBack", product);
    }

    /**
     * Both fields are optional and default to empty strings; the "extra" key is passed as the sub
     * app id. Malformed JSON is logged and no recovery is requested.
     */
    public void recoverSub(String extension) {
        try {
            JSONObject json = new JSONObject(extension);
            String serverId = "";
            String subAppId = "";
            if (json.has("serverId")) {
                serverId = json.getString("serverId");
            }
            if (json.has("extra")) {
                subAppId = json.getString("extra");
            }
            U8Platform.getInstance().recoverySub(serverId, subAppId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recovery results are not forwarded, so Unity receives no message for success or failure.
     */
    @Override
    public void onRecoverySubSuccess() {

    }

    @Override
    public void onRecoverySubFail() {

    }

    /**
     * Uses the Vibrator pattern API: the array alternates off and on durations in milliseconds,
     * and repeat is the index to loop from, or -1 to play once.
     */
    public void StartVibrator(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator)getUnityActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * Returns a JSON object with six empty fields, indented by four spaces; if building it throws,
     * the text "Unknown" is returned instead.
     */
    public String getSDKStatusInfo() {
        String jsonStatus = "Unknown";
        try {
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("adAppId", "");
            jsonObj.put("adAppName", "");
            jsonObj.put("adCodeId", "");

            jsonObj.put("applogAppId", "");
            jsonObj.put("applogAppName", "");
            jsonObj.put("applogChannel", "");

            jsonStatus = jsonObj.toString(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStatus;
    }

    /**
     * Shallow copy: nested objects and arrays stay as JSONObject or JSONArray values in the map.
     * An exception partway through returns the entries copied so far.
     */
    public static Map<String, Object> Json2Map(JSONObject jsonObject) {
        Map<String, Object> eventParameters = new HashMap<String, Object>();
        try {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();

                Object value = jsonObject.get(key);

                eventParameters.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventParameters;
    }

    /**
     * Joins the user id and the token with an underscore; for example, user 42 with token abc
     * gives "42_abc". Returns an empty string when the SDK has no token.
     */
    public String getU8Token() {
        UToken uToken = U8SDK.getInstance().getUToken();
        if (uToken == null)
        {
            return "";
        }

        return uToken.getUserID() + "_" + uToken.getToken();
    }

    /**
     * Clipboard access is posted to the UI thread through runOnUiThread, so this may be called
     * from any thread; the copy happens later, not before return.
     */
    public void copyToClipboard(final String content) {
        Log.d("invite user", "copyToClipboard, message:"+ content );
        getUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getUnityActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clipData = ClipData.newPlainText("Label", content);
                //传递clipData对象.
                cmb.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * Tries the Play Store app first, through a market link restricted to the store package. If no
     * activity can handle it, the web page is tried, and if neither resolves, nothing happens.
     */
    public void gotoRatingAndReview() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getUnityActivity().getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getUnityActivity().getPackageManager()) != null) {
                getUnityActivity().startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getUnityActivity().getPackageName()));
                if (intent.resolveActivity(getUnityActivity().getPackageManager()) != null) {
                    getUnityActivity().startActivity(intent);
                }
            }
        }catch (ActivityNotFoundException e){

        }
    }

    /**
     * Reports whatever GameActivity returns for notification state; a non-GameActivity current
     * activity throws ClassCastException.
     */
    public boolean isNotifyOpen() {
        return ((GameActivity)getUnityActivity()).isNotifyOpen();
    }

    public void OpenNotify() {
        ((GameActivity)getUnityActivity()).OpenNotify();
    }

    public void initAdSDK(String config) {

    }

    public void showAccountCenter(int type) {
        U8Platform.getInstance().showAccountCenter(type);
    }

    /**
     * Requires eventID, eventType and eventData, where eventData is JSON object text. Any missing
     * key or bad JSON is logged and nothing is submitted.
     */
    public void submitTAUserInfo(String taUserInfo) {
        Log.d("U8SDK", "submitTAUserInfo data str:" + taUserInfo);
        try {
            JSONObject data = new JSONObject(taUserInfo);
            String eventId = data.getString("eventID");
            String eventDataStr = data.getString("eventData");
            JSONObject eventData = new JSONObject(eventDataStr);
            int eventType = data.getInt("eventType");
            U8Platform.getInstance().submitTAUserInfo(eventType, eventId, eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Starts survey setup with this singleton as the listener; the result arrives in the
     * overloaded initUserSurver(Boolean) below.
     */
    public void initUserSurver(String channelId, String channelName, String accountId){
        U8Platform.getInstance().initUserSurver(channelId, channelName, accountId, this);
    }

    @Override
    public void initUserSurver(Boolean isSuccess) {
        // Encodes the result as "1" for success and "0" for failure, because UnitySendMessage
        // carries only a string.
        UnityPlayer.UnitySendMessage("PlatformHelper", "OnInitUserSurver", isSuccess ? "1" : "0");
    }

    public void openUserSurveyActivity(){
        U8Platform.getInstance().openUserSurveyActivity();
    }

    public String getTADistinctID() {
        return U8SDK.getInstance().getDistinctID();
    }

    public boolean isOpenShowFAQ(){
        return U8SDK.getInstance().getShowFAQ();
    }

    public void showFAQ(){
        U8Platform.getInstance().showFAQ();
    }

    public boolean isOpenConversation(){
        return U8SDK.getInstance().getShowConversation();
    }

    public void showConversation(){
        U8Platform.getInstance().showConversation();
    }

    public String getPresetProperties() {
        return U8SDK.getInstance().getPresetProperties();
    }

    public String GetAppFlyerID() { return U8SDK.getInstance().getAfID();  }

    /**
     * Any exception from the advertising id lookup is logged as a warning, and an empty string is
     * returned instead.
     */
    public String GetGaid() {
        String gaid = "";
        try {
            gaid = U8AdvertisingIdClient.getGoogleAdId(U8SDK.getInstance().getContext());
        } catch (Exception e) {
            Log.w("U8SDK", "GetGaid exception:" + e.getMessage());
            gaid = "";
        }

        return gaid;
    }

    public String GetAdid() { return U8SDK.getInstance().getAdid(); }


    /**
     * Only the image URL is set on the share parameters before they are handed to the SDK.
     */
    public void Share(String imgUrl) {
        ShareParams shareParams = new ShareParams();
        shareParams.setUrl(imgUrl);
        U8Platform.getInstance().share(shareParams);
    }
}
