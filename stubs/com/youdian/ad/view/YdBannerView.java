// Stand-in for the Youdian ad SDK's banner ad view (see YdAdView).
package com.youdian.ad.view;

import android.app.Activity;
import android.view.WindowManager;

import com.youdian.ad.service.interfaces.YdAdListener;

public class YdBannerView extends YdAdView {
    private static final YdBannerView instance = new YdBannerView();

    private YdBannerView() {
        super("Banner", false);
    }

    public static YdBannerView getInstance() {
        return instance;
    }

    public void showBanner(Activity activity, WindowManager.LayoutParams params, YdAdListener listener) {
        show(activity, listener, false);
    }

    public void destroyBanner() {
        destroy();
    }
}
