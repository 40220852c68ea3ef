// Stand-in for the Youdian ad service, which can't be had here: init makes ads ready for the
// application of the activity that it is given. No ad is fetched or drawn.
package com.youdian.ad.view;

import android.app.Activity;
import android.content.Context;

public class YdAds {
    private static Context readyFor;

    public static void init(Activity activity) {
        readyFor = activity.getApplicationContext();
    }

    static boolean isReady(Activity activity) {
        return activity.getApplicationContext() == readyFor;
    }
}
