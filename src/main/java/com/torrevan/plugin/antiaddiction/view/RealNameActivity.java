/*
 * Hosts either the backend's real-name verification page or the NDA page in a web view, chosen by
 * the isSignNDA intent extra, and sends the login token as the Authorization header. When the
 * real-name page closes, finish asks AntiAddictionManager to query the real-name info again with
 * the game's activity from Constant.CONTEXT, so the new state reaches the game.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * 实名认证页（isSignNDA=false，后台配置的实名页 Constant.AUTHURL）与保密协议页（isSignNDA=true，Constant.NDAUrl）。
 * Leaving the real-name page queries the real-name info again, so the game hears the new state.
 */
public class RealNameActivity extends Activity implements View.OnClickListener {
    private boolean isSignNDA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 1 forces portrait and 2 follows the sensor within landscape; any other value takes the
        // orientation of the activity beneath.
        switch (Constant.gameScreenOrientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        setContentView(GetResUtils.getLayoutId(this, "antiaddiction_realname"));
        findViewById(GetResUtils.getId(this, "addction_realname_close")).setOnClickListener(this);
        DWebView webView = (DWebView) findViewById(GetResUtils.getId(this, "addction_realname_web"));
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());

        isSignNDA = getIntent().getBooleanExtra("isSignNDA", false);
        String url = isSignNDA ? Constant.NDAUrl : Constant.AUTHURL;
        if (!TextUtils.isEmpty(url)) {
            // 实名页以登录 token 识别用户
            Map<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(Constant.USER_TOKEN)) {
                headers.put("Authorization", Constant.USER_TOKEN);
            }
            webView.loadUrl(url, headers);
        } else {
            // With no page URL configured, the backend's "RealNameTips" text is shown instead; if
            // that is empty too, the page stays blank.
            String tips = ParseTextUtils.getRealnametext(this, "RealNameTips");
            if (!TextUtils.isEmpty(tips)) {
                webView.loadDataWithBaseURL(null, tips, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Close taps and the default back handling both end up here. Checking isFinishing first
        // makes a second finish call skip the query, so the real-name info is fetched once per
        // exit.
        boolean leaving = !isFinishing();
        super.finish();
        if (leaving && !isSignNDA) {
            // The game's activity takes the result (limit dialogs, callbacks), not this closing page.
            AntiAddictionManager.getInstance().queryRealNameInfo(Constant.CONTEXT);
        }
    }
}
