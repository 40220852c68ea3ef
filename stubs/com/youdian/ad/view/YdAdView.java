// Stand-in for what the Youdian ad views share: an ad fails before YdAds.init, else succeeds at once
// and, when it fills the screen, is closed by the viewer. Each show and destroy is logged under the
// tag "YdAds"; nothing is drawn.
package com.youdian.ad.view;

import android.app.Activity;
import android.util.Log;

import com.youdian.ad.service.interfaces.YdAdListener;

abstract class YdAdView {
    private final String name;
    private final boolean fullScreen;

    YdAdView(String name, boolean fullScreen) {
        this.name = name;
        this.fullScreen = fullScreen;
    }

    void show(Activity activity, YdAdListener listener, boolean closedEarly) {
        if (!YdAds.isReady(activity)) {
            listener.onAdFailed(-1, "YdAds.init has not run");
            return;
        }
        Log.i("YdAds", "show" + name);
        if (!closedEarly) {
            listener.onAdSuccess();
        }
        if (fullScreen) {
            listener.onAdClosed();
        }
    }

    void destroy() {
        Log.i("YdAds", "destroy" + name);
    }
}
