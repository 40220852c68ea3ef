// Stand-in for the Youdian ad SDK's reward ad view (see YdAdView).
package com.youdian.ad.view;

import android.app.Activity;
import android.view.WindowManager;

import com.youdian.ad.service.interfaces.YdAdListener;

public class YdRewardView extends YdAdView {
    private static final YdRewardView instance = new YdRewardView();
    /** When a test sets it, the viewer closes each video before its end, so no reward is earned. */
    public boolean closedEarly = false;

    private YdRewardView() {
        super("Reward", true);
    }

    public static YdRewardView getInstance() {
        return instance;
    }

    public void showReward(Activity activity, WindowManager.LayoutParams params, YdAdListener listener) {
        show(activity, listener, closedEarly);
    }

    public void destroyReward() {
        destroy();
    }
}
