// Stand-in for the Youdian ad SDK's listener type: the answers that an ad view gives.
package com.youdian.ad.service.interfaces;

public interface YdAdListener {
    void onAdClosed();

    void onAdFailed(int errorCode, String msg);

    void onAdSuccess();
}
