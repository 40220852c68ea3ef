// Stand-in for the Youdian account SDK's callback type: the answers that YDAccount gives.
package com.youdian.account;

public interface YDCallBack {
    void onInitResult(String result);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onPayResult(String result);

    void onAuthenticationInfo(String result);

    void onLogout();
}
