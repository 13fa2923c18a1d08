/*
 * Object that the captcha WebView calls. captchaResult parses the page's answer on the JavaScript
 * thread, then moves to the WebView's thread to pass it on and close the screen.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrevan.baselib.data.RequestLimit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the captcha page (assets/cindex.html) calls as window.JsToAndroidUtil.
 */
public class JsBridge {
    private final Activity activity;
    private final WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The captcha's answer, {"ret":0|2,"ticket":..,"randstr":..}. On the UI thread it reaches the
     * waiting request and closes the screen.
     */
    @JavascriptInterface
    public void captchaResult(String json) throws JSONException {
        // Malformed JSON throws JSONException out of the method before anything is posted, so no
        // listener hears about it and the screen stays open.
        JSONObject result = new JSONObject(json);
        // optString gives "" for a missing key, so an answer without a ticket still produces a
        // RequestLimit, with empty fields.
        final RequestLimit requestLimit = new RequestLimit(result.optString("ret"), result.optString("ticket"),
                result.optString("randstr"));
        // JavascriptInterface calls arrive on a background thread, and posting to the WebView
        // moves the listener call and finish onto the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                CaptchaManager.CaptchaResultListener listener = CaptchaManager.getInstance().getResultListener();
                if (listener != null) {
                    listener.onResult(requestLimit);
                }
                // The screen finishes even when no listener is set, so every parsed answer closes
                // it.
                activity.finish();
            }
        });
    }
}
