/*
 * Offers the game a single entry point to the SDK. A lazily created singleton forwards nearly
 * every call to whatever SdkApiProxy.getIGameSdk() returns at call time, sometimes under an older
 * method name. The exceptions are commitRoleInfo, which goes to GameEventTools,
 * getRedPaperAddress, which reads Global, and showFloatView, which drives DragonControllerView.
 * doLogin, doPay and showPrivacyDialog post their call to the Activity's UI thread; everything
 * else runs on the caller's thread. Results reach the game only through the callbacks it passes.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.configs.Global;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.proxy.SdkApiProxy;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.GameEventTools;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;

import java.util.HashMap;

public class SdkApiManager {
    /**
     * volatile makes a fully built instance visible to other threads once it is published by the
     * double-checked locking below.
     */
    private static volatile SdkApiManager INSTANCE = null;

    private SdkApiManager() {

    }

    /**
     * 获取SdkApiManager单例对象
     *
     * @return
     */
    public static SdkApiManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (INSTANCE == null) {
            synchronized (SdkApiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkApiManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Application的attachBaseContext转发
     */
    public void appAttachBaseContext(Application application) {
        // The SDK implementation is looked up again on each call, not cached, so every method uses
        // whatever SdkApiProxy returns at that moment.
        SdkApiProxy.getIGameSdk().appAttachBaseContext(application);
    }

    /**
     * Application的onCreate转发
     */
    public void appOnCreate(Application application) {
        SdkApiProxy.getIGameSdk().appOnCreate(application);
    }

    /**
     * 绑定手机号
     *
     * @param activity
     * @param callBack
     */
    public void bindPhone(Activity activity, IGameCallBack<BindPhoneResult> callBack) {
        SdkApiProxy.getIGameSdk().bindPhoneResult(activity, callBack);
    }

    /**
     * 提交角色信息，通过游戏事件上报
     *
     * @param activity
     * @param type
     * @param data
     */
    public void commitRoleInfo(Activity activity, String type, HashMap<String, Object> data) {
        // Role info skips the IGameSdk implementation and is reported directly as a game event.
        GameEventTools.reportByGameEvent(activity, type, data);
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param callBack
     */
    public void doExitGame(Activity activity, IGameCallBack<String> callBack) {
        SdkApiProxy.getIGameSdk().doExitGame(activity, callBack);
    }

    /**
     * 登录，在UI线程中执行
     *
     * @param activity
     * @param callBack
     */
    public void doLogin(final Activity activity, final IGameCallBack<LoginResult> callBack) {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise queues
        // it, so this method may return before login starts. The activity must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getIGameSdk().doLogin(activity, callBack);
            }
        });
    }

    /**
     * 登出
     *
     * @param activity
     */
    public void doLogout(Activity activity) {
        SdkApiProxy.getIGameSdk().doLogout(activity);
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    public void doSwitchAccount(Activity activity) {
        SdkApiProxy.getIGameSdk().doSwitchAccount(activity);
    }

    /**
     * 支付
     *
     * @param activity
     * @param payParams
     */
    public void doPay(Activity activity, PayParams.PreOrderParamBean payParams, PayManager.PayCallBackListener payCallBackListener) {
        // Like doLogin, payment is posted to the UI thread, and the outcome arrives only through
        // payCallBackListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getIGameSdk().doPay(activity, payParams, payCallBackListener);
            }
        });
    }

    /**
     * 获取渠道商ID
     *
     * @param context
     * @return
     */
    public String getChannelSortId(Context context) {
        // Returns synchronously whatever the implementation gives; nothing is cached here.
        return SdkApiProxy.getIGameSdk().getChannelSortId(context);
    }

    /**
     * 获取返现配置的地址
     */
    public String getRedPaperAddress() {

        // Reads the shared Global field directly; it returns whatever was last stored there, or
        // null if nothing was set.
        return Global.redPaperAddress;
    }

    /**
     * 实名认证
     *
     * @param activity
     * @param callBack
     */
    @Deprecated
    public void gotoRealName(Activity activity, final IGameCallBack<RealNameResult> callBack) {
        // Older name that forwards to gotoRealNameWithComplete.
        SdkApiProxy.getIGameSdk().gotoRealNameWithComplete(activity, callBack);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param callBack
     */
    public void initSdk(final Activity activity, boolean isLandscape, final IGameCallBack<String> callBack) {
        SdkApiProxy.getIGameSdk().doInit(activity, isLandscape, callBack);
    }

    /**
     * activity的生命周期回调转发
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        SdkApiProxy.getIGameSdk().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Each Activity lifecycle method here relays its call unchanged to the method of the same
     * name, so the host must call them from its matching callbacks.
     */
    public void onCreate(final Activity activity) {
        SdkApiProxy.getIGameSdk().onCreate(activity);
    }

    public void onDestroy(final Activity activity) {
        SdkApiProxy.getIGameSdk().onDestroy(activity);
    }


    public void onNewIntent(final Activity activity, final Intent intent) {
        SdkApiProxy.getIGameSdk().onNewIntent(activity, intent);
    }

    public void onPause(final Activity activity) {
        SdkApiProxy.getIGameSdk().onPause(activity);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkApiProxy.getIGameSdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onRestart(final Activity activity) {
        SdkApiProxy.getIGameSdk().onRestart(activity);
    }

    public void onResume(final Activity activity) {
        SdkApiProxy.getIGameSdk().onResume(activity);
    }

    public void onStart(final Activity activity) {
        SdkApiProxy.getIGameSdk().onStart(activity);
    }

    public void onStop(final Activity activity) {
        SdkApiProxy.getIGameSdk().onStop(activity);
    }


    /**
     * 实名状态查询
     *
     * @param activity
     */
    @Deprecated
    public void queryRealNameInfo(final Activity activity, final IGameCallBack<RealNameResult> callBack) {
        // Older name that forwards to checkUserRealNameStatus.
        SdkApiProxy.getIGameSdk().checkUserRealNameStatus(activity, callBack);
    }

    /**
     * 查询是否开启防沉迷系统
     *
     * @param activity
     * @param callBack
     */
    @Deprecated
    public void queryRealNameSwitch(Activity activity, final IGameCallBack<Boolean> callBack) {
        // Despite its name, this forwards to fetchIsAddiction, whose Boolean result says whether
        // the anti-addiction system is on.
        SdkApiProxy.getIGameSdk().fetchIsAddiction(activity, callBack);
    }

    /**
     * 完成实名认证后更新数据
     *
     * @param activity
     * @param callBack
     */
    @Deprecated
    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkApiProxy.getIGameSdk().realNameInfoChange(activity, callBack);
    }

    /**
     * 扫码登录
     *
     * @param activity
     */
    public void scanQRCode(Activity activity) {
        // Forwards to pcScanQrCode.
        SdkApiProxy.getIGameSdk().pcScanQrCode(activity);
    }

    /**
     * 设置用户退出状态监听
     *
     * @param activity
     * @param callBack
     */
    public void setUserLogoutStateListener(Context activity, IGameCallBack<String> callBack) {
        // Accepts any Context, matching the interface, so it can be set up without an Activity.
        SdkApiProxy.getIGameSdk().userLogoutStateListener(activity, callBack);
    }

    /**
     * 显示游戏自定义客服界面
     *
     * @param activity
     */
    @Deprecated
    public void showCustomerService(Activity activity) {
        SdkApiProxy.getIGameSdk().gotoCustomerService(activity);
    }

    /**
     * 显示游戏自定义悬浮
     *
     * @param activity
     * @param index    显示X轴的位置
     * @param yIndex   显示Y轴的位置
     */
    @Deprecated
    public void showFloatView(final Activity activity, final int index, final int yIndex) {
        // Bypasses the IGameSdk implementation and drives the floating view singleton for this
        // Activity directly, at the given X and Y positions.
        DragonControllerView.getInstance(activity).showDragon(index, yIndex);
    }

    /**
     * 显示游戏用户反馈
     *
     * @param activity
     */
    public void showGameService(final Activity activity) {
        SdkApiProxy.getIGameSdk().showGameService(activity);
    }

    /**
     * 显示用户中心
     *
     * @param activity
     */
    public void showGameUserCenter(final Activity activity) {
        SdkApiProxy.getIGameSdk().showUserCenter(activity);
    }

    /**
     * 显示用户隐私弹窗
     *
     * @param activity
     * @param callBack
     */
    public void showPrivacyDialog(final Activity activity, final IGameCallBack<String> callBack) {
        // The privacy dialog is shown from the UI thread, so it can be called safely from a worker
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getIGameSdk().showPrivacyDialog(activity, callBack);
            }
        });
    }

    /**
     * 显示url内容
     *
     * @param activity
     * @param callBack
     */
    public void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> callBack) {
        SdkApiProxy.getIGameSdk().showWebViewWithUrl(activity, url, callBack);
    }

    /**
     * 提交扩展数据
     *
     * @param activity
     * @param eventType
     * @param data
     */
    public void submitExtraData(Activity activity, String eventType, HashMap<String, Object> data) {
        // The event type and map are passed on unchanged; any validation is left to the
        // implementation.
        SdkApiProxy.getIGameSdk().submitExtraData(activity, eventType, data);
    }
}
