/*
 * Bridges a Unity game to an Android account and payment SDK (YDAccount) and an ad SDK (YdAds and
 * the Yd*View classes), and also tracks battery and signal levels. Most Unity-facing static
 * methods post their work to the main looper and return at once, so results reach the game later
 * through callLuaFunctionWithString. That method sends a JSON message to
 * UnityReceiver.ReceiveMessage. All state is static and shared: s_activity must be set first, the
 * init flags gate later calls, and SPLASH_BACK links onPause, onActivityResult and onResume. After
 * initAdSDK, the first ad outcome triggers initSDK, which starts YDAccount and the battery and
 * signal listeners.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayer;
import com.youdian.account.YDAccount;
import com.youdian.account.YDCallBack;
import com.youdian.ad.service.interfaces.YdAdListener;
import com.youdian.ad.view.YdAds;
import com.youdian.ad.view.YdBannerView;
import com.youdian.ad.view.YdInterstitialView;
import com.youdian.ad.view.YdRewardView;
import com.youdian.ad.view.YdSplashView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouAiSDKHelper {
    /**
     * Activity used by every SDK call and by receiver registration; it stays null until
     * setActivity runs, so setActivity has to come before the other entry points.
     */
    private static Activity s_activity = null;
    /**
     * Holds either the last activity-result request code or the marker 99202587 written by
     * onPause; onResume plays a splash ad only while it still holds that marker.
     */
    private static int SPLASH_BACK = 0;
    /**
     * Armed by initAdSDK. The first ad callback that sees it true (a non-reward close, a failure
     * or a success) calls initSDK and clears it, so account init follows the first ad.
     */
    private static boolean _isFirstAD = false;
    private static Boolean _isInited = false;
    /**
     * Set true only in onInitResult; it gates the onPause/onResume forwarding and turns
     * initChannelSDK into a no-op.
     */
    static boolean _bInitSdk = false;
    /**
     * Set true on the main thread right after YdAds.init runs.
     */
    private static boolean _bInitAdSdk = false;
    /**
     * Int handle stored by setLogoutCallback, which logout and switchAccount both call.
     */
    private static int switchCallBack= 0;
    private static int batteryCallBack = 0;
    /**
     * Percentage from 0 to 100 computed by BatteryBroadcastReceiver; it reads 0 until the first
     * battery broadcast arrives.
     */
    public static int batteryLevel = 0;
    private static BatteryBroadcastReceiver batteryReceiver = null;
    private static IntentFilter batteryFilter = null;
    /**
     * Bucket value written by MyPhoneStateListener and returned as is by getSingnalLevel.
     */
    public static int singnalLevel = 0;

    /**
     * Passed with OPEN_KEY to YDAccount.init in initChannelSDK.
     */
    private static String APP_ID = "YOUR_APP_ID";

    private static String OPEN_KEY = "YOUR_OPEN_KEY";

    /**
     * Sent as the product number in every pay call and logged during initSDK.
     */
    private static String PRODUCTNO = "";

    /**
     * Overwritten by both onLoginResult and onAuthenticationInfo with the birthday string from the
     * SDK's JSON.
     */
    static String birthdayValue = "";
    /**
     * Created lazily by getInstance; the runnables posted by sdkPay and initSDK reach the instance
     * methods through it.
     */
    private static YouAiSDKHelper _instance = null;
    /**
     * Destroy action for the ad most recently requested. Each playAD call overwrites it, and the
     * listener runs it once and nulls it. A second playAD before the first ad closes therefore
     * replaces the pending action.
     */
    private static Runnable adCallBack = null;

    public YouAiSDKHelper() {
    }
    /**
     * Reports _bInitSdk, the flag set by the init callback, not the _isInited field.
     */
    public Boolean isInited() {
        return _bInitSdk;
    }
    public static void setActivity(Activity activity) {
        s_activity = activity;
    }
    /**
     * Unregisters the battery receiver only if one was registered, then nulls the reference so
     * initBatteryReceiver's guard would let it register again.
     */
    public static void onDestroy() {
        YDAccount.getInstance().onDestroy();
        if (batteryReceiver != null) {
            s_activity.unregisterReceiver(batteryReceiver);
        }
        batteryReceiver = null;

    }

    /**
     * Logs under the tag "unity"; a null argument logs a fixed placeholder instead of the word
     * "null".
     */
    public static void LogDown(String text) {
        if (text == null) {
            Log.i("unity", "log by YouAiSDKHelper -> 空");
        } else {
            Log.i("unity", "log by YouAiSDKHelper -> "+text);
        }
    }

    /**
     * Forwards to YDAccount without checking _bInitSdk, unlike onPause and onResume.
     */
    public static void onStart() {
        YDAccount.getInstance().onStart();
    }

    public static void onNewIntent(Intent intent) {
        YDAccount.getInstance().onNewIntent(intent);
    }
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        YDAccount.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Overwrites SPLASH_BACK with the request code, replacing the onPause marker. Returning from a
     * started activity thus skips the splash ad unless the code happens to equal the marker.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YDAccount.getInstance().onActivityResult(requestCode, resultCode, data);
        SPLASH_BACK=requestCode;
        LogDown("onActivityResult==="+SPLASH_BACK);
    }
    public static void onStop() {
        YDAccount.getInstance().onStop();
    }

    public static void onRestart() {
        YDAccount.getInstance().onRestart();
    }
    /**
     * Writes the marker after forwarding, so the next onResume will play a splash ad unless
     * onActivityResult overwrites it first.
     */
    public static void onPause() {
        if (_bInitSdk) {
            YDAccount.getInstance().onPause(s_activity);
        }
        SPLASH_BACK=99202587;
        LogDown("onPause===="+SPLASH_BACK);
    }

    /**
     * Example: onPause sets 99202587, so onResume plays Splash. If onActivityResult(5, ...) fires
     * between the two, SPLASH_BACK is 5 and no splash plays. The field is not reset here, but
     * every onPause writes it again.
     */
    public static void onResume() {
        if (_bInitSdk) {
            YDAccount.getInstance().onResume(s_activity);
        }
        LogDown("onResume===" + SPLASH_BACK);
        if(SPLASH_BACK==99202587){
            LogDown("onResume触发播放Splash");
            YouAiSDKHelper.playAD("Splash");
        }
    }

    public static String getPushToken() {
        return "";
    }

    /**
     * Lazy, unsynchronized singleton creation; in this file it is only reached from runnables
     * posted to the main looper.
     */
    public static YouAiSDKHelper getInstance() {
        if (_instance == null) {
            _instance = new YouAiSDKHelper();
        }
        return _instance;
    }

    public static int getCurLibVersion() {
        return 0;
    }

    /**
     * Converts the map into a flat JSON object. A key whose put throws JSONException is logged and
     * left out. Key order follows HashMap iteration, not insertion. Example: {name: playAD, value:
     * true, adType: Reward} is sent as one JSON string. An empty map sends "{}".
     */
    static void callLuaFunctionWithString(HashMap<String, String> jsonmap) {
        Log.i("callLuaFunction", jsonmap.toString());
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : jsonmap.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonString = json.toString();
        Log.i("callLuaFuncparam===", jsonString);
        UnityPlayer.UnitySendMessage("UnityReceiver","ReceiveMessage",jsonString);
    }

    /**
     * Flattens a JSON object into a Bundle of strings. getString turns numbers into their text
     * form, so {"price":6} becomes "6". Malformed JSON is logged and gives null.
     */
    private static Bundle parseParams(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Bundle bundle = new Bundle();
            JSONArray names = jsonObject.names();
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The msg argument is not used. Login runs on the main thread after this method has already
     * returned "", and the outcome arrives later through onLoginResult.
     */
    public static String sdkLogin(String msg) {
        LogDown("java调用登录接口");
        LogDown(" 调用登录接口 sdkLogin");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                YDAccount.getInstance().login(s_activity);
            }
        });
        return "";
    }

    /**
     * Defers the pay call to the main thread through the singleton; the caller gets no result
     * here.
     */
    public static void sdkPay(final String data) {
        LogDown("调用   java sdkPay");
        LogDown("dataStr = " + data);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                YouAiSDKHelper.getInstance().sdkPayInMainLooper(data);
            }
        });
    }
    /**
     * Expects the JSON keys orderid, goodsId, goodsName, roleid, price, payTitle, serverid and
     * smallChannleName; a missing key reads as null from the Bundle.
     */
    public void sdkPayInMainLooper(final String data) {
        LogDown("调用   java sdkPayInMainLooper");
        Bundle b = parseParams(data);
        // Example: orderid "A1" with goodsId "7" gives the order id "A1_7"; a missing key becomes
        // the text "null" in the concatenation.
        String orderId = b.getString("orderid") + "_" + b.getString("goodsId");
        String orderName = b.getString("goodsName");
        String userId = b.getString("roleid");
        String productNo = PRODUCTNO;
        // price must be a base-10 integer string; anything else throws NumberFormatException and
        // the pay call is never made.
        int price = Integer.parseInt(b.getString("price"));
        String payTitle = b.getString("payTitle");
        String goodsId =b.getString("goodsId");
        String serverid= b.getString("serverid");
        String smallChannleName= b.getString("smallChannleName");
        // Example: serverid "3", roleid "1001", goodsId "7" and smallChannleName "x" give
        // "3_1001_7_x".
        String userPara = serverid+"_"+userId+"_"+goodsId+"_"+smallChannleName;
        LogDown("orderid:"+orderId);
        LogDown("orderName:"+orderName);
        LogDown("userId:"+userId);
        LogDown("productNo:"+productNo);
        LogDown("price:"+price);
        LogDown("payTitle:"+payTitle);
        LogDown("goodsId:"+goodsId);
        LogDown("userpara:"+userPara);
        YDAccount.getInstance().pay(s_activity,orderId,orderName,userId,productNo,price,userPara,payTitle,"");
    }

    public static void exitGame() {
        LogDown("退出 游戏 ->  doGameExit ");
        doGameExit();
    }
    /**
     * Shared exit path for exitGame and showExitDialog; YDAccount.exit runs later on the main
     * looper.
     */
    private static void doGameExit() {
        LogDown("退出 游戏 ->  doGameExit ");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
              @Override
              public void run() {
                  LogDown("切回 主 线程 调用 YDAccount.getInstance()exit()");
                  YDAccount.getInstance().exit();
              }
          });
    }

    /**
     * Switching accounts is done by logging out and storing the callback handle.
     */
    public static void switchAccount(int logoutCallback) {
        LogDown("java调用switchAccount接口");
        logout(logoutCallback);
    }

    /**
     * The batteryReceiver check makes repeated initSDK calls register only once. The signal
     * listener sits behind the same check, so it is also added only once. ACTION_BATTERY_CHANGED
     * is a sticky broadcast, so the current level is delivered soon after registration.
     */
    private void initBatteryReceiver() {
        if(batteryReceiver != null) return;
        batteryReceiver = new BatteryBroadcastReceiver();
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        s_activity.registerReceiver(batteryReceiver, batteryFilter);
        ((TelephonyManager) s_activity.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Only stores the handle; nothing in this class reads switchCallBack back.
     */
    public static void setLogoutCallback(int logoutCallback) {
        LogDown("设置登出回调--");
        switchCallBack = logoutCallback;
    }

    /**
     * Runs the same main-thread exit as exitGame; the exitCallBack argument is not passed on.
     */
    public static void showExitDialog(int exitCallBack) {
        LogDown("调用showExitDialog接口");
        doGameExit();
    }

    /**
     * Returns the last cached value; it is 0 until initSDK has registered the receiver and a
     * broadcast has arrived.
     */
    public static int getBatteryLevel(){
        return batteryLevel;
    }

    public static int getSingnalLevel(){
        return singnalLevel;
    }

    public static void setBatteryCallback(int value){
        LogDown("设置电量回调--");
        batteryCallBack = value;
    }

    public static boolean isInitSdk(){
        return _bInitSdk;
    }

    /**
     * Posts upDateUserInfo to the main looper so the SDK receives the data on the UI thread.
     */
    public static void submitRoleData(final String data){

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                upDateUserInfo(data);
            }
        });
    }

    /**
     * upDate userInfo
     */
    public static void upDateUserInfo(String data) {
        // Maps the game's role JSON onto the field names YDAccount.submitExtraData takes, with
        // fixed values for the fields the game does not supply.
        JSONObject jsonobj = new JSONObject();
        Bundle b = parseParams(data);
        String calltype=b.getString("calltype"),serverid=b.getString("serverid"),servername=b.getString("servername")
                ,roleid=b.getString("roleid") ,rolename=b.getString("rolename")
                ,rolesex=b.getString("rolesex") ,rolelevel=b.getString("rolelevel")
                ,vip=b.getString("vip") ,diamond=b.getString("diamond"), battlePower=b.getString("battlePower")
                ,guildname=b.getString("guildname"),createtime=b.getString("createtime");
        // A missing guildId is sent as "0" rather than null.
        String partyid=b.getString("guildId");
        if(partyid==null){
            partyid="0";
        }
        try {
            jsonobj.put("type",calltype);
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric value.
            // That exception is not a JSONException, so it escapes the catch and nothing is
            // submitted. Example: rolelevel "45" gives 45.
            jsonobj.put("zoneid",Integer.valueOf(serverid));
            jsonobj.put("zonename",servername);
            jsonobj.put("roleid",roleid);
            jsonobj.put("rolename",rolename);
            // Profession, balance and party-role fields are fixed constants, not read from the
            // input.
            jsonobj.put("professionid","0");
            jsonobj.put("profession","无");
            jsonobj.put("gender",rolesex);
            jsonobj.put("professionroleid","0");
            jsonobj.put("professionrolename","无");
            jsonobj.put("rolelevel",Integer.valueOf(rolelevel));
            jsonobj.put("power",Integer.valueOf(battlePower));
            jsonobj.put("vip",Integer.valueOf(vip));
            jsonobj.put("rolecreatetime",Integer.valueOf(createtime));
            jsonobj.put("balanceid",1);
            jsonobj.put("balancename","钻石");
            jsonobj.put("balancenum",Integer.valueOf(diamond));
            jsonobj.put("partyid",partyid);
            jsonobj.put("partyname",guildname);
            jsonobj.put("partyroleid","0");
            jsonobj.put("partyrolename","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
       // Runs after any JSONException has been caught, so it submits whatever fields were already
       // put.
       YDAccount.getInstance().submitExtraData(jsonobj.toString());
    }

    /**
     * Captures s_activity when called, then builds the listener and shows the ad on the main
     * thread. The caller gets "" at once, and the outcome comes back as a playAD message carrying
     * adType.
     */
    public static String playAD(String adType) {
        Activity activity = s_activity;
        Log.i("playAD====","playAD===="+adType);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // One layout shared by every ad type: full width, height wrapping the content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Per-call flag set on a Reward success, so the later close does not report a failed
            // reward.
            AtomicBoolean hadReward = new AtomicBoolean(false);
            YdAdListener listener = new YdAdListener() {
                // 广告展示结束
                @Override
                public void onAdClosed() {
                    // For Reward, a close reports false only if no success came first. Every other
                    // type reports false on close, after the first-ad init hook. The pending
                    // destroy action then runs once.
                    Log.i("yd", "onAdClosed");
                    if(adType.equals("Reward")){
                        if(!hadReward.get()){
                            HashMap<String, String> hashm = new HashMap<String, String>();
                            hashm.put("name","playAD");
                            hashm.put("value", "false");
                            hashm.put("adType",adType);
                            callLuaFunctionWithString(hashm);
                        }
                    }else{
                        if(_isFirstAD){
                            YouAiSDKHelper.initSDK("");
                            _isFirstAD = false;
                        }

                        HashMap<String, String> hashm = new HashMap<String, String>();
                        hashm.put("name","playAD");
                        hashm.put("value", "false");
                        hashm.put("adType",adType);
                        callLuaFunctionWithString(hashm);
                    }
                    // Runs and clears the destroy action stored by the switch below; for Splash
                    // and Reward a success may already have run and cleared it.
                    if(adCallBack != null){
                        adCallBack.run();
                        adCallBack = null;
                    }
                }

                // 广告展示失败
                @Override
                public void onAdFailed(int errorCode, String msg) {
                    // A failure reports false and also fires the first-ad init hook, but it leaves
                    // adCallBack in place.
                    Log.e("yd", "errorCode:" + errorCode + ", msg:" + msg);
                    if(_isFirstAD){
                        YouAiSDKHelper.initSDK("");
                        _isFirstAD = false;
                    }
                    HashMap<String, String> hashm = new HashMap<String, String>();
                    hashm.put("name","playAD");
                    hashm.put("value", "false");
                    hashm.put("adType",adType);
                    callLuaFunctionWithString(hashm);
                }

                // 广告展示成功
                @Override
                public void onAdSuccess() {
                    // Reports true before any other step.
                    Log.i("yd", "onAdSuccess");
                    if(_isFirstAD){
                        YouAiSDKHelper.initSDK("");
                        _isFirstAD = false;
                    }

                    HashMap<String, String> hashm = new HashMap<String, String>();
                    hashm.put("name","playAD");
                    hashm.put("value", "true");
                    hashm.put("adType",adType);
                    callLuaFunctionWithString(hashm);
                    // Example: a Reward success sends true, sets hadReward and runs destroyReward;
                    // the later close sends nothing, because hadReward is set and adCallBack is
                    // null.
                    if(adType.equals("Reward")){
                        hadReward.set(true);
                    }
                    // For Banner and Interstitial, the destroy action is kept for a later close or
                    // a CloseBanner request; Splash and Reward are destroyed right after success.
                    if(adType.equals("Banner") || adType.equals("Interstitial")){
                        return;
                    }
                    if(adCallBack != null){
                        adCallBack.run();
                        adCallBack = null;
                    }
                }
            };
            // Each show case stores its destroy action before showing, so the listener can find
            // it. Exceptions are only logged. An adType that matches no case shows nothing and
            // sends no message. CloseBanner destroys the banner without touching adCallBack.
            switch (adType) {
                case "Splash":
                    try {
                        adCallBack = () -> {
                            Log.d("Youai","关闭开屏");
                            YdSplashView.getInstance().destroySplash();
                        };
                        YdSplashView.getInstance().showSplash(activity, params, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Interstitial":
                    try {
                        adCallBack = () -> YdInterstitialView.getInstance().destroyInterstitial();
                        YdInterstitialView.getInstance().showInterstitial(activity, params, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Reward":
                    try {
                        adCallBack = () -> YdRewardView.getInstance().destroyReward();
                        YdRewardView.getInstance().showReward(activity, params, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "Banner":
                    try {
                        adCallBack = () -> {
                            LogDown("关闭banner");
                            YdBannerView.getInstance().destroyBanner();
                        };
                        YdBannerView.getInstance().showBanner(activity, params, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "CloseBanner":
                    try {
                        LogDown("CloseBanner关闭banner");
                        YdBannerView.getInstance().destroyBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        });
        return "";
    }

    /**
     * initMsg is not used. The flags are set on the main thread after YdAds.init returns, so
     * reading them right after this call can still see false.
     */
    public static String initAdSDK(String initMsg) {
        LogDown("initAdSDK!~~~~");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogDown("initAdSDK!~~1111~~");
                YdAds.init(s_activity);
                _isFirstAD = true;
                _bInitAdSdk = true;
            }
        });
        return "";
    }

    /**
     * initMsg is not used. The channel SDK init is started before the battery receiver and signal
     * listener are registered; both run in one main-thread runnable.
     */
    public static String initSDK(final String initMsg) {

        LogDown("调用initSDK");

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogDown("优点 APP_ID :"+ APP_ID + " PRODUCTNO" + PRODUCTNO);
                getInstance().initChannelSDK();
                getInstance().initBatteryReceiver();
            }
        });


        return "";
    }

    /**
     * _bInitSdk only becomes true in onInitResult, so a second call that comes before that
     * callback posts another init.
     */
    private void initChannelSDK() {
        if( _bInitSdk ){
            return;
        }

        LogDown("initChannelSDK优点 APP_ID :"+ APP_ID);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting again while already on the main thread delays init until the current message
        // finishes.
        handler.post(() -> YDAccount.getInstance().init(s_activity, APP_ID, OPEN_KEY,
                new YDCallBack() {
                    @Override
                    public void onInitResult(String result) {
                        // Marks the SDK as initialized and reports true to Unity, whatever the
                        // result string contains.
                        _bInitSdk = true;
                        Log.e("initResult", "true~~~~");
                        HashMap<String, String> hashm = new HashMap<String, String>();
                        hashm.put("name", "initSDK");
                        hashm.put("value", "true");
                        callLuaFunctionWithString(hashm);
                        Log.e("onInitResult", "result:" + result);
                    }

                    /**
                     * 登录回调
                     */
                    @Override
                    public void onLoginResult(String result) {
                        Log.e("onLoginResult", "result:" + result);
                        try {
                            // If uid, key, openId, birthday or authState is missing, getString or
                            // getInt throws JSONException; it is caught, and no loginSDK message
                            // is sent.
                            JSONObject object = new JSONObject(result);
                            String uid = object.getString("uid");
                            String key = object.getString("key");
                            String openId = object.getString("openId");
                            String birthday = object.getString("birthday");
                            int authState = object.getInt("authState");
                            object.put("other",uid);
                            object.put("token",key);
                            object.put("birthday",birthday);
                            birthdayValue = birthday;
                            object.put("userType","0");
                            object.put("authState",authState);
                            LogDown("登录成功 uid = "+ uid + "; openId = "+ openId +
                                    ";userType = 0:birthday = "+ birthday);
                            HashMap<String, String> hashm = new HashMap<String, String>();
                            hashm.put("name","loginSDK");
                            // Reports false when uid or key is an empty string, otherwise true.
                            hashm.put("value", ((uid.isEmpty() || key.isEmpty())?"false":"true"));
                            callLuaFunctionWithString(hashm);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 切换账号回调
                     */
                    @Override
                    public void onSwitchAccount() {
                        LogDown("切换帐号onSwitchAccount回调--");
                        // Sends an empty map, which reaches Unity as "{}" with no name field.
                        HashMap<String, String> hashm = new HashMap<String, String>();
                        callLuaFunctionWithString(hashm);
                    }

                    /**
                     * 充值回调
                     */
                    @Override
                    public void onPayResult(String result) {
                        // Pay results are only logged; Unity gets no message for them.
                        LogDown("充值回调：result:" + result);
                    }

                    /**
                     * 个人信息回调
                     */
                    @Override
                    public void onAuthenticationInfo(String result) {
                        LogDown("onAuthenticationInfo --");
                        try {
                            // Only the birthday field is read; if it is missing, the exception is
                            // logged and birthdayValue keeps its old value.
                            JSONObject object = new JSONObject(result);
                            String birthday = object.getString("birthday");
                            birthdayValue = birthday;
                            LogDown("birthdayValue = " + birthdayValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 游戏登出回调
                     */
                    @Override
                    public void onLogout() {
                        // Only logs; Unity gets no message here.
                        LogDown("onLogout回调--");
                    }
                }));
    }

    /**
     * 游戏登出接口
     */
    public static void logout(int logoutCallback) {
        // The logout itself runs later on the main thread, while the callback handle is stored at
        // once on the calling thread.
        LogDown("java调用logout接口");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogDown("切回 主 线程 调用 YDAccount.getInstance().logout()");
                YDAccount.getInstance().logout(s_activity);
            }
        });
        setLogoutCallback(logoutCallback);
    }

    /**
     * Maps GSM ASU to a bucket. Values 0 to 2 and 99 give 1; 12 and up give 2; 8 to 11 give 3; 5
     * to 7 give 4; 3 and 4 give 0. Example: an ASU of 10 gives 3.
     */
    private static class MyPhoneStateListener extends PhoneStateListener{
        @Override
        public void onSignalStrengthsChanged(SignalStrength strength)
        {
            super.onSignalStrengthsChanged(strength);
            // The GSM signal in ASU: 0 to 31, or 99 when unknown.
            int gsmAsu = strength.getGsmSignalStrength();
            if(gsmAsu <= 2 || gsmAsu == 99){
                singnalLevel = 1;
            }else{
                if(gsmAsu >= 12){
                    singnalLevel = 2;
                }
                else if(gsmAsu >= 8){
                    singnalLevel = 3;
                }
                else if(gsmAsu >= 5){
                    singnalLevel = 4;
                }
                else{
                    singnalLevel = 0;
                }
            }
        }
    }

    /**
     * Integer percentage from the broadcast extras. Example: level 45 with scale 50 gives 45 * 100
     * / 50 = 90. A missing level reads as 0, and a missing scale as 100.
     */
    static class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                batteryLevel = level * 100 / scale;
            }
        }
    }
}
