// Stand-in for the aggregator SDK (com.ly.sdk, not served): holds the game's Activity, listener and
// config, routes the channel's reports to the game's LYInitListener, and forwards the Activity
// lifecycle to the channel's IActivityCallback.
package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.sdk.base.IActivityCallback;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDK {
    // Assets file with LY_APPID, LY_CHANNEL and LY_SERVER_URL.
    private static final String CONFIG = "ly_sdk_config.properties";
    private static LYSDK instance;

    private Activity context;
    private LYInitListener listener;
    private IActivityCallback activityCallback;
    private SDKParams sdkParams;
    private boolean resumed;
    // A login stands until logout: the channel's code 5 then is a failed or cancelled switch.
    private boolean loggedIn;

    public static LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setInitListener(LYInitListener listener) {
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            sdkParams = new SDKParams(context, CONFIG);
        }
        return sdkParams;
    }

    public int getCurrChannel() {
        return Integer.parseInt(getSDKParams().getString("LY_CHANNEL"));
    }

    public int getAppID() {
        return Integer.parseInt(getSDKParams().getString("LY_APPID"));
    }

    /** Codes: 1/2 init, 5 login failed, 10 pay success, 11 fail, 33 cancel, 34 unknown. */
    public void onResult(int code, String msg) {
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
                if (loggedIn) {
                    Log.i("LYSDK", "switch failed, the login stands: " + msg);
                } else {
                    listener.onLoginResult(5, null);
                }
                break;
            case 10:
            case 11:
            case 33:
            case 34:
                listener.onPayResult(code, msg);
                break;
            default:
                Log.i("LYSDK", "onResult " + code + ":" + msg);
        }
    }

    /** A new login request: until it succeeds, a code 5 is its failure. */
    public void loginStarted() {
        loggedIn = false;
    }

    /** The channel's login JSON becomes the token of a code 4 result; bad JSON is a code 5. */
    public void onLoginResult(String json) {
        UToken token = parseToken(json);
        loggedIn = token != null;
        listener.onLoginResult(token == null ? 5 : 4, token);
    }

    public void onSwitchAccount(String json) {
        UToken token = parseToken(json);
        if (token != null) {
            loggedIn = true;
            listener.onSwitchAccount(token);
        }
    }

    private UToken parseToken(String json) {
        try {
            return new UToken(new JSONObject(json));
        } catch (JSONException e) {
            Log.e("LYSDK", "bad login json " + json);
            return null;
        }
    }

    public void onLogout() {
        loggedIn = false;
        listener.onLogout();
    }

    public void onExit(int code) {
        listener.onExit(code);
    }

    public void onRealNameResult(LRealNameInfo info) {
        listener.onRealNameResult(info);
    }

    /** A callback set while the Activity is already resumed gets that onResume at once. */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
        if (resumed) {
            callback.onResume();
        }
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        resumed = true;
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        resumed = false;
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) activityCallback.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (activityCallback != null) activityCallback.onRestoreInstanceState(savedInstanceState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) activityCallback.onWindowFocusChanged(hasFocus);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }
}
