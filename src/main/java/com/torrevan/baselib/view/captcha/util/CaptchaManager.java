/*
 * Keeps one result listener for the captcha. A waiting request registers with setResultListener
 * and then calls handleLimit, which opens CaptchaWebActivity. When the page answers, JsBridge
 * reads the listener through getResultListener and passes it the RequestLimit. clearResultListener
 * empties the slot.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;

/**
 * Shows the captcha a limited request needs and hands its answer to the waiting listener.
 */
public class CaptchaManager {
    private static final CaptchaManager instance = new CaptchaManager();
    /**
     * A single slot: a second setResultListener replaces the first listener, which then never gets
     * an answer.
     */
    private CaptchaResultListener resultListener;

    public static CaptchaManager getInstance() {
        return instance;
    }

    /** Opens the captcha screen for a 6001 or 6002 reply. */
    public void handleLimit(Context context, int code) {
        LogUtils.i("EDF", "captcha needed, code " + code);
        // The code is only logged and is not put in the intent, so both codes open the same
        // screen.
        Intent intent = new Intent(context, CaptchaWebActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setResultListener(CaptchaResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public CaptchaResultListener getResultListener() {
        return resultListener;
    }

    public void clearResultListener() {
        resultListener = null;
    }

    public interface CaptchaResultListener {
        void onResult(RequestLimit requestLimit);
    }
}
