package com.torrevan.baselib.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class WebviewTool {

    /** Loads the url on the main thread, so the JS bridge thread may call it. */
    public static void webviewLoadUrlInHandler(final WebView webView, final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
