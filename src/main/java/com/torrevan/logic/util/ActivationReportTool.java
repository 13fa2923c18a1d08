/*
 * Reports app activation on first launch, after first trying to get the device OAID.
 * createRepotrTask checks a saved first-start flag and returns if it is set. Otherwise it posts a
 * task on the caller's handler that asks MSADeviceIdUtil for the OAID and reposts itself every 3
 * seconds until one is found or count reaches 9, then calls LoginHelper.activationReport. The
 * static isRuning flag keeps a second call from starting a parallel chain while one is pending.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;

import java.util.HashMap;

/**
 * description: 激活上报工具类
 */
public class ActivationReportTool {
    public static String oaid;
    private static volatile ActivationReportTool INSTANCE = null;
    private Activity activity;
    public static boolean isRuning = false;
    public static int count = 0;

    private ActivationReportTool() {
    }

    private String checkOaid() {
        HashMap<String, String> extData = MSADeviceIdUtil.getInstance().getMSADeviceId();
        // A null map leaves oaid at its previous value.
        if (extData != null) {
            oaid = extData.get("MSA_OAID");
        }
        LogUtils.i( count + " oaid = " + oaid);
        return oaid;
    }

    /**
     * The activity from the first call is kept, and later calls' activities are ignored.
     */
    public static ActivationReportTool getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (ActivationReportTool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivationReportTool();
                    INSTANCE.activity = activity;
                }
            }
        }
        return INSTANCE;
    }

    private void postActivationReport() {
        LoginHelper.activationReport(activity);
    }


    public void createRepotrTask(Handler handler) {
        boolean isNotFirstStart = SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP");
        if (isNotFirstStart) {
            LogUtils.d("ActivationReportTool 不是首次启动，无需上报激活");
            return;
        }
        createRepotrTask(handler, false);

    }

    private void createRepotrTask(Handler handler, boolean delay) {
        // Retries pass delay true, so they skip the isRuning check that blocks outside callers.
        // The first post runs with no delay.
        if (isRuning && !delay) {
            LogUtils.i("RepotrTask isRuning");
            return;
        }
        isRuning = true;
        // 每 3 秒重试获取 oaid，最多 9 次，之后无论是否获取到都上报激活
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count++;
                // Run 1 sets count to 1 and, with no OAID, retries after 3 seconds. Run 9 reports
                // regardless, about 24 seconds after the first run. count is static and never
                // reset, so a later chain in the same process reports on its first run.
                if (TextUtils.isEmpty(oaid = checkOaid()) && count < 9) {
                    createRepotrTask(handler, true);
                } else {
                    postActivationReport();
                    isRuning = false;
                }
            }
        }, delay ? 3000 : 0);

    }
}
