/*
 * Sends anti-addiction analytics events through Point.reportCustomLog. Each public method only
 * fixes the event name and passes it to report. report uses that name both as the event and as the
 * fourth argument, alongside the fixed strings "minor" and "sdkclient". The data map is handed
 * over unchanged, so the method never inspects or copies it.
 */
package com.torrevan.baselib.log;

import android.content.Context;

import com.jtly.jtlyanalyticsV2.Point;

import java.util.Map;

/**
 * Anti-addiction ("minor") events, each sent under its own method name. With no context nothing is
 * sent.
 */
public class EdfSLSUtils {

    private static void report(Context context, String event, Map<String, Object> data) {
        // A null context returns early and never reaches Point, so the event is dropped and
        // nothing is logged.
        if (context == null) {
            return;
        }
        Point.reportCustomLog(context, event, "minor", event, "sdkclient", data);
    }

    public static void minor_limit_time_start(Context context, Map<String, Object> data) {
        report(context, "minor_limit_time_start", data);
    }

    public static void minor_limit_fail_exceed(Context context, Map<String, Object> data) {
        report(context, "minor_limit_fail_exceed", data);
    }

    public static void minor_play_in_limit_time(Context context, Map<String, Object> data) {
        report(context, "minor_play_in_limit_time", data);
    }

    public static void minor_limit_time_fail(Context context, Map<String, Object> data) {
        report(context, "minor_limit_time_fail", data);
    }

    public static void minor_limit_time_success(Context context, Map<String, Object> data) {
        report(context, "minor_limit_time_success", data);
    }

    public static void minor_limit_time_view(Context context, Map<String, Object> data) {
        report(context, "minor_limit_time_view", data);
    }
}
