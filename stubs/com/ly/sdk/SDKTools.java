// Stand-in for the aggregator SDK (com.ly.sdk, not served): its waiting tip.
package com.ly.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class SDKTools {
    public enum WattingDailogType { PAY }

    public static Dialog showProgressTip(Activity activity, String msg, WattingDailogType type) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(Dialog dialog) {
        dialog.dismiss();
    }
}
