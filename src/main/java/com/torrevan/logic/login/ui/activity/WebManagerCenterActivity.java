/*
 * Hosts a DWebView for SDK web pages and connects it to the SDK. onCreate binds the toolbar
 * buttons and enables JavaScript and DOM storage. It then registers a JSbridge, built with the
 * user's ID, phone number and a WebManagerCenterHandler, and loads "loadUrl" with "data" appended
 * as the query. Every navigation goes through loadPage, which adds URLConstant.PAY_REFERER as the
 * Referer header when one is set; links that are not HTTP go to other apps. The page switches the
 * toolbar through updataNoticeView. Values given to setEventName and setStartTime are used in
 * onDestroy to log how long the page stayed open.
 */
package com.torrevan.logic.login.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.WebviewTool;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.pay.JSbridge;
import com.torrevan.logic.pay.WebManagerCenterHandler;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * The SDK's H5 page: the pay cashier, the user centre and the agreements. Started with the extra
 * "loadUrl" and an optional query in "data". The page reaches the SDK through JSbridge; pay
 * results are polled on WebManagerCenterHandler.
 */
public class WebManagerCenterActivity extends Activity implements JSBridgeBase.JSInterface, View.OnClickListener {
    private DWebView mDWebView;
    private LinearLayout mWebUtilsBarLl;
    private View mWebBackIv, mWebForwardIv, mWebRefreshIv, mWebBackGameLl;
    private String mLoadUrlStr;
    /**
     * Stays null unless set; onDestroy logs only when it is non-empty.
     */
    private String eventName;
    /**
     * Milliseconds that onDestroy subtracts from System.currentTimeMillis(), so callers must use
     * that same clock.
     */
    private long startTime;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GetResUtils.getLayoutId(this, "edf_float_web_layout"));
        mDWebView = findViewById(GetResUtils.getId(this, "float_web_webview"));
        mWebUtilsBarLl = findViewById(GetResUtils.getId(this, "login_user_web_ll"));
        mWebBackIv = findViewById(GetResUtils.getId(this, "login_user_web_back"));
        mWebForwardIv = findViewById(GetResUtils.getId(this, "login_user_web_forward"));
        mWebRefreshIv = findViewById(GetResUtils.getId(this, "login_user_web_refresh"));
        mWebBackGameLl = findViewById(GetResUtils.getId(this, "login_user_web_back_game"));
        mWebBackIv.setOnClickListener(this);
        mWebForwardIv.setOnClickListener(this);
        mWebRefreshIv.setOnClickListener(this);
        mWebBackGameLl.setOnClickListener(this);

        WebSettings settings = mDWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        JSbridge jsBridge = new JSbridge(this, mDWebView, this, String.valueOf(Global.USER_ID), Global.PHONE_NUMBER,
                new WebManagerCenterHandler(this));
        jsBridge.setWebView(mDWebView);
        // Registered under DSBridge's default namespace (null), so the page calls the bridge
        // methods without a prefix.
        mDWebView.addJavascriptObject(jsBridge, null);
        mDWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // HTTP and HTTPS links are reloaded through loadPage so that each follow-up page
                // also carries the Referer header; returning true stops the WebView's own load.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadPage(url);
                    return true;
                }
                // Pay apps and other schemes are opened outside the page.
                try {
                    // If no app handles the scheme, startActivity throws and the link is only
                    // logged; true is still returned, so the WebView never tries to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.e(e, "EDF", "open url fail: " + url);
                }
                return true;
            }
        });

        mLoadUrlStr = getIntent().getStringExtra("loadUrl");
        String params = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            loadPage(TextUtils.isEmpty(params) ? mLoadUrlStr : mLoadUrlStr + "?" + params);
        }
    }

    /**
     * The cashier's domain goes out as the Referer, as the pay pages require.
     */
    private void loadPage(String url) {
        // When no referer is configured, the page loads through WebviewTool without extra headers.
        if (TextUtils.isEmpty(URLConstant.PAY_REFERER)) {
            WebviewTool.webviewLoadUrlInHandler(mDWebView, url);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", URLConstant.PAY_REFERER);
        mDWebView.loadUrl(url, headers);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The page's back/forward setting: 1 shows the tool bar, any other code hides it.
     */
    @Override
    public void updataNoticeView(final int noticeNum) {
        // JavaScript bridge calls arrive on a WebView background thread, so the visibility change
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebUtilsBarLl.setVisibility(noticeNum == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mWebBackGameLl) {
            finish();
        } else if (v == mWebBackIv && mDWebView.canGoBack()) {
            mDWebView.goBack();
        } else if (v == mWebForwardIv && mDWebView.canGoForward()) {
            mDWebView.goForward();
        } else if (v == mWebRefreshIv) {
            mDWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key walks the page history first and closes the activity only from the
        // first page.
        if (mDWebView.canGoBack()) {
            mDWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty(eventName)) {
            LogUtils.i("EDF", "web event " + eventName + " stayed " + (System.currentTimeMillis() - startTime) + "ms");
        }
        ((ViewGroup) mDWebView.getParent()).removeView(mDWebView);
        mDWebView.destroy();
        super.onDestroy();
    }
}
