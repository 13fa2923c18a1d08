// Stand-in for the optional DouYin cloud-game plugin (its SDK is not served); sign-in and billing
// service, not rebuilt. The game runs in the cloud only when a test put a cloud-game token in
// cloudGameToken; billing answers unpaid.
package com.torrevan.plugin.douyin;

import android.app.Activity;
import android.content.Context;

public class DouYinCloudPlugin {
    public static String cloudGameToken;
    private static final DouYinCloudPlugin INSTANCE = new DouYinCloudPlugin();

    public static DouYinCloudPlugin getInstance() {
        return INSTANCE;
    }

    public void gbSdkInit(Activity activity, IDouYinResultCallBack<Boolean> callBack) {
        callBack.onSuccess(true);
    }

    public void gbOnCreate(Context context) {
    }

    public void setGameMainActivity(Activity activity) {
    }

    public void gbSdkLoginBefore(IDouYinResultCallBack<String> callBack) {
        if (cloudGameToken == null) {
            callBack.onFailure(-1, "not running in the cloud");
        } else {
            callBack.onSuccess(cloudGameToken);
        }
    }

    public void gbSdkLoginAfter(String userId, String gameCode, IDouYinResultCallBack<String> callBack) {
        callBack.onSuccess(userId);
    }

    public void gbSdkPay(String orderId, int paymentCoin, String coinName, String additionInfo, String extraParams, IDouYinResultCallBack<String> callBack) {
        callBack.onFailure(-1, "unpaid");
    }

    public void gbSdkLogout() {
    }

    public boolean isRunningCloud() {
        return cloudGameToken != null;
    }

    public String getRiskControlInfo() {
        return "";
    }
}
