/*
 * Implements IGameSdk by forwarding each game-facing call to the SDK class that handles it.
 * Lifecycle hooks store contexts, request device IDs, prepare the cloud-game helper, and pause or
 * resume the anti-addiction heartbeat, play-time tracking and tourist counting alongside the
 * floating buoy. Login, logout, account switching and phone binding go to LoginManager. Pay goes
 * to PayManager and PayHelper, events to GameEventTools, and web pages to WebManagerCenterActivity
 * or BuoyWebActivity. For real-name calls, a callback is registered with AntiAddictionManager
 * before the query or page is triggered, so the reply is routed back to the game's IGameCallBack.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.logic.configs.Global;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.floatview.BuoyWebActivity;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.BuoyConfigsBean;
import com.torrevan.logic.google.zxing.activity.QrCodeScanActivity;
import com.torrevan.logic.login.bean.RealNameInfo;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.thirdparty.DouYinUtils;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.login.thirdparty.XJLeagueLogin;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.dialog.ExitDialog;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.IGameSdk;
import com.torrevan.logic.pay.PayHelper;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.GameEventTools;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

import java.util.HashMap;

/**
 * The IGameSdk behind SdkApiManager (SdkApiProxy loads it through getInstance): each call handed to
 * the class that does its job.
 */
public class EdfSDKManager implements IGameSdk {
    /**
     * Eager singleton with no fields; all state lives in the classes it calls.
     */
    private static final EdfSDKManager INSTANCE = new EdfSDKManager();

    private EdfSDKManager() {
    }

    public static EdfSDKManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void appAttachBaseContext(Application application) {
        DevUtil.attachBaseContext(application);
    }

    @Override
    public void appOnCreate(Application application) {
        // The application context is stored first, then device IDs are requested through
        // MSADeviceIdUtil, then the cloud-game helper gets the application. The brand check needs
        // no activity, which is why null is passed to it.
        SDKInitManager.setAppContext(application);
        MSADeviceIdUtil.initMiit(application);
        DouYinUtils.getInstance().setGbCreate(application);
        // the brand decides the login screen's OPPO or realme item
        OPPOLoginAndPay.getInstance().isOppoOwnBrand(null);
    }

    @Override
    public void onCreate(Activity activity) {
        SDKInitManager.setMainActivity(activity);
        DouYinUtils.getInstance().setGameMainActivity(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Restarts the heartbeat, play-time tracking and tourist counting that onPause stops, so
        // they run only while the game activity is in front.
        AntiAddictionManager.getInstance().resumeHeartReport();
        AntiAddictionManager.getInstance().createTimeTrackStart();
        TouristLimit.resumeCounting();
        // The buoy shows only for a logged-in user (non-empty Global.USER_TOKEN) whose float
        // config has buoySwitch "1". A null config or any other switch value keeps it hidden.
        if (!TextUtils.isEmpty(Global.USER_TOKEN) && Global.floatViewConfig != null
                && "1".equals(Global.floatViewConfig.getBuoySwitch())) {
            DragonControllerView.getInstance(activity).showDragon(0, 100);
        }
    }

    @Override
    public void onPause(Activity activity) {
        AntiAddictionManager.getInstance().stopHeartReport();
        AntiAddictionManager.getInstance().stopTimeTrack();
        TouristLimit.pauseCounting();
        // The buoy is hidden on every pause, whether it was shown or not.
        DragonControllerView.getInstance(activity).hideDragon();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // QQ login results that arrive at the game's own activity are forwarded the same way the
        // login screen forwards its own.
        QQLogin.getInstance().activityResult(requestCode, resultCode, data);
    }

    /** The XJ league app hands the player back as <package>://login/authorization/index?nickName=&userId=&unionId=&token= */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null && activity.getPackageName().equals(uri.getScheme()) && "login".equals(uri.getHost())) {
            XJLeagueLogin.getInstance().xjLeagueLoginServer(activity, uri.getQueryParameter("nickName"),
                    uri.getQueryParameter("userId"), uri.getQueryParameter("unionId"), uri.getQueryParameter("token"));
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void doInit(Activity activity, boolean isLandscape, IGameCallBack<String> callBack) {
        SDKInitManager.doInit(activity, isLandscape, callBack);
    }

    @Override
    public void doLogin(Activity activity, IGameCallBack<LoginResult> callBack) {
        LoginManager.getInstance().doLogin(activity, callBack);
    }

    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean preOrderParamBean, PayManager.PayCallBackListener payCallBackListener) {
        // The listener is set before the order starts, so the cashier's result has a receiver.
        PayManager.getInstance().setPayCallBackListener(payCallBackListener);
        // an order placed from a PC pay code: the cashier's finish reports to the PC (JSbridge.zfFinishNotify)
        Global.PC_QRCODE_STATE_PAY_UUID = preOrderParamBean.getUuid();
        PayHelper.goInitpay(activity, preOrderParamBean);
    }

    @Override
    public void doLogout(Activity activity) {
        LoginManager.getInstance().doLogout(activity, 1);
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        LoginManager.getInstance().switchAccount(activity);
    }

    @Override
    public String getChannelSortId(Context context) {
        return String.valueOf(AssetsUtils.getChannelSortId(context));
    }

    /** The user centre is the buoy config's main page, opened in the SDK's H5 page (JSbridge). */
    @Override
    public void showUserCenter(final Activity activity) {
        // The buoy configs are fetched on every call rather than taken from
        // Global.floatViewConfig.
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.GET_BUOY_CONFIGS, RequestHttp.body(), false,
                new GsonCallback<ResultBean<BuoyConfigsBean>>() {
                    @Override
                    public void onFinish(ResultBean<BuoyConfigsBean> result) {
                        // A successful reply without data opens nothing and shows no toast.
                        if (result.getData() != null) {
                            openWeb(activity, result.getData().getMainUrl());
                        }
                    }

                    @Override
                    public void onFailure(ResultBean<BuoyConfigsBean> result) {
                        ToastUtils.show(activity, GetResUtils.getString(activity, "api_server_error"));
                    }
                });
    }

    @Override
    public void submitExtraData(Activity activity, String eventType, HashMap<String, Object> data) {
        GameEventTools.reportByGameEvent(activity, eventType, data);
    }

    /** Confirm: onSuccess, then the process ends; cancel: onFailure(0). A cloud game exits through its host. */
    @Override
    public void doExitGame(Activity activity, final IGameCallBack<String> callBack) {
        // In a cloud game no dialog is shown and callBack is never called.
        if (DouYinUtils.getInstance().isRunningCloud()) {
            DouYinUtils.getInstance().exitCloudGame();
            return;
        }
        final ExitDialog exitDialog = new ExitDialog(activity);
        exitDialog.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is told before the dialog handles a confirm; for a cancel the dialog
                // handles the click first and then the game is told.
                callBack.onSuccess("exit");
                exitDialog.onClick(v);
            }
        });
        exitDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.onClick(v);
                callBack.onFailure(0, "cancel");
            }
        });
        exitDialog.show();
    }

    @Override
    public void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack) {
        // Answers at once with the Constant.NEEDLOGINAUTH flag, without any request.
        callBack.onSuccess(Constant.NEEDLOGINAUTH);
    }

    /** The real-name page's close queries the info again; that answer (or its failure) goes to the game. */
    @Override
    public void gotoRealNameWithComplete(Activity activity, final IGameCallBack<RealNameResult> callBack) {
        // Registering the callback first is what lets the query that follows the page's close
        // reach the game; without a session the page is not opened.
        if (waitRealNameQuery(callBack)) {
            AntiAddictionManager.getInstance().showNoticeView(activity);
        }
    }

    @Override
    public void checkUserRealNameStatus(Activity activity, final IGameCallBack<RealNameResult> callBack) {
        // Same order as gotoRealNameWithComplete: callback first, then the query.
        if (waitRealNameQuery(callBack)) {
            AntiAddictionManager.getInstance().queryRealNameInfo(activity);
        }
    }

    /** Kept as the listener for later changes; the info is queried again now. */
    @Override
    public void realNameInfoChange(Activity activity, final IGameCallBack<RealNameResult> callBack) {
        // This listener is not cleared after an answer, unlike the one-shot query callback in
        // waitRealNameQuery.
        AntiAddictionManager.getInstance().setRealNameInfoChangeCallBack(new AntiAddictionManager.RealNameInfoChangeCallBack() {
            @Override
            public void result(InitBean bean) {
                answerRealName(callBack, bean);
            }
        });
        AntiAddictionManager.getInstance().queryRealNameInfo(activity);
    }

    /** Without a real-name session (antiStart stores the token) onFailure at once; else the next query answer goes to callBack once. */
    private static boolean waitRealNameQuery(final IGameCallBack<RealNameResult> callBack) {
        // The session check uses the anti-addiction plugin's Constant.USER_TOKEN, not
        // Global.USER_TOKEN.
        if (TextUtils.isEmpty(Constant.USER_TOKEN)) {
            callBack.onFailure(-1, "no real-name session");
            return false;
        }
        AntiAddictionManager.getInstance().setRealNameQueryCallBack(new AntiAddictionManager.RealNameQueryResultCallBack() {
            @Override
            public void result(InitBean bean) {
                // Cleared before answering, so a single query answer goes to this game callback
                // only once.
                AntiAddictionManager.getInstance().setRealNameQueryCallBackNull();
                answerRealName(callBack, bean);
            }
        });
        return true;
    }

    /** A null bean is the query's failure. */
    private static void answerRealName(IGameCallBack<RealNameResult> callBack, InitBean bean) {
        if (bean == null) {
            callBack.onFailure(-1, "real-name query failed");
        } else {
            callBack.onSuccess(toRealNameResult(bean));
        }
    }

    /** realNameStatus 1 when verified (NPPA_SUC, THIRD_SUC), else 0; the age from the birthday. */
    private static RealNameResult toRealNameResult(InitBean bean) {
        RealNameResult result = new RealNameResult();
        result.setRealNameId(bean.getRealNameId());
        // Any other status, null included, gives 0. For example, "THIRD_SUC" gives 1 and an empty
        // status gives 0.
        result.setRealNameStatus("NPPA_SUC".equals(bean.getRealNameStatus()) || "THIRD_SUC".equals(bean.getRealNameStatus()) ? 1 : 0);
        Gson gson = new Gson();
        // The bean is converted through JSON into RealNameInfo, whose getAge supplies the age.
        // Fields carry over only where their JSON names match.
        result.setAge(gson.fromJson(gson.toJson(bean), RealNameInfo.class).getAge());
        return result;
    }

    /** Agree: onSuccess("agree"); disagree: onFailure(0, "disagree"). */
    @Override
    public void showPrivacyDialog(Activity activity, final IGameCallBack<String> callBack) {
        new PrivacyCheckDialog(activity, new PrivacyCheckDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                // The agreement is stored in Global.clickAgreement before the game is told; the
                // login screen's checkbox starts from the same flag.
                Global.clickAgreement = true;
                callBack.onSuccess("agree");
            }

            @Override
            public void onCancelClick() {
                callBack.onFailure(0, "disagree");
            }
        }).show();
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        // Both service entry points open the same Global.serviceUrl.
        BuoyWebActivity.startActivity(activity, Global.serviceUrl);
    }

    @Override
    public void showGameService(Activity activity) {
        BuoyWebActivity.startActivity(activity, Global.serviceUrl);
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> callBack) {
        openWeb(activity, url);
        // onSuccess is called right after the activity is started, not when the page loads or
        // closes.
        callBack.onSuccess(url);
    }

    private static void openWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    @Override
    public void pcScanQrCode(Activity activity) {
        activity.startActivity(new Intent(activity, QrCodeScanActivity.class));
    }

    @Override
    public void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> callBack) {
        // The callback is stored before the bind screen opens, so LoginManager can deliver the
        // bind result to the game.
        LoginManager.getInstance().setBindPhoneCallBack(callBack);
        LoginManager.getInstance().gotoBindPhone(activity, true);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        LoginManager.getInstance().setLogoutStateListener(callBack);
    }
}
