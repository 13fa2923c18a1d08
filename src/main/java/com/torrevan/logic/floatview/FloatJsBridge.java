package com.torrevan.logic.floatview;

import android.app.Activity;
import android.os.Handler;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.ThirdBindHelper;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * The float ball's pages (user centre, customer service) call the SDK through this object.
 */
public class FloatJsBridge extends JSBridgeBase {
    private Handler handler;

    public FloatJsBridge(Activity activity, DWebView webView, JSInterface jsInterface, String userId, Handler handler) {
        super(activity, Global.USER_TOKEN, Global.serviceUrl, userId, Global.gameConventionUrl, Global.childRuleUrl, Global.userPrivacyAgreementUrl, Global.userAgreementUrl, Global.userMobile, Global.isShowLogo, Global.secrecyUrl, Global.PHONE_NUMBER);
        this.handler = handler;
        setWebView(webView);
    }

    public void thirdPartyAuth(String params) throws JSONException {
        JSONObject json = new JSONObject(params);
        ThirdBindHelper.bindThird(mActivity, this, json.optString("thirdPartyType"));
    }

    /**
     * The page closes itself: back to the game, and the float ball shows again (message 100).
     */
    public String closeWeb() throws JSONException {
        handler.sendEmptyMessage(100);
        mActivity.finish();
        return returnString("closeWeb");
    }
}
