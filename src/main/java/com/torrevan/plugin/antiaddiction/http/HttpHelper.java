/*
 * Wraps each server call the module makes: it builds the query string through ApiClient,
 * serialises a request bean with Gson, and either posts it via ApiClient or hands encrypted JSON
 * to TimeReporter. antiInit also reads the reply, copies real-name and adult state into Constant
 * and AntiAddictionManager, and fires limit dialogs and manager callbacks. The time-report builder
 * reads the Constant fields that antiInit writes, so it depends on antiInit having completed for
 * real-name data to be included.
 */
package com.torrevan.plugin.antiaddiction.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.LimitKickReport;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextInitBean;
import com.torrevan.plugin.antiaddiction.bean.TimeReportBean;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.LimitDialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    /**
     * The shared ApiClient singleton, so every call here also replaces that client's params map.
     */
    private static final ApiClient apiClient = ApiClient.getInstance();

    /**
     * 初始化接口
     */
    public static void antiInit(Activity activity, String token, boolean isNotShowLoading) {
        // The token goes in the Authorization header, and the body is an empty MRequestBase.
        // Loading is shown unless isNotShowLoading is true.
        String url = "/login/realName/query?";
        url = url + apiClient.buildQuery();
        LogUtils.d("antiInit:" + url);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", token);

        MRequestBase requestBase = new MRequestBase();

        apiClient.postWithHeaders(activity, url, new Gson().toJson(requestBase), header, isNotShowLoading, new GsonCallback<ResultBean<InitBean>>() {
            @Override
            public void onFinish(ResultBean<InitBean> resultBean) {
                InitBean initBean = resultBean.getData();
                if (initBean != null) {

                    AntiAddictionManager.getInstance().setRealNameInfo(initBean);

                    // State and ID are only overwritten when a status comes back, so an empty
                    // status keeps the previous REAL_NAME_ID.
                    if (!TextUtils.isEmpty(initBean.getRealNameStatus())) {
                        Constant.REAL_NAME_STATE = initBean.getRealNameStatus();
                        Constant.REAL_NAME_ID = initBean.getRealNameId();
                    }
                    Constant.isAdult = initBean.isAdult();
                    // A missing parentSetAdult value counts as true.
                    Constant.isParentSetAdult = initBean.getParentSetAdult() == null ? true : initBean.getParentSetAdult();
                    // A daily limit shows dialog 1 and returns at once, skipping the real-name
                    // report and every callback below. A game-time limit shows dialog 2 but
                    // carries on.
                    if ("MINOR_DAILY_LIMIT".equals(initBean.getAntiAddictState())) {
                        LimitDialogLauncher.showChildLimit(activity, 1);
                        return;
                    } else if ("MINOR_GAME_TIME_LIMIT".equals(initBean.getAntiAddictState())) {
                        LimitDialogLauncher.showChildLimit(activity, 2);
                    }
                    // Only "NPPA_SUC" counts as success here. Any other status, including empty,
                    // goes to the fail report.
                    if ("NPPA_SUC".equals(initBean.getRealNameStatus())) {
                        CommonUtils.sdkRealnameV2(activity);
                    } else {
                        CommonUtils.sdkRealnameFailV2(activity);
                    }
                    // Any state other than "NORMAL", for example "MINOR_GAME_TIME_LIMIT", reports
                    // 205 to the anti callback and also passes the bean to a waiting query
                    // callback.
                    if (!"NORMAL".equals(initBean.getAntiAddictState())) {
                        AntiAddictionManager.getInstance().getAntiCallback().state(205, GetResUtils.getString(activity, "antiaddiction_user_limit"));
                        if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                            AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(initBean);
                        }
                    } else {
                        // In the normal state, a waiting query callback takes the result alone.
                        // The info-change callback and the 200/207 anti-callback state fire only
                        // when no query callback is set.
                        if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                            AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(initBean);
                            return;
                        }
                        if (AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack() != null) {
                            AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack().result(initBean);
                        }
                        if ("NPPA_SUC".equals(initBean.getRealNameStatus()))
                            AntiAddictionManager.getInstance().getAntiCallback().state(200, GetResUtils.getString(activity, "login_success"));
                        else
                            AntiAddictionManager.getInstance().getAntiCallback().state(207, GetResUtils.getString(activity, "login_antiaddiction_fail"));
                    }

                }

            }

            // The anti callback does not hear about failures; the waiting query (or else the
            // info-change) callback gets a null bean.
            @Override
            public void onFailure(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.e("antiInit onFailure code= " + resultBean.getCode() + ",msg= " + resultBean.getMsg());
                }
                if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                    AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(null);
                } else if (AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack() != null) {
                    AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack().result(null);
                }
            }
        });
    }


    /**
     * 时间通知接口  游客
     */
    public static void touristTimeReport(long time, GsonCallback callback) {
        // Debug and live builds use different hosts, but both post to the same online path.
        String url = Constant.ISDEBUG ? "https://dmptest.vendor.example/server/sdk/online?" : "https://dmp.vendor.example/server/sdk/online?";
        url = url + apiClient.buildQuery();

        // The long is narrowed to int, so values beyond the int range wrap. A null JSON from the
        // builder is still passed to TimeReporter.
        TimeReporter.sendTimeReport(url, creteReportTimeJson((int) time), callback);
    }

    /**
     * 拼接游客提交防沉迷成人上报json
     */
    private static String creteReportTimeJson(int time) { //反沉迷成人


        // Without a user ID or package name no report body is built, and null is returned.
        if (TextUtils.isEmpty(Constant.USERID) || TextUtils.isEmpty(Constant.APP_PACKAGE_NAME)) {
            return null;
        }

        TimeReportBean timeReportBean = new TimeReportBean();

        timeReportBean.setIntervalTs(time);
        // When no real-name status is known, any stored ID is sent. Once a status exists, the ID
        // is sent only for "NPPA_SUC" or "THIRD_SUC", so a known status other than these leaves it
        // unset.
        if (TextUtils.isEmpty(Constant.REAL_NAME_STATE)) {
            if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                timeReportBean.setRealNameId(Constant.REAL_NAME_ID);
            }
        } else {
            if ("NPPA_SUC".equals(Constant.REAL_NAME_STATE) || "THIRD_SUC".equals(Constant.REAL_NAME_STATE)) {
                if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                    timeReportBean.setRealNameId(Constant.REAL_NAME_ID);
                }
            }
        }

        timeReportBean.setLimitType(Constant.GAME_TIME_LIMIT_TYPE);
        timeReportBean.setAccountId(Constant.USERID);

        return new Gson().toJson(timeReportBean);
    }

    /*初始化
    游客状态延时时间*/
    public static void getTimestamp(GsonCallback callback) {
        String url = Constant.ISDEBUG ? "https://dmptest.vendor.example/server/sdk/online?" : "https://dmp.vendor.example/server/sdk/online?";
        url = url + apiClient.buildQuery();
        TimeReportBean timeReportBean = new TimeReportBean();
        // Posts a fixed report to the same endpoint as touristTimeReport: account "0", real-name
        // "0", limit type 0 and interval 1. The callback receives whatever data the reply carries.
        timeReportBean.setAccountId("0");
        timeReportBean.setRealNameId("0");
        timeReportBean.setLimitType(0);
        timeReportBean.setIntervalTs(1);

        TimeReporter.sendTimeReport(url, new Gson().toJson(timeReportBean), callback);
    }


    public static void getGlobalTextMessage(Context context, String versionCode, AntiAddictionManager.InitCallBack initCallback) {
        String url = "/login/user/getTips?";
        url = url + apiClient.buildQuery();
        LogUtils.d("getGlobalTextMessage:" + url);
        RealNameTextInitBean initBean = new RealNameTextInitBean();
        initBean.setVersion(versionCode);

        // Sent with loading hidden. On success the texts are stored by ParseTextUtils keyed on
        // versionCode before INIT_SUCCESS is reported, so listeners see the texts already saved.
        apiClient.post(context, url, new Gson().toJson(initBean), true, new GsonCallback<ResultBean<RealNameTextBean>>() {
            @Override
            public void onFinish(ResultBean<RealNameTextBean> resultBean) {
                RealNameTextBean textBean = resultBean.getData();
                // Null data stores no texts and reports failure.
                if (textBean == null) {
                    initCallback.state(AntiAddictionManager.INIT_FAIL, "init fail");
                    return;
                }
                ParseTextUtils.parseRealNameText(context, versionCode, textBean);
                initCallback.state(AntiAddictionManager.INIT_SUCCESS, "success");
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                if (resultBean != null)
                    LogUtils.e("getGlobalTextMessage ", resultBean.getMsg());
                initCallback.state(AntiAddictionManager.INIT_FAIL, "init fail");
            }
        });
    }

    public static void AntiStateChange(Context context, TrouristDuration trouristDuration, GsonCallback<ResultBean<LimitState>> callback) {
        String url = "/login/antiAddict/report?";
        url = url + apiClient.buildQuery();
        LogUtils.d("AntiStateChange:" + url);
        Map<String, String> header = new HashMap<>();
        // Uses the stored USER_TOKEN, not a token argument, so it must already be set before this
        // call.
        header.put("Authorization", Constant.USER_TOKEN);

        LimitKickReport limitKickReport = new LimitKickReport();
        // Both durations are narrowed from long to int, and the callback passed in receives the
        // reply unchanged.
        limitKickReport.setDailyDuration((int) trouristDuration.getCurDayDuration());
        limitKickReport.setTotalDuration((int) trouristDuration.getTotalDuration());

        apiClient.postWithHeaders(context, url, new Gson().toJson(limitKickReport), header, true, callback);

    }

}
