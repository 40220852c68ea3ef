// Stand-in for the Youdian ad SDK's splash ad view (see YdAdView).
package com.youdian.ad.view;

import android.app.Activity;
import android.view.WindowManager;

import com.youdian.ad.service.interfaces.YdAdListener;

public class YdSplashView extends YdAdView {
    private static final YdSplashView instance = new YdSplashView();

    private YdSplashView() {
        super("Splash", true);
    }

    public static YdSplashView getInstance() {
        return instance;
    }

    public void showSplash(Activity activity, WindowManager.LayoutParams params, YdAdListener listener) {
        show(activity, listener, false);
    }

    public void destroySplash() {
        destroy();
    }
}
