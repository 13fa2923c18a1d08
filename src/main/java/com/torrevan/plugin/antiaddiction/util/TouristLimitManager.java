/*
 * Tracks play time for users under anti-addiction control and decides when to cut them off.
 * startTimer runs a CountDownTimer whose finish reports the elapsed seconds and restarts itself
 * with Constant.REPORTINTERVAL. The report reply is stored in trouristDuration, which
 * HeartbeatTimer also reads, and goes through checkAndChangeState, which may call changeState to
 * ask the server whether the user is now limited. All state is static: queryInProgress stops a
 * second state query from starting while one is in progress, and requestCount counts failed
 * queries since the last reply, forcing the child-limit dialog at five.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.EdfSLSUtils;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TouristLimitManager {
    /**
     * Splits each period into five ticks: startTimer(60) runs 60000 ms with a tick every 12000 ms.
     */
    private static int tickCount = 5;

    /**
     * Set true by the first onTick, which the CountDownTimer delivers through its handler after
     * start(). It is set false in onFinish and in stopTimer.
     */
    private static boolean timing = false;
    private static CountDownTimer countDownTimer;
    public static TrouristDuration trouristDuration;
    private static int requestCount;//请求次数
    public static boolean queryInProgress;//是否查询进行中，防止其他地方多次查询
    public static boolean touristEnabled;
    private static CountDownTimer pendingTimer;


    public static boolean isTiming() {
        return timing;
    }


    public static int getRequestCount() {
        return requestCount;
    }


    public static int addRequestCount(int count) {
        return requestCount += count;
    }

    /**
     * Returns null without starting anything when time is zero or negative, or while the stored
     * timer is ticking. Otherwise a new timer is created, stored in countDownTimer and started.
     */
    public static synchronized CountDownTimer startTimer(final int time) {
        if (time <= 0) {
            return null;
        }
        // time is in seconds. Values above 2147483 overflow the int product.
        final int totalMs = time * 1000;
        int interval = totalMs / tickCount;
        if (countDownTimer != null) {
            if (isTiming()) {
                return null;
            }
        }
        LogUtils.e("TimerUtils", " startTimer ======== " + totalMs + " ===interval=== " + interval);
        countDownTimer = new CountDownTimer(totalMs, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isTiming()) {
                    setTiming(true);
                }
            }

            @Override
            public void onFinish() {
                // 计时结束后上报时长并重新开始计时
                setTiming(false);
                reportTouristTime(totalMs / 1000);
                TouristLimitManager.startTimer(Constant.REPORTINTERVAL);
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    private static void requestTouristTime(int trouristTime) {
        // On success the fields are read with optLong, so a missing field counts as 0. A JSON
        // parse error is only logged, and trouristDuration keeps its old value.
        HttpHelper.touristTimeReport(trouristTime, new GsonCallback<String>() {
            @Override
            public void onFailure(String e) {
                if (!TextUtils.isEmpty(e)) {
                    LogUtils.e("EDF", "touristTimeReport onFailure 上报失败,e==" + e);
                }
                // A failed report still starts a state query with all-zero durations for a
                // logged-in user who does not have both adult flags set.
                if (Constant.USERID != null && (!Constant.isAdult || !Constant.isParentSetAdult)) {
                    LogUtils.e("EDF", "touristTimeReport 返回失败。");
                    TrouristDuration duration = new TrouristDuration(0, 0, 0);
                    changeState(duration);
                }
            }

            @Override
            public void onFinish(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        long curDayDuration = object.optLong("curDayDuration");
                        long totalDuration = object.optLong("totalDuration");
                        long currentTime = object.optLong("currentTime");
                        TrouristDuration result = new TrouristDuration(curDayDuration, totalDuration, currentTime);
                        trouristDuration = result;

                        onDurationUpdated(trouristDuration);
                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "test log");
                    }
                } else {
                    LogUtils.e("EDF", "touristTimeReport 返回结果为null");
                }
            }
        });
    }

    public static boolean setTiming(boolean value) {
        return timing = value;
    }

    public static int setRequestCount(int count) {
        return requestCount = count;
    }


    // 界面恢复时向服务器查询时长
    public static void resumeQuery() {
        // Reports REPORTINTERVAL seconds, not a measured time, and only when a user id is set.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            LogUtils.i("EDF", "界面恢复，请求服务器查询结果");
            requestTouristTime(Constant.REPORTINTERVAL);
        }
    }

    public static void onDurationUpdated(TrouristDuration result) {
        checkAndChangeState(result);
    }


    public static void reportTouristTime(int second) {
        //上报游客时长
        requestTouristTime(second);
    }


    /**
     * 查询是否需要下线；连续失败达到5次时直接下线。
     */
    public static void changeState(TrouristDuration result) {
        EdfSLSUtils.minor_limit_time_start(Constant.CONTEXT, new HashMap<String, Object>());
        LogUtils.i("EDF", "requestTime==" + requestCount);
        // requestCount rises only in the query's onFailure and is zeroed by any onFinish, so five
        // failed queries since the last reply cut off a non-adult without asking the server again,
        // and the count restarts from 0.
        if (requestCount >= 5 && (!Constant.isAdult || !Constant.isParentSetAdult)) {
            LogUtils.i("EDF", "changeState 请求次数大于等于5次，直接下线....");
            AntiAddictionManager.getInstance().stopHeartReport();
            LimitDialogLauncher.showChildLimit(Constant.CONTEXT, 1);
            requestCount = 0;
            EdfSLSUtils.minor_limit_fail_exceed(Constant.CONTEXT, new HashMap<String, Object>());
        } else {
            // The flag is cleared on failure, on null data and on a NORMAL reply. After a limited
            // reply it stays true, so every later changeState call in this process that does not
            // hit the five-failure cutoff returns here.
            if (queryInProgress) {
                LogUtils.i("EDF", "changeState 是否下线查询进行中,其他请求触发跳过....");
                return;
            }
            queryInProgress = true;

            try {
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("user_id", Constant.USERID);
                EdfSLSUtils.minor_play_in_limit_time(Constant.CONTEXT, dataMap);
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "Exception");
            }
            HttpHelper.AntiStateChange(Constant.CONTEXT, result, new GsonCallback<ResultBean<LimitState>>() {
                        @Override
                        public void onFailure(ResultBean resultBean) {
                            LogUtils.e("EDF", "AntiStateChange 服务器异常。requestTime==" + TouristLimitManager.getRequestCount());
                            TouristLimitManager.queryInProgress = false;
                            TouristLimitManager.addRequestCount(1);
                            if (resultBean != null) {
                                LogUtils.e("changeState: code= " + resultBean.getCode() + ",msg= " + resultBean.getMsg());
                                Map<String, Object> dataMap = new HashMap<String, Object>();
                                dataMap.put("code", resultBean.getCode());
                                dataMap.put("msg", resultBean.getMsg());
                                EdfSLSUtils.minor_limit_time_fail(Constant.CONTEXT, dataMap);
                            }
                        }

                        @Override
                        public void onFinish(ResultBean<LimitState> resultBean) {
                            // Any reply that reaches onFinish resets the failure count, including
                            // one with null data.
                            TouristLimitManager.setRequestCount(0);
                            Map<String, Object> dataMap = new HashMap<String, Object>();
                            if (resultBean.getData() == null) {
                                TouristLimitManager.queryInProgress = false;
                                return;
                            }
                            // Any state other than "NORMAL", a null state included, counts as
                            // limited, stops the heartbeat report and shows the child-limit
                            // dialog.
                            if (!"NORMAL".equals(resultBean.getData().getAntiAddictState())) {
                                Constant.ANTIADDICT_SOURCE_Login = resultBean.getData().getAntiAddictSource();
                                LogUtils.i("EDF", "AntiStateChange ANTIADDICT_SOURCE_Login==" + Constant.ANTIADDICT_SOURCE_Login);
                                dataMap.put("isLimit", true);
                                AntiAddictionManager.getInstance().stopHeartReport();
                                LimitDialogLauncher.showChildLimit(Constant.CONTEXT, 1);
                            } else {
                                TouristLimitManager.queryInProgress = false;
                                dataMap.put("isLimit", false);
                            }
                            EdfSLSUtils.minor_limit_time_success(Constant.CONTEXT, dataMap);
                        }
                    }
            );
        }
    }

    /**
     * Calls changeState only when the game-time limit is on, totalDuration is non-zero, real-name
     * info exists with status NPPA_SUC or THIRD_SUC, the user lacks at least one of the two adult
     * flags, and CommonUtils.isInLimitTime accepts the server's currentTime.
     */
    private static void checkAndChangeState(TrouristDuration trouristDuration) {
        LogUtils.e("TimerUtils", " TrouristDuration ======getTotalDuration== " + trouristDuration.getTotalDuration() + " ===getCurDayDuration=== " + trouristDuration.getCurDayDuration() + "===getCurrentTime===" + trouristDuration.getCurrentTime());
        if (!Constant.GAMETIMELIMIT) {
            return;
        }
        //若游戏累计总时长为0时，不查询
        if (trouristDuration.getTotalDuration() == 0) {
            return;
        }

        if (AntiAddictionManager.getInstance().getRealNameInfo() == null) return;
        String realNameStatus = AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus();
        if (!TextUtils.isEmpty(realNameStatus) && "NPPA_SUC".equals(realNameStatus) || "THIRD_SUC".equals(realNameStatus)) {
            // Users with both adult flags set fall into this empty branch and are never queried.
            if (Constant.isAdult && Constant.isParentSetAdult) {
            } else {
                if (CommonUtils.isInLimitTime(trouristDuration.getCurrentTime())) {
                    changeState(trouristDuration);
                }
            }
        }
    }

    public static void stopTimer() {
        // Does nothing if no timer was ever created. Otherwise it cancels the timer and clears
        // timing, so the next startTimer call can start a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timing = false;
        }
    }
}
