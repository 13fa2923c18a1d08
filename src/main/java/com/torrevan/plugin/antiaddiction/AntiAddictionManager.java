/*
 * Connects the host app's login and payment flows to real-name and minor play-time rules, keeping
 * most of its state in the static fields of Constant. init parses the app configuration and gets
 * the tip texts for the requested version, from the cache or over the network. antiStart must
 * follow setAntiCallBack: it copies login data into Constant, then either opens a limit dialog or
 * reports 200 or 207 through that callback. The report timer, the tourist time tracker, and the
 * query and notice methods depend on the user id or token that antiStart stores, and clear undoes
 * them.
 */
package com.torrevan.plugin.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.http.HttpHelper;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.HeartbeatTimer;
import com.torrevan.plugin.antiaddiction.util.TouristLimitManager;
import com.torrevan.plugin.antiaddiction.util.LimitDialogLauncher;
import com.torrevan.plugin.antiaddiction.view.PayLimitTipsDialog;

public class AntiAddictionManager {

    /**
     * 初始化成功
     */
    public static final int INIT_SUCCESS = 0;
    /**
     * 初始化失败
     */
    public static final int INIT_FAIL = 1;

    private InitCallBack initCallBack;

    private AntiCallBack mAntiCallBack;

    private RealNameQueryResultCallBack mQueryResultCallBack;

    private RealNameInfoChangeCallBack mInfoChangeCallBack;

    private CountDownTimer timer;  //每分钟上报的(设置)计时器

    private HeartbeatTimer timeTrackerUtils; //游客计时


    private InitBean realNameInfo;  //实名信息

    /**
     * Static, so it outlives any single call; only init sets it, from the params JSON.
     */
    private static RealNameConfigBean realNameConfigBean; //实名配置信息

    public interface InitCallBack {
        void state(int status, String msg);
    }

    //用户调用主动上报防沉迷信息以及次数 的回调
    public interface AntiCallBack {
        void state(int status, String msg);
    }

    public interface RealNameQueryResultCallBack {
        void result(InitBean bean);
    }

    public interface RealNameInfoChangeCallBack {
        void result(InitBean bean);
    }

    private AntiAddictionManager() {
    }

    /**
     * The holder class creates the single instance when AntiInstance is first loaded, so every
     * caller shares the same callbacks and timers.
     */
    public static AntiAddictionManager getInstance() {
        return AntiInstance.INSTANCE;
    }

    public static class AntiInstance {
        private static AntiAddictionManager INSTANCE = new AntiAddictionManager();

        private AntiInstance() {
        }
    }


    /**
     * 初始化
     *
     * @param params    app配置信息
     * @param tipsTextVersion 年份+版本号
     * @param callBack  初始化回调
     */
    public boolean init(Context context, String params, String tipsTextVersion, InitCallBack callBack) {
        Constant.APP_PACKAGE_NAME = context.getPackageName();
        Gson gson = new Gson();
        // Parsed and applied before the version check, so the configuration takes effect even when
        // init later returns false.
        realNameConfigBean = gson.fromJson(params, RealNameConfigBean.class);
        //初始化配置信息
        ParseTextUtils.parseRealNameConfig(realNameConfigBean);


        //获取当前年份+版本号
        String cachedVersion = ParseTextUtils.getRealnametext(context, "version");
        // init gives up only when there is neither a requested nor a cached version, returning
        // false without calling back.
        if (TextUtils.isEmpty(tipsTextVersion) && TextUtils.isEmpty(cachedVersion)) {
            return false;
        }
        // Cached text is used only on an exact match; e.g. cached "v1" with requested "v1"
        // succeeds at once, while requested "v2", or an empty request with cached "v1", goes to
        // the network with callBack passed on.
        if ((!TextUtils.isEmpty(cachedVersion)) && cachedVersion.equals(tipsTextVersion)) {
            //校验成功
            callBack.state(INIT_SUCCESS, "success");
        } else {
            //网络获取
            HttpHelper.getGlobalTextMessage(context, tipsTextVersion, callBack);
        }
        return true;
    }


    /**
     * 实名认证启动
     *
     * @param token                     登录返回的token
     * @param realNameInfo              登录返回的实名信息
     * @param gameConventionUrl         用户协议
     * @param childRuleUrl              儿童规则
     * @param privacyAgreementUrl       隐私协议
     * @param userMobile                用户手机号
     * @param isShowLogo                是否展示实名省logo
     * @param gameScreenOrientation     横竖屏
     */
    public void antiStart(Activity activity, String token, String userId, String realNameInfo,
                          String serverUrl, String gameConventionUrl, String childRuleUrl,
                          String privacyAgreementUrl, String userAgreementUrl,
                          String userMobile, boolean isShowLogo, int gameScreenOrientation) {

        // Each of these checks, in this order, ends the call without touching Constant or calling
        // the login callback.
        if (!Constant.NEEDLOGINAUTH) {
            //未打开开关
            return;
        }
        if (listener == null) {
            //实名认证的回调为null
            LogUtils.d("EDF", "请先设置实名制回调");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            //后台获取token为null
            ToastUtils.show(activity, GetResUtils.getString(activity, "antiaddiction_token_is_null"));
            return;
        }
        if (TextUtils.isEmpty(realNameInfo)) {
            //实名初始化信息为null
            ToastUtils.show(activity, GetResUtils.getString(activity, "antiaddiction_realname_info_null"));
            return;
        }

        // Values go into Constant before the state checks, so they are set even when a limit
        // dialog ends the call below.
        Constant.USERID = userId;
        Constant.USER_TOKEN = token;
        Constant.CONTEXT = activity;


        Constant.SERVER_URL = serverUrl; //游戏服务端地址

        Constant.gameConventionUrl = gameConventionUrl;
        Constant.childRuleUrl = childRuleUrl;
        Constant.privacyAgreementUrl = privacyAgreementUrl;
        Constant.userAgreementUrl = userAgreementUrl;
        Constant.userMobile = userMobile;
        Constant.isShowLogo = isShowLogo;
        Constant.gameScreenOrientation = gameScreenOrientation;

        Gson gson = new Gson();
        InitBean initBean = gson.fromJson(realNameInfo, InitBean.class);
        // getInstance returns this same object, so this sets realNameInfo on it directly.
        AntiAddictionManager.getInstance().setRealNameInfo(initBean);
        Constant.REAL_NAME_ID = initBean.getRealNameId();
        Constant.REAL_NAME_STATE = initBean.getRealNameStatus();
        Constant.ANTIADDICT_SOURCE_Login = initBean.getAntiAddictSource();
        Constant.isAdult = initBean.isAdult();
        // e.g. parentSetAdult null or true gives true, and false gives false; together with
        // isAdult this decides whether createTimeTrackStart and stopTimeTrack act.
        Constant.isParentSetAdult = initBean.getParentSetAdult() == null ||
                            initBean.getParentSetAdult(); // 未设置时视为true
        LogUtils.i("EDF","isParentSetAdult=="+Constant.isParentSetAdult);
        LogUtils.i("EDF","ANTIADDICT_SOURCE_Login=="+Constant.ANTIADDICT_SOURCE_Login);


        // Minor limits are checked before real-name status, and both dialog paths return without
        // calling the login callback.
        if ("MINOR_GAME_TIME_LIMIT".equals(initBean.getAntiAddictState())) {
            //未成年人不在可玩时间
            LimitDialogLauncher.showChildLimit(activity, 2);
            return;
        }
        if ("MINOR_DAILY_LIMIT".equals(initBean.getAntiAddictState())) {
            //未成年 每日时长限制
            LimitDialogLauncher.showChildLimit(activity, 1);
            return;
        }


        // An empty status, THIRD_NOT or NPPA_NOT counts as not verified and opens the tourist
        // limit instead of reporting a result code.
        if (TextUtils.isEmpty(initBean.getRealNameStatus()) || "THIRD_NOT".equals(initBean.getRealNameStatus()) || "NPPA_NOT".equals(initBean.getRealNameStatus())) {
            //用户未实名
            LimitDialogLauncher.showTouristLimit(activity);
            return;
        }


        // Success needs both NORMAL and NPPA_SUC; e.g. NORMAL with a non-empty status not listed
        // above gets the failure handling and 207.
        if ("NORMAL".equals(initBean.getAntiAddictState()) && "NPPA_SUC".equals(initBean.getRealNameStatus())) {
            listener.state(200, GetResUtils.getString(activity, "login_success"));
        } else {
            CommonUtils.sdkRealnameFailV2(activity);
            listener.state(207, GetResUtils.getString(activity, "login_antiaddiction_fail"));
        }

    }


    /**
     * 开始上报方法
     */
    public void createHeartReport() {
        LogUtils.i("EDF", "time==" + timer + ",UserId==" + Constant.USERID);
        // Starts reporting only if no timer exists and antiStart has stored a user id; repeat
        // calls while a timer exists do nothing.
        if (timer == null && !TextUtils.isEmpty(Constant.USERID)) {
            LogUtils.i("EDF", "REPORTINTERVAL===" + Constant.REPORTINTERVAL);
            timer = TouristLimitManager.startTimer(Constant.REPORTINTERVAL);
        }
    }

    /**
     * 停止方法
     */
    public void stopHeartReport() {
        // Nulling the field lets a later createHeartReport or resumeHeartReport start a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TouristLimitManager.stopTimer();
    }

    /**
     * 重启方法
     */
    public void resumeHeartReport() {
        // Resumes the query first, then starts a timer only if none exists, so resuming while one
        // runs leaves it in place.
        TouristLimitManager.resumeQuery();
        if (timer == null && !TextUtils.isEmpty(Constant.USERID)) {
            timer = TouristLimitManager.startTimer(Constant.REPORTINTERVAL);
        }
    }

    /**
     * 清空所有数据接口
     */
    public void clear(Activity activity) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TouristLimitManager.stopTimer();
        if (timeTrackerUtils != null) {
            timeTrackerUtils.stop();
            timeTrackerUtils = null;
        }
        // Unlike stopHeartReport, this also stops the time track, resets Constant and turns
        // tourist mode off.
        Constant.reset();
        TouristLimitManager.touristEnabled = false;
    }


    /**
     * Login-result callback used by antiStart, separate from mAntiCallBack, which each
     * timeLimitPayTips call with NEEDPAYAUTH on replaces.
     */
    private AntiCallBack listener;

    public void setAntiCallBack(AntiCallBack callBack) {
        this.listener = callBack;
    }

    public AntiCallBack getAntiCallback() {
        return listener;
    }

    public void setRealNameQueryCallBack(RealNameQueryResultCallBack callBack) {
        this.mQueryResultCallBack = callBack;
    }

    public RealNameQueryResultCallBack getRealNameQueryCallBack() {
        return mQueryResultCallBack;
    }

    public void setRealNameQueryCallBackNull() {
        this.mQueryResultCallBack = null;
    }

    public InitBean getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(InitBean realNameInfo) {
        this.realNameInfo = realNameInfo;

    }


    public void setRealNameInfoChangeCallBack(RealNameInfoChangeCallBack callBack) {
        this.mInfoChangeCallBack = callBack;
    }

    public RealNameInfoChangeCallBack getRealNameInfoChangeCallBack() {
        return mInfoChangeCallBack;
    }

    /**
     * 查询
     *
     * @param activity
     */
    public void queryRealNameInfo(Activity activity) {
        // Does nothing without an activity or before a token is in Constant; the true flag is
        // passed on to HttpHelper.antiInit.
        if (activity == null || TextUtils.isEmpty(Constant.USER_TOKEN)) {
            return;
        }
        HttpHelper.antiInit(activity, Constant.USER_TOKEN, true);
    }


    /**
     * 游客实时检测是否达到限制
     */
    public void createTimeTrackStart() {

        // Unlike createHeartReport, this tests only for null, so an empty user id still starts
        // tracking.
        if (Constant.USERID == null) {
            return;
        }

        // Skipped only when both flags are true; e.g. isAdult true with parentSetAdult false is
        // still tracked.
        if (Constant.isAdult && Constant.isParentSetAdult ) { //成年人不做检测
            return;
        }
        LogUtils.i("EDF","======createTimeTrackStart=====");
        timeTrackerUtils = new HeartbeatTimer();
        timeTrackerUtils.start();
    }

    /**
     * 停止游客检测
     */
    public void stopTimeTrack() {
        // Same gates as createTimeTrackStart, and a tracker must also exist.
        if (timeTrackerUtils == null || Constant.USERID == null) {
            return;
        }

        if (Constant.isAdult && Constant.isParentSetAdult) { //成年人不做检测
            return;
        }
        LogUtils.i("EDF","========stopTimeTrack=====isAfterNinePM=="+timeTrackerUtils.checkInLimitTime());
        timeTrackerUtils.stop();
        // The tracker is dropped only when the limit was reached; otherwise the stopped tracker is
        // kept. Without a successful time report yet, the check goes out with zero durations.
        if (timeTrackerUtils.checkInLimitTime()) { //达限制
            TrouristDuration duration = TouristLimitManager.trouristDuration;
            TouristLimitManager.changeState(duration != null ? duration : new TrouristDuration(0, 0, 0));
            timeTrackerUtils = null;
        }
    }


    /**
     * 用户查看隐私协议
     */
    public void showConfidentialityAgreement(Activity activity, String url) {

        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtils.e("EDF", "showConfidentialityAgreement activity or url is null");
            return;
        }
        // The url is kept in Constant.NDAUrl before the screen is launched; nothing opens when the
        // activity or url is missing.
        Constant.NDAUrl = url;

        LimitDialogLauncher.startSignNdaActivity(activity);
    }

    /**
     * 用户账户充值提醒
     *
     * @param activity
     * @param payType     支付方式
     * @param rechAmount  充值金额
     * @param mAntiCallBack
     */
    public void timeLimitPayTips(Activity activity, int payType, int rechAmount, AntiCallBack mAntiCallBack) {

        // With NEEDPAYAUTH off, nothing is shown, the callback is not stored and the pay flow ends
        // at once with 9010.
        if (Constant.NEEDPAYAUTH) {  //需要实名
            // Kept so getTimeLimitPayCallBack can return this same callback later.
            this.mAntiCallBack = mAntiCallBack;
            String content = ParseTextUtils.switchCode(activity, payType, rechAmount);
            // Empty text means no tip for this payment type and amount: the pay flow ends at once
            // with 9010; otherwise the dialog reports 9010 when it closes.
            if (TextUtils.isEmpty(content)) { //不再提示
                mAntiCallBack.state(9010, String.valueOf(payType));
                return;
            }
            // The dialog gets ParseTextUtils.limitType, a shared static value read right after
            // switchCode, together with the text.
            PayLimitTipsDialog dialog = new PayLimitTipsDialog(activity, content, ParseTextUtils.limitType); //展示提醒
            dialog.show();
        } else {
            mAntiCallBack.state(9010, String.valueOf(payType));
        }
    }

    public AntiCallBack getTimeLimitPayCallBack() {
        return this.mAntiCallBack;
    }


    /**
     * 展示提示框
     *
     * @param activity
     */
    public void showNoticeView(Activity activity) {
        // Like queryRealNameInfo, it needs an activity and a stored token; otherwise nothing is
        // shown.
        if (activity == null || TextUtils.isEmpty(Constant.USER_TOKEN)) {
            return;
        }
        LimitDialogLauncher.startRealNameActivity(activity);

    }


}
