/*
 * Runs one scripted session through YouAiSDKHelper in the order a game calls it: ad init and a
 * splash, login, role data, a payment, the other ad types, device readings, an account switch and
 * exit. Work queued on the main looper runs only when runMainLooper idles it, so each idle follows
 * a batch whose answers must print before the next step.
 */
package com.meldelia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: starts MainActivity under Robolectric, makes the calls that the Unity
 * game's C# makes; the UnityPlayer stand-in prints each message that UnityReceiver receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        YouAiSDKHelper.initAdSDK("");
        // As the first ad after initAdSDK, the splash also starts the account SDK's init, which is
        // why login needs no initSDK call before it.
        YouAiSDKHelper.playAD("Splash");
        runMainLooper();
        YouAiSDKHelper.sdkLogin("");
        YouAiSDKHelper.submitRoleData("{\"calltype\":\"enterServer\",\"serverid\":\"3\",\"servername\":\"S3\","
                + "\"roleid\":\"1001\",\"rolename\":\"Ann\",\"rolesex\":\"1\",\"rolelevel\":\"12\",\"vip\":\"2\","
                + "\"diamond\":\"50\",\"battlePower\":\"900\",\"guildname\":\"Owls\",\"createtime\":\"1700000000\"}");
        YouAiSDKHelper.sdkPay("{\"orderid\":\"A1\",\"goodsId\":\"g6\",\"goodsName\":\"Gems\",\"roleid\":\"1001\","
                + "\"price\":\"6\",\"payTitle\":\"Gems\",\"serverid\":\"3\",\"smallChannleName\":\"ch\"}");
        for (String adType : new String[] {"Reward", "Interstitial", "Banner", "CloseBanner"}) {
            YouAiSDKHelper.playAD(adType);
        }
        runMainLooper();
        System.out.println("battery " + YouAiSDKHelper.getBatteryLevel() + ", signal " + YouAiSDKHelper.getSingnalLevel());
        YouAiSDKHelper.switchAccount(0);
        YouAiSDKHelper.exitGame();
        runMainLooper();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
