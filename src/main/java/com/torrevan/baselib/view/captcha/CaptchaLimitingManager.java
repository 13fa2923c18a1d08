package com.torrevan.baselib.view.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;

/**
 * Rate-limit screen and captcha settings. Init and login code set the callbacks, the captcha app
 * id and the help page; HttpManger and the limiting screen read them.
 */
public class CaptchaLimitingManager {
    private static final CaptchaLimitingManager instance = new CaptchaLimitingManager();

    private CallHttpRequest callHttpRequest;
    private TokenInvalidCallBack tokenInvalidCallBack;
    private InitOrLoginCloseCallBack initOrLoginCloseCallBack;
    /** 1: init, 2: login; the close callback receives it. */
    private int callBackType;
    private String captchaAppId;
    private String serviceUrl;

    public static CaptchaLimitingManager getInstance() {
        return instance;
    }

    /**
     * Opens the limiting screen. viewType 1: warning with a reconnect countdown; 2: error page
     * with the code and the device id.
     */
    public void showLimitingTipsView(Context context, String errorCode, String limitTips, int viewType, boolean isSdkInitRetry) {
        Intent intent = new Intent(context, LimitingTipsActivity.class);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("limitTips", limitTips);
        intent.putExtra("viewType", viewType);
        intent.putExtra("isSdkInitRetry", isSdkInitRetry);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setCallHttpRequest(CallHttpRequest callHttpRequest) {
        this.callHttpRequest = callHttpRequest;
    }

    public CallHttpRequest getCallHttpRequest() {
        return callHttpRequest;
    }

    public void setTokenInvalidCallBack(TokenInvalidCallBack tokenInvalidCallBack) {
        this.tokenInvalidCallBack = tokenInvalidCallBack;
    }

    public TokenInvalidCallBack getTokenInvalidCallBack() {
        return tokenInvalidCallBack;
    }

    public void setInitOrLoginCloseCallBack(int callBackType, InitOrLoginCloseCallBack callBack) {
        this.callBackType = callBackType;
        this.initOrLoginCloseCallBack = callBack;
    }

    public int getCallBackType() {
        return callBackType;
    }

    public InitOrLoginCloseCallBack getInitOrLoginCloseCallBack() {
        return initOrLoginCloseCallBack;
    }

    public void setCaptchaAppId(String captchaAppId) {
        this.captchaAppId = captchaAppId;
    }

    public String getCaptchaAppId() {
        return captchaAppId;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /** Opens the help (customer service) page in the browser. */
    public void toWebServer(Context context) {
        if (TextUtils.isEmpty(serviceUrl)) {
            LogUtils.e("EDF", "toWebServer: no service url");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 1: reconnect, 2: refresh (switch host), 3: refresh during an init retry. */
    public interface CallHttpRequest {
        void result(int code);
    }

    public interface TokenInvalidCallBack {
        void result();
    }

    public interface InitOrLoginCloseCallBack {
        void result(int callBackType);
    }
}
