// Stand-in for the analytics SDK's SLS event sender (not served); analytics service, not rebuilt: it keeps what it is given.
package com.jtly.jtlyanalyticsV2.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliSLS {
    /** Each event as {name, params}. */
    public static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<Object[]>());

    private static void keep(String name, Map<String, ?> params) {
        EVENTS.add(new Object[]{name, new HashMap<String, Object>(params)});
    }

    public static void aliYunSls_loginClick(Context context, Map<String, ?> params) {
        keep("loginClick", params);
    }

    public static void aliYunSls_loginServerStart(Context context, Map<String, ?> params) {
        keep("loginServerStart", params);
    }

    public static void aliYunSls_initServerStart(Context context, Map<String, ?> params) {
        keep("initServerStart", params);
    }

    public static void aliYunSls_chargeSuccess(Context context, Map<String, ?> params) {
        keep("chargeSuccess", params);
    }

    public static void aliYunSls_cancellationH5(Context context, Map<String, ?> params) {
        keep("cancellationH5", params);
    }

    public static void aliYunSls_privacyAgreementReject(Context context, Map<String, ?> params) {
        keep("privacyAgreementReject", params);
    }

    public static void aliYunSls_loginStart(Context context, Map<String, ?> params) {
        keep("loginStart", params);
    }

    public static void aliYunSls_getDeviceInfoStart(Context context, Map<String, ?> params) {
        keep("getDeviceInfoStart", params);
    }
}
