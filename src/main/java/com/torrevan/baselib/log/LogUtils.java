package com.torrevan.baselib.log;

import android.content.Context;
import android.util.Log;

import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * Log wrapper. The one-argument forms log under "EDF". A null message is logged as "null", since
 * android.util.Log rejects null.
 */
public final class LogUtils {
    private static final String TAG = "EDF";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t, String tag, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Reports how long a request waited for its status, while the log-report switch is on. A
     * request built without a context reports nothing.
     */
    public static void reportApiResponseTime(Context context, long elapsedMs, String urlPath, int httpStatus) {
        if (context == null || !DebugHelper.getInstance().isLogOn()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("api", urlPath);
        params.put("time", elapsedMs);
        params.put("status", httpStatus);
        Point.reportCustomLog(context, "api_response_time", "network", urlPath, "sdkclient", params);
    }
}
