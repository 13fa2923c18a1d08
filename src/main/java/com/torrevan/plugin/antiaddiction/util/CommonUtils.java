/*
 * Sends the SDK's analytics events and tells whether a moment falls in the minors' no-play
 * windows. Each public report method fills a parameter map and passes it to report, which adds the
 * function, type and sub-type names and the fixed source "sdkclient" before handing it to
 * Point.reportCustomLog. isInLimitTime reads its windows from Constant.NONAGEPROHIBITTIME and uses
 * toMinute to turn each bound into minutes since midnight.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jtly.jtlyanalyticsV2.Point;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Event reports of the SDK (sent through the analytics Point) and the minors' time-window check.
 */
public class CommonUtils {

    /**
     * A null context drops the event quietly before it reaches Point, and every report method
     * below goes through here, so none of them reports without a context.
     */
    private static void report(Context context, String function, String type, String subType, HashMap<String, Object> params) {
        if (context == null) {
            return;
        }
        Point.reportCustomLog(context, function, type, subType, "sdkclient", params);
    }

    /**
     * 界面点击/展示埋点，eventId 形如 "13_011_click"
     */
    public static void doPointClickData(Context context, String eventId, HashMap<String, Object> extra, String userId) {
        // When extra is given, user_id and event_id are written into that same map and overwrite
        // any such keys already in it; the event id also serves as the sub-type.
        HashMap<String, Object> params = extra == null ? new HashMap<String, Object>() : extra;
        params.put("user_id", userId);
        params.put("event_id", eventId);
        report(context, "sdk_point_click", "ui", eventId, params);
    }

    /**
     * True when the time (epoch ms, Beijing time) lies in a window of Constant.NONAGEPROHIBITTIME;
     * with no window from the config, no time is in one.
     */
    public static boolean isInLimitTime(long timeMillis) {
        if (TextUtils.isEmpty(Constant.NONAGEPROHIBITTIME)) {
            return false;
        }
        String windows = Constant.NONAGEPROHIBITTIME;
        // The calendar is fixed to GMT+08:00 so the time of day is Beijing time whatever the
        // device's zone; 23:30 Beijing, for example, gives minute 1410.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(timeMillis);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Windows are checked in order and the first hit wins; a window without exactly one '-' or
        // with a bound that does not parse is skipped, not treated as a failure of the whole
        // check.
        for (String window : windows.split(",")) {
            String[] range = window.trim().split("-");
            if (range.length != 2) {
                continue;
            }
            int start = toMinute(range[0]);
            int end = toMinute(range[1]);
            if (start < 0 || end < 0) {
                continue;
            }
            // 跨零点的时段（如 21:00-08:00）
            boolean in = start <= end ? minute >= start && minute < end : minute >= start || minute < end;
            // The start is inclusive and the end exclusive: "08:00-10:00" holds minutes 480 to
            // 599, so 10:00 is outside. A start after the end wraps midnight, so "22:00-08:00"
            // (1320, 480) holds 07:30 (450) but not 08:00, and equal bounds match no minute.
            if (in) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns "HH:mm" into minutes since midnight: "21:30" gives 1290 and a bare "21" gives 1260. A
     * part that is not a number yields -1, which isInLimitTime takes as an invalid window.
     */
    private static int toMinute(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 媒体充值上报
     */
    public static void recharge(Context context, int money, String amountType, String gameZfId, String zfId,
                                String channelZfId, String buyProductId, String method, String coupon) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("amount_type", amountType);
        params.put("game_zf_id", gameZfId);
        params.put("zf_id", zfId);
        params.put("channel_zf_id", channelZfId);
        params.put("buy_product_id", buyProductId);
        params.put("method", method);
        params.put("coupon", coupon);
        report(context, "sdk_recharge", "pay", "recharge", params);
    }

    public static void sdkInitiatedSuccessV2(Context context, String amount, String amountType, String gameZfId,
                                             String zfId, String payOrderId, String buyProductId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("amount_type", amountType);
        params.put("game_zf_id", gameZfId);
        params.put("zf_id", zfId);
        params.put("pay_order_id", payOrderId);
        params.put("buy_product_id", buyProductId);
        report(context, "sdk_initiated_success", "pay", "success", params);
    }

    public static void sdkCancellationV2(Context context) {
        report(context, "sdk_cancellation", "account", "cancellation", new HashMap<String, Object>());
    }

    public static void sdkRegister_startV2(Context context, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("register_type", type);
        report(context, "sdk_register_start", "login", type, params);
    }

    public static void sdkRealnameStartV2(Context context) {
        report(context, "sdk_realname_start", "realname", "start", new HashMap<String, Object>());
    }

    public static void sdkRealnameV2(Activity activity) {
        report(activity, "sdk_realname", "realname", "success", new HashMap<String, Object>());
    }

    public static void sdkRealnameFailV2(Activity activity) {
        report(activity, "sdk_realname_fail", "realname", "fail", new HashMap<String, Object>());
    }

    /**
     * kind: "family_limit"（家长守护平台）或 "minority_limit"
     */
    public static void sdkLoginLimitV2(Context context, String kind) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit_type", kind);
        report(context, "sdk_login_limit", "login", kind, params);
    }
}
