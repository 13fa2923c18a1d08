package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

/**
 * Holds the game's pay listener for the order in progress and hands it every pay result: 0 failed,
 * 1 the H5 page finished without a result, 2 paid, or the state the H5 page reports.
 */
public class PayManager {
    private static PayManager instance;
    private PayCallBackListener payCallBackListener;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Set by doPay; each order replaces the listener of the one before.
     */
    public void setPayCallBackListener(PayCallBackListener payCallBackListener) {
        this.payCallBackListener = payCallBackListener;
    }

    /**
     * The H5 page calls in on its bridge thread, so the game hears back on the UI thread.
     */
    public void payCallbackHandler(Activity activity, final int state) {
        LogUtils.i("EDF", "payCallbackHandler state==" + state);
        final PayCallBackListener listener = payCallBackListener;
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(state);
            }
        });
    }

    /**
     * Opens the H5 cashier; PayHelper has set URLConstant.PAY_REFERER to the page's domain first.
     */
    public void turenToPay(String h5Url, Activity activity) {
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", h5Url);
        activity.startActivity(intent);
    }

    public interface PayCallBackListener {
        void onPayResult(int state);
    }
}
