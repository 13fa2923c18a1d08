/*
 * Keeps the game's activity and the app context, then runs init in a fixed order: orientation, the
 * saved device id, device and third-party setup, a scheduled activation report, the
 * agreement-links request, the rate-limit close callback, and last the init request. The init
 * reply fills the static login ways and the Global settings, starts anti-addiction when a
 * real-name config comes back, and only then tells the game's callback. The agreement-links
 * request runs beside it and never holds up or fails init. getActivity prefers the open login
 * screen over the game's activity.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.Installation;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.thirdparty.DouYinUtils;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.ActivationReportTool;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;

/**
 * SDK init: keeps the game's activity and the app context, and asks the backend for the login ways
 * and settings that the login screens and pages read.
 */
public class SDKInitManager {
    /** The login view the login screen opens on (LoginViewManager types: 1 phone, 2 account, ...). */
    public static int sLoginType = 1;
    /** The enabled login ways, in order, as the login screen's items name them ("MOBILE", "CUSTOMER", ...). */
    public static String[] sLoginArrays;

    /**
     * setAppContext stores the application context of whatever it is given, so this field never
     * holds an activity itself.
     */
    private static Context sAppContext;
    /**
     * Null until doInit; LoginManager.doLogout runs its logout steps on the calling thread when
     * this is null.
     */
    private static Activity sMainActivity;

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The context must not be null, since getApplicationContext is called on it directly.
     */
    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    /** The game's activity. */
    public static Activity getMainActivity() {
        return sMainActivity;
    }

    /**
     * Sets both fields at once, so getAppContext is ready as soon as the game's activity is known.
     */
    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
        setAppContext(activity);
    }

    /** The activity on top: the login screen while it is open, else the game's. */
    public static Activity getActivity() {
        // Null before any login screen opens; if doInit has not run either, getActivity returns
        // null.
        Activity container = LoginViewManager.getInstance().getContainerActivity();
        return container != null ? container : sMainActivity;
    }

    /**
     * Must run before doLogin: the login screen reads sLoginType and sLoginArrays, which only the
     * init reply fills.
     */
    public static void doInit(final Activity activity, boolean isLandscape, final IGameCallBack<String> callBack) {
        setMainActivity(activity);
        // isLandscape true gives 2, false gives 1.
        Global.GAME_SCREEN_ORIENTATION = isLandscape ? 2 : 1;
        // the install's id: requests, the limiting screen and the debug panel read it as the device id
        SharedPreferencesUtils.saveValueToXML(activity, "edfdeviceids", "deviceId", Installation.id(activity));
        DeviceUtils.init(activity);
        // the developer settings' switch that lets the pages open the debug panel
        ConstantUtils.isDebugPanel = "true".equals(AssetsUtils.getConfigValue(activity, "DEBUG_PANEL"));
        DouYinUtils.getInstance().init(activity);
        // The report task gets a Handler on the main looper, so what it posts runs on the UI
        // thread whichever thread doInit is called on.
        ActivationReportTool.getInstance(activity).createRepotrTask(new Handler(Looper.getMainLooper()));
        // Fired without waiting; init goes on and succeeds or fails on its own reply.
        requestPrivacyText(activity);
        // closing the rate-limit screen ends the init as failed
        CaptchaLimitingManager.getInstance().setInitOrLoginCloseCallBack(1, new CaptchaLimitingManager.InitOrLoginCloseCallBack() {
            @Override
            public void result(int callBackType) {
                callBack.onFailure(-1, "init fail");
            }
        });
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.SDK_INIT, RequestHttp.body(), false,
                new GsonCallback<ResultBean<InitData>>() {
                    @Override
                    public void onFinish(ResultBean<InitData> result) {
                        // A reply without data counts as a failed init, passed on with the reply's
                        // own code and message.
                        if (result.getData() == null) {
                            onFailure(result);
                            return;
                        }
                        InitData data = result.getData();
                        // Only a non-empty list replaces sLoginArrays, so an empty or missing one
                        // keeps the earlier value, which is null before any successful init.
                        if (data.loginTypes != null && data.loginTypes.length > 0) {
                            sLoginArrays = data.loginTypes;
                        }
                        // A missing field reads as 0, so the default 1 stays; for example
                        // defaultLoginType 3 sets 3, while 0 leaves 1.
                        if (data.defaultLoginType > 0) {
                            sLoginType = data.defaultLoginType;
                        }
                        // These fields are copied as they come, so a null in the reply overwrites
                        // any earlier value.
                        Global.serviceUrl = data.serviceUrl;
                        CaptchaLimitingManager.getInstance().setServiceUrl(data.serviceUrl);
                        CaptchaLimitingManager.getInstance().setCaptchaAppId(data.captchaAppId);
                        Global.gameConventionUrl = data.gameConventionUrl;
                        Global.secrecyUrl = data.secrecyUrl;
                        Global.QQ_APPID = data.qqAppId;
                        Global.WECHAT_APPID = data.wechatAppId;
                        Global.isOpenRetrievePassword = data.openRetrievePassword;
                        Global.retrievePasswordUrl = data.retrievePasswordUrl;
                        Global.sUniqueAppId = data.uniqueAppId;
                        Global.sEbuTokenSecretKey = data.ebuTokenSecretKey;
                        // The config is turned back into JSON with Gson for the manager; its
                        // InitCallBack only logs, and the game's onSuccess below does not wait for
                        // it.
                        if (data.realNameConfig != null) {
                            AntiAddictionManager.getInstance().init(activity, new Gson().toJson(data.realNameConfig),
                                    data.realNameConfig.getTipsTextVersion(), new AntiAddictionManager.InitCallBack() {
                                        @Override
                                        public void state(int status, String msg) {
                                            LogUtils.i("EDF", "antiaddiction init " + status + " " + msg);
                                        }
                                    });
                        }
                        callBack.onSuccess(result.getMsg());
                    }

                    @Override
                    public void onFailure(ResultBean<InitData> result) {
                        LogUtils.e("EDF", "sdk init failed");
                        // A null result means no reply at all: code -1 and "init fail".
                        callBack.onFailure(result == null ? -1 : result.getCode(), result == null ? "init fail" : result.getMsg());
                    }
                });
    }

    /** The agreement links the login screen and the pages show. */
    private static void requestPrivacyText(Activity activity) {
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.GET_PRIVACY_TEXT, RequestHttp.body(), true,
                new GsonCallback<ResultBean<GetPrivacyTextBean>>() {
                    @Override
                    public void onFinish(ResultBean<GetPrivacyTextBean> result) {
                        GetPrivacyTextBean bean = result.getData();
                        // With no data the Global links keep whatever they held before; a failed
                        // request is only logged.
                        if (bean != null) {
                            Global.userAgreementUrl = bean.getUserAgreementUrl();
                            Global.userPrivacyAgreementUrl = bean.getPrivacyAgreementUrl();
                            Global.childRuleUrl = bean.getChildRuleUrl();
                            Global.isShowLogo = bean.isShowLogo();
                        }
                    }

                    @Override
                    public void onFailure(ResultBean<GetPrivacyTextBean> result) {
                        LogUtils.e("EDF", "privacy text request failed");
                    }
                });
    }

    /** The init reply's data. */
    static class InitData {
        String[] loginTypes;
        int defaultLoginType;
        String serviceUrl;
        String gameConventionUrl;
        String secrecyUrl;
        String qqAppId;
        String wechatAppId;
        boolean openRetrievePassword;
        String retrievePasswordUrl;
        String uniqueAppId;
        String ebuTokenSecretKey;
        String captchaAppId;
        RealNameConfigBean realNameConfig;
    }
}
