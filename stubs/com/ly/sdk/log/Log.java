// Stand-in for the aggregator SDK (com.ly.sdk, not served): its log, which takes a null message.
package com.ly.sdk.log;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
