package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.log.LogUtils;

public class ErrorTipsUtils {

    /** Shows the tips with the error code as a toast (safe off the main thread) and logs the cause. */
    public static void showErrorTips(Context context, String tips, int errorCode, String errorMsg) {
        LogUtils.e("EDF", "error " + errorCode + ": " + errorMsg);
        ToastUtils.show(context, tips + "(" + errorCode + ")");
    }
}
