// Stand-in for the aggregator SDK (com.ly.sdk, not served): the game-facing API; each call reaches the
// channel, here the test channel CSSuperSDKManager.
package com.ly.sdk.platform;

import android.app.Activity;
import android.os.Build;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.soldetix.supersdk.CSSuperSDKManager;

import java.util.HashMap;
import java.util.UUID;

public class LYPlatform {
    private static LYPlatform instance;

    public static LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    /** The listener and context are set first: the channel reports init success from inside initSDK. */
    public void init(Activity activity, LYInitListener listener) {
        LYSDK sdk = LYSDK.getInstance();
        sdk.setInitListener(listener);
        sdk.setContext(activity);
        CSSuperSDKManager.getInstance().initSDK(activity, sdk.getSDKParams());
    }

    public HashMap<String, String> getPublicData(Activity activity) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("model", Build.MODEL);
        data.put("brand", Build.BRAND);
        data.put("osVersion", Build.VERSION.RELEASE);
        data.put("packageName", activity.getPackageName());
        data.put("channel", LYSDK.getInstance().getCurrChannel() + "");
        return data;
    }

    public void login(Activity activity) {
        LYSDK.getInstance().loginStarted();
        CSSuperSDKManager.getInstance().login();
    }

    /** The aggregator's order id is set before the channel bills it. */
    public void pay(Activity activity, PayParams params) {
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        CSSuperSDKManager.getInstance().pay(params);
    }

    public void logout() {
        CSSuperSDKManager.getInstance().logout();
    }

    public void exitSDK() {
        CSSuperSDKManager.getInstance().exit();
    }

    /** A numeric statType is the channel's data type (1 select server, 2 create role, 3 enter game). */
    public void doCustomizeEvent(Activity activity, String statType, HashMap<String, Object> data) {
        Log.i("LYSDK", "event " + statType + " " + data);
        UserExtraData extraData = new UserExtraData();
        try {
            extraData.setDataType(Integer.parseInt(statType));
        } catch (NumberFormatException e) {
            Log.i("LYSDK", "event type not numeric: " + statType);
        }
        CSSuperSDKManager.getInstance().submitExtraData(extraData);
    }

    /** The test channel's account centre is its account switch. */
    public void showAccountCenter() {
        CSSuperSDKManager.getInstance().switchLogin();
    }

    /** The test channel has no customer service. */
    public boolean isCanShowServicer() {
        return false;
    }

    public void showServicer(UserExtraData data) {
        Log.i("LYSDK", "no customer service in this channel: " + data);
    }

    public void showWebProtocol(Activity activity, int type) {
        Log.i("LYSDK", "no web protocol in this channel, type " + type);
    }
}
