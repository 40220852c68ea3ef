// Stand-in for the Youdian ad SDK's interstitial ad view (see YdAdView).
package com.youdian.ad.view;

import android.app.Activity;
import android.view.WindowManager;

import com.youdian.ad.service.interfaces.YdAdListener;

public class YdInterstitialView extends YdAdView {
    private static final YdInterstitialView instance = new YdInterstitialView();

    private YdInterstitialView() {
        super("Interstitial", true);
    }

    public static YdInterstitialView getInstance() {
        return instance;
    }

    public void showInterstitial(Activity activity, WindowManager.LayoutParams params, YdAdListener listener) {
        show(activity, listener, false);
    }

    public void destroyInterstitial() {
        destroy();
    }
}
