package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;
import com.youdian.account.YDAccount;
import com.youdian.account.YDCallBack;
import com.youdian.ad.view.YdRewardView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YouAiSDKHelperTest {
    /**
     * A payment as Unity sends it, with an integer price. The expected log shows orderid and
     * goodsId joined as A1_g6, and serverid, roleid, goodsId and smallChannleName joined as the
     * user parameter 3_1001_g6_ch.
     */
    private static final String PAY = "{\"orderid\":\"A1\",\"goodsId\":\"g6\",\"goodsName\":\"Gems\",\"roleid\":\"1001\","
            + "\"price\":\"6\",\"payTitle\":\"Gems\",\"serverid\":\"3\",\"smallChannleName\":\"ch\"}";
    /**
     * Left without its closing brace, so that a test appends either a guildId field and the brace
     * or the brace alone.
     */
    private static final String ROLE = "{\"calltype\":\"levelUp\",\"serverid\":\"3\",\"servername\":\"S3\",\"roleid\":\"1001\","
            + "\"rolename\":\"Ann\",\"rolesex\":\"1\",\"rolelevel\":\"12\",\"vip\":\"2\",\"diamond\":\"50\","
            + "\"battlePower\":\"900\",\"guildname\":\"Owls\",\"createtime\":\"1700000000\"";

    private ActivityController<MainActivity> game;
    private MainActivity activity;

    /**
     * Flags are reset before the activity is built, so its creation and first resume already see
     * them. The idle runs whatever creation queued, and then the messages are cleared so that each
     * test sees only its own.
     */
    @Before
    public void startGame() throws Exception {
        // The helper's statics live on from the previous test.
        YouAiSDKHelper._bInitSdk = false;
        setStatic("_isFirstAD", false);
        setStatic("SPLASH_BACK", 0);
        // YdRewardView is a singleton and rewardTellsTrueOnceOrFalseWhenClosedEarly leaves this
        // flag set, so it must be cleared here.
        YdRewardView.getInstance().closedEarly = false;
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        idle();
        UnityPlayer.messages.clear();
    }

    @After
    public void endGame() {
        // Some tests destroy the activity themselves. The battery test also replaces game, so this
        // tears down whichever activity is current and not yet destroyed.
        if (!activity.isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    private static void setStatic(String name, Object value) throws Exception {
        // A misspelt name throws NoSuchFieldException, which fails the test in startGame. The
        // value is set with a null target because the field is static.
        Field field = YouAiSDKHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void initSdk() {
        YouAiSDKHelper.initSDK("");
        idle();
    }

    /** What Unity received, each message with its keys sorted. */
    private static List<String> sent() throws JSONException {
        List<String> out = new ArrayList<>();
        for (String message : UnityPlayer.messages) {
            JSONObject json = new JSONObject(message);
            // TreeMap sorts the keys, so JSONObject's key order does not matter. getString turns
            // booleans into text, so {"value":true,"name":"initSDK"} becomes "{name=initSDK,
            // value=true}", and an empty object becomes "{}".
            TreeMap<String, String> sorted = new TreeMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sorted.put(key, json.getString(key));
            }
            out.add(sorted.toString());
        }
        return out;
    }

    private static String ad(String adType, boolean value) {
        // Builds the form that sent() gives a playAD answer, with the keys already in sorted
        // order; for example, ad("Splash", true) gives "{adType=Splash, name=playAD, value=true}".
        return "{adType=" + adType + ", name=playAD, value=" + value + "}";
    }

    private static List<String> logs(String... tags) {
        List<String> wanted = List.of(tags);
        return ShadowLog.getLogs().stream().filter(log -> wanted.contains(log.tag))
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private static YDCallBack account() {
        // Lets a test raise the account SDK's own events. Tests call initSdk first so that the
        // kept callback is the helper's.
        return YDAccount.getInstance().getCallBack();
    }

    @Test
    public void lifecycleReachesAccount() {
        initSdk();
        ShadowLog.clear();
        // restart() gives onRestart followed by onStart, which is the order the expected list
        // holds.
        game.pause().stop().restart().resume();
        game.newIntent(new Intent());
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        game.pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7", "onRequestPermissionsResult 3 [p]", "onPause", "onStop", "onDestroy"),
                logs("YDAccount"));
    }

    @Test
    public void pauseAndResumeReachAccountOnlyAfterInit() {
        ShadowLog.clear();
        // Before initSDK has run, pause and resume leave no trace in YDAccount.
        game.pause().resume();
        assertEquals(List.of(), logs("YDAccount"));
        initSdk();
        ShadowLog.clear();
        game.pause().resume();
        assertEquals(List.of("onPause", "onResume"), logs("YDAccount"));
    }

    @Test
    public void adSdkInitThenFirstAdStartsAccountInit() throws Exception {
        YouAiSDKHelper.initAdSDK("");
        YouAiSDKHelper.playAD("Splash");
        idle();
        assertEquals(List.of(ad("Splash", true), ad("Splash", false), "{name=initSDK, value=true}"), sent());
    }

    @Test
    public void adBeforeAdSdkInitFailsAndOnlyFirstAdStartsAccountInit() throws Exception {
        // YdAds has not been initialised, so the ad fails and Unity gets false. This failure
        // starts no account init.
        YouAiSDKHelper.playAD("Reward");
        idle();
        assertEquals(List.of(ad("Reward", false)), sent());
        UnityPlayer.messages.clear();
        YouAiSDKHelper.initAdSDK("");
        YouAiSDKHelper.playAD("Interstitial");
        YouAiSDKHelper.playAD("Banner");
        idle();
        // Only one initSDK answer arrives although two ads were shown, and it comes after every ad
        // answer.
        assertEquals(List.of(ad("Interstitial", true), ad("Interstitial", false), ad("Banner", true),
                "{name=initSDK, value=true}"), sent());
    }

    @Test
    public void playADAnswersEachTypeAndDestroysInterstitialOnClose() throws Exception {
        YouAiSDKHelper.initAdSDK("");
        idle();
        // initAdSDK arms the first-ad trigger. Clearing it keeps these ads from also starting
        // account init, so only ad answers are sent.
        setStatic("_isFirstAD", false);
        ShadowLog.clear();
        for (String adType : new String[] {"Interstitial", "Banner", "CloseBanner", "Video"}) {
            YouAiSDKHelper.playAD(adType);
        }
        idle();
        assertEquals(List.of(ad("Interstitial", true), ad("Interstitial", false), ad("Banner", true)), sent());
        // The interstitial is destroyed once it closes. CloseBanner gives destroyBanner and sends
        // no message, and Video leaves no trace in either the messages or the logs.
        assertEquals(List.of("showInterstitial", "onAdSuccess", "onAdClosed", "destroyInterstitial",
                "showBanner", "onAdSuccess", "destroyBanner"), logs("yd", "YdAds"));
    }

    @Test
    public void rewardTellsTrueOnceOrFalseWhenClosedEarly() throws Exception {
        YouAiSDKHelper.initAdSDK("");
        idle();
        setStatic("_isFirstAD", false);
        YouAiSDKHelper.playAD("Reward");
        idle();
        assertEquals(List.of(ad("Reward", true)), sent());
        UnityPlayer.messages.clear();
        YdRewardView.getInstance().closedEarly = true;
        YouAiSDKHelper.playAD("Reward");
        idle();
        assertEquals(List.of(ad("Reward", false)), sent());
    }

    @Test
    public void initSdkTellsUnityAndSetsInitState() throws Exception {
        // These pass only because startGame reset _bInitSdk, since an earlier test may have
        // initialised.
        assertFalse(YouAiSDKHelper.isInitSdk());
        assertFalse(YouAiSDKHelper.getInstance().isInited());
        initSdk();
        assertEquals(List.of("{name=initSDK, value=true}"), sent());
        assertTrue(YouAiSDKHelper.isInitSdk());
        assertTrue(YouAiSDKHelper.getInstance().isInited());
    }

    @Test
    public void loginTellsUnityAndKeepsBirthday() throws Exception {
        initSdk();
        UnityPlayer.messages.clear();
        YouAiSDKHelper.birthdayValue = "1990-01-01";
        YouAiSDKHelper.sdkLogin("");
        idle();
        assertEquals(List.of("{name=loginSDK, value=true}"), sent());
        assertEquals("", YouAiSDKHelper.birthdayValue);
    }

    @Test
    public void loginNeedsUidAndKeyAndEveryField() throws Exception {
        initSdk();
        UnityPlayer.messages.clear();
        // The key is empty, so the login is answered false.
        account().onLoginResult("{\"uid\":\"u1\",\"key\":\"\",\"openId\":\"o1\",\"birthday\":\"2001-02-03\",\"authState\":1}");
        assertEquals(List.of("{name=loginSDK, value=false}"), sent());
        UnityPlayer.messages.clear();
        // With the birthday field missing, Unity is sent neither true nor false.
        account().onLoginResult("{\"uid\":\"u1\",\"key\":\"k1\",\"openId\":\"o1\",\"authState\":1}");
        assertEquals(List.of(), sent());
    }

    @Test
    public void payJoinsOrderIdAndUserPara() {
        initSdk();
        ShadowLog.clear();
        YouAiSDKHelper.sdkPay(PAY);
        idle();
        assertEquals(List.of("pay A1_g6 6 3_1001_g6_ch"), logs("YDAccount"));
        assertTrue(logs("unity").contains("log by YouAiSDKHelper -> 充值回调：result:{\"orderId\":\"A1_g6\",\"paid\":false}"));
    }

    @Test
    public void payRejectsDecimalPrice() {
        initSdk();
        ShadowLog.clear();
        YouAiSDKHelper.sdkPay(PAY.replace("\"6\"", "\"6.00\""));
        // The price is parsed in the queued task, so the NumberFormatException surfaces from idle,
        // and pay is never reached.
        assertThrows(NumberFormatException.class, YouAiSDKHelperTest::idle);
        assertEquals(List.of(), logs("YDAccount"));
    }

    @Test
    public void roleDataSubmittedWithGuildIdOrPartyZero() throws Exception {
        // No initSdk here, so role data is submitted without account init.
        YouAiSDKHelper.submitRoleData(ROLE + ",\"guildId\":\"77\"}");
        idle();
        JSONObject submitted = new JSONObject(YDAccount.getInstance().getExtraData());
        assertEquals("levelUp", submitted.getString("type"));
        assertEquals(3, submitted.getInt("zoneid"));
        assertEquals(1700000000, submitted.getInt("rolecreatetime"));
        assertEquals(50, submitted.getInt("balancenum"));
        // calltype, serverid, createtime, diamond and guildId arrive as type, zoneid,
        // rolecreatetime, balancenum and partyid.
        assertEquals("77", submitted.getString("partyid"));
        YouAiSDKHelper.submitRoleData(ROLE + "}");
        idle();
        // Without guildId, partyid is "0".
        assertEquals("0", new JSONObject(YDAccount.getInstance().getExtraData()).getString("partyid"));
    }

    @Test
    public void logoutSwitchAndAccountEvents() throws Exception {
        initSdk();
        UnityPlayer.messages.clear();
        ShadowLog.clear();
        YouAiSDKHelper.logout(5);
        YouAiSDKHelper.switchAccount(9);
        idle();
        // logout and switchAccount both end in YDAccount.logout, and switchAccount also keeps its
        // argument.
        assertEquals(List.of("logout", "logout"), logs("YDAccount"));
        Field callback = YouAiSDKHelper.class.getDeclaredField("switchCallBack");
        callback.setAccessible(true);
        assertEquals(9, callback.get(null));
        account().onSwitchAccount();
        // After both logouts and the switch event, Unity has received only one empty JSON object.
        assertEquals(List.of("{}"), sent());
        account().onAuthenticationInfo("{\"birthday\":\"2001-02-03\"}");
        assertEquals("2001-02-03", YouAiSDKHelper.birthdayValue);
    }

    @Test
    public void exitFinishesGame() {
        initSdk();
        ShadowLog.clear();
        // exitGame and showExitDialog each reach YDAccount.exit, which finishes the activity kept
        // at init.
        YouAiSDKHelper.exitGame();
        YouAiSDKHelper.showExitDialog(0);
        idle();
        assertEquals(List.of("exit", "exit"), logs("YDAccount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashOnResumeAfterPlainPauseOnly() throws Exception {
        game.pause().resume();
        idle();
        // A pause followed straight by a resume makes the helper send a Splash answer.
        assertEquals(List.of(ad("Splash", false)), sent());
        UnityPlayer.messages.clear();
        game.pause();
        // An activity result between the pause and the resume stops that splash answer.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        game.resume();
        idle();
        assertEquals(List.of(), sent());
    }

    private long batteryReceivers() {
        // Counts the application's receivers for ACTION_BATTERY_CHANGED, so the test can check
        // that init registers one and destroy removes it.
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)).count();
    }

    @Test
    public void batteryLevelFromStickyBroadcastWithOneReceiver() {
        // The broadcast is sticky, so the receiver registered at init gets it at once: 45 of 50
        // gives 45 * 100 / 50 = 90.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        initSdk();
        // A second init must not add a second receiver.
        initSdk();
        assertEquals(90, YouAiSDKHelper.getBatteryLevel());
        assertEquals(1, batteryReceivers());
        game.pause().stop().destroy();
        assertEquals(0, batteryReceivers());
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        // With no scale extra, level 30 gives 30, the same as a scale of 100 would.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
        initSdk();
        assertEquals(1, batteryReceivers());
        assertEquals(30, YouAiSDKHelper.getBatteryLevel());
    }

    private static SignalStrength gsm(int asu) {
        // Turns GSM ASU into RSSI in dBm, so 12 gives 24 - 113 = -89. ASU 99 means unknown and
        // becomes Integer.MAX_VALUE. Every other technology is left at its default.
        int rssi = asu == 99 ? Integer.MAX_VALUE : asu * 2 - 113;
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
                new CellSignalStrengthNr());
    }

    @Test
    public void signalLevelMapsEachGsmRange() {
        initSdk();
        // Pairs of ASU given and level expected. The level moves up and down, so each reading must
        // replace the one before it.
        int[][] asuToLevel = {{12, 2}, {2, 1}, {11, 3}, {99, 1}, {7, 4}, {4, 0}};
        for (int[] pair : asuToLevel) {
            // The shadow passes the new strength to the registered listeners, and the idle then
            // delivers it.
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(gsm(pair[0]));
            idle();
            assertEquals("asu " + pair[0], pair[1], YouAiSDKHelper.getSingnalLevel());
        }
    }

    @Test
    public void smallCallsAnswerAsWritten() {
        // A null message is logged as fixed text rather than failing.
        YouAiSDKHelper.LogDown(null);
        assertTrue(logs("unity").contains("log by YouAiSDKHelper -> 空"));
        assertEquals("", YouAiSDKHelper.getPushToken());
        assertEquals(0, YouAiSDKHelper.getCurLibVersion());
        assertSame(YouAiSDKHelper.getInstance(), YouAiSDKHelper.getInstance());
    }
}
