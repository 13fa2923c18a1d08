// Stand-in for the analytics SDK's Point (not served); analytics service, not rebuilt: it keeps what it is given.
package com.jtly.jtlyanalyticsV2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Point {
    /** Values the host hands the analytics SDK; the getters answer from here. */
    public static final Map<String, String> DATA = new HashMap<>();
    /** Each custom log as {function, category, subtype, source, params}. */
    public static final List<Object[]> LOGS = Collections.synchronizedList(new ArrayList<Object[]>());

    public static String getSessionId(Context context) {
        return DATA.get("sessionId");
    }

    public static String getChannelID(Context context) {
        return DATA.get("channelId");
    }

    public static String getChannelSortId(Context context) {
        return DATA.get("channelSortId");
    }

    public static String getLocalUUID(Context context) {
        return DATA.get("uuid");
    }

    public static String getGameCommonData() {
        return DATA.get("gameCommonData");
    }

    public static void reportCustomLog(Context context, String function, String category, String subtype,
                                       String source, Map<String, ?> params) {
        LOGS.add(new Object[]{function, category, subtype, source, new HashMap<String, Object>(params)});
    }
}
