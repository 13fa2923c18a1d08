/*
 * Declares the contract the SDK facade forwards to. It has Application and Activity lifecycle
 * hooks that the host must relay, followed by feature calls for init, login, pay, logout, account
 * switching, real-name and anti-addiction queries, privacy, customer service, web pages, QR
 * scanning, phone binding and logout listening. Most results come back asynchronously through
 * IGameCallBack with a typed payload. Payment instead uses PayManager.PayCallBackListener, and
 * getChannelSortId returns its value directly. SdkApiManager reaches the implementation through
 * SdkApiProxy.getIGameSdk() on each call.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;

import java.util.HashMap;

public interface IGameSdk {
    /**
     * attachBaseContext()
     *
     * @param application
     */
    void appAttachBaseContext(Application application);

    /**
     * Relayed from Application.onCreate; the matching attachBaseContext relay above is the earlier
     * of the two.
     */
    void appOnCreate(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    /**
     * The Activity hooks below are relayed one to one by SdkApiManager from the host Activity's
     * callbacks of the same name.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);


    /**
     * 初始化
     */
    void doInit(Activity activity, boolean isLandscape, IGameCallBack<String> callBack);

    /**
     * 登录
     *
     * @param activity
     * @param callBack
     */
    void doLogin(Activity activity, IGameCallBack<LoginResult> callBack);

    /**
     * 下单支付
     *
     * @param activity
     * @param preOrderParamBean
     */
    void doPay(Activity activity, PayParams.PreOrderParamBean preOrderParamBean, PayManager.PayCallBackListener payCallBackListener);

    /**
     * 退出登录
     *
     * @param activity
     */
    void doLogout(Activity activity);

    /**
     * 切换账号
     *
     * @param activity
     */
    void doSwitchAccount(Activity activity);

    /**
     * Unlike most members, this returns its value synchronously instead of through a callback.
     */
    String getChannelSortId(Context context);

    /**
     * 显示用户中心
     *
     * @param activity
     */
    void showUserCenter(Activity activity);

    /**
     * 提交扩展数据
     *
     * @param activity
     * @param eventType
     * @param data
     */
    void submitExtraData(Activity activity, String eventType, HashMap<String, Object> data);

    /**
     * 退出游戏
     *
     * @param activity
     */
    void doExitGame(Activity activity, IGameCallBack<String> callBack);

    /**
     * 查询是否开启防沉迷系统
     *
     * @param activity
     * @param callBack
     */
    void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack);

    /**
     * 完成实名认证
     *
     * @param activity
     * @param callBack
     */
    void gotoRealNameWithComplete(Activity activity, IGameCallBack<RealNameResult> callBack);

    /**
     * 查询用户实名认证信息
     *
     * @param activity
     * @param callBack
     */
    void checkUserRealNameStatus(Activity activity, IGameCallBack<RealNameResult> callBack);

    /**
     * 显示用户隐私弹窗
     *
     * @param activity
     * @param callBack
     */
    void showPrivacyDialog(Activity activity, IGameCallBack<String> callBack);

    /**
     * 调用游戏客服系统
     *
     * @param activity
     */
    void gotoCustomerService(Activity activity);

    /**
     * 显示游戏用户反馈
     *
     * @param activity
     */
    void showGameService(Activity activity);

    /**
     * 显示webUrl
     *
     * @param activity
     * @param url
     * @param callBack
     */
    void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> callBack);

    void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack);

    void pcScanQrCode(Activity activity);

    /**
     * Exposed to games as SdkApiManager.bindPhone.
     */
    void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> callBack);

    /**
     * Takes a Context rather than an Activity, so it can be set up without an Activity at hand.
     */
    void userLogoutStateListener(Context context, IGameCallBack<String> callBack);
}
