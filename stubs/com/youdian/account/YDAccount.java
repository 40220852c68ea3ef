// Stand-in for the Youdian sign-in and payment service, which can't be had here. It signs in a guest
// account made afresh, takes no money (every payment answers unpaid), and logs each call under the
// tag "YDAccount".
package com.youdian.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

public class YDAccount {
    private static final YDAccount instance = new YDAccount();
    private Activity activity;
    private YDCallBack callBack;
    private String extraData;

    public static YDAccount getInstance() {
        return instance;
    }

    /** The callback that init kept, through which the SDK's own events are raised. */
    public YDCallBack getCallBack() {
        return callBack;
    }

    /** The role data that submitExtraData received last. */
    public String getExtraData() {
        return extraData;
    }

    private static void log(String call) {
        Log.i("YDAccount", call);
    }

    public void init(Activity activity, String appId, String openKey, YDCallBack callBack) {
        log("init " + appId);
        this.activity = activity;
        this.callBack = callBack;
        callBack.onInitResult("{\"appId\":" + JSONObject.quote(appId) + "}");
    }

    public void login(Activity activity) {
        log("login");
        if (callBack == null) {
            return;
        }
        String uid = UUID.randomUUID().toString();
        try {
            JSONObject account = new JSONObject()
                    .put("uid", uid)
                    .put("key", UUID.randomUUID().toString())
                    .put("openId", "guest_" + uid)
                    // A guest has not given a real name, so has no birthday.
                    .put("birthday", "")
                    .put("authState", 0);
            callBack.onLoginResult(account.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void pay(Activity activity, String orderId, String orderName, String userId, String productNo,
                    int price, String userPara, String payTitle, String ext) {
        log("pay " + orderId + " " + price + " " + userPara);
        if (callBack != null) {
            callBack.onPayResult("{\"orderId\":" + JSONObject.quote(orderId) + ",\"paid\":false}");
        }
    }

    public void submitExtraData(String data) {
        log("submitExtraData " + data);
        extraData = data;
    }

    public void logout(Activity activity) {
        log("logout");
        if (callBack != null) {
            callBack.onLogout();
        }
    }

    public void exit() {
        log("exit");
        if (activity != null) {
            activity.finish();
        }
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
