// Stand-in for the CrashSight crash-report SDK (not served): keeps what it is given, sends nothing.
package com.uqm.crashsight.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {
    public static String serverUrl;
    public static String appId;
    public static final Map<String, String> USER_DATA = new HashMap<String, String>();
    /** One entry per postException: category, errorType, errorMsg, stack. */
    public static final List<String[]> EXCEPTIONS = new ArrayList<String[]>();

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extInfo) {
        EXCEPTIONS.add(new String[] {category + "", errorType, errorMsg, stack});
    }
}
