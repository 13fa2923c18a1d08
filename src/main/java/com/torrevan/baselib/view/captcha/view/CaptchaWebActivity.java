/*
 * Hosts a captcha page in a WebView: onCreate sets up the WebView, then reads the bundled
 * cindex.html asset, puts in the app id held by the CaptchaLimitingManager singleton, and loads
 * the result as inline HTML. If no page can be built, the activity finishes at once. Script in the
 * page reaches native code through the JsBridge registered as JsToAndroidUtil, and the back key is
 * swallowed so it cannot close the screen.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.JsBridge;

public class CaptchaWebActivity extends AppCompatActivity {
    private WebView webView;
    private Activity activity;
    private JsBridge jsBridge = null;

    /**
     * Returns the page only when the asset is non-empty, contains the $appid$ placeholder and the
     * manager has a non-empty app id; every other case yields an empty string, so onCreate
     * finishes. For example, an asset without the placeholder comes back as "", not unchanged. An
     * empty app id also calls finish() here directly.
     */
    private String loadCaptchaHtml() {
        String result = "";
        String source = AndroidSystemUtils.getAssetFileToString(activity, "cindex.html");
        if (!TextUtils.isEmpty(source)) {
            if (source.contains("$appid$")) {
                if (!TextUtils.isEmpty(CaptchaLimitingManager.getInstance().getCaptchaAppId())) {
                    result = source.replace("$appid$", CaptchaLimitingManager.getInstance().getCaptchaAppId());
                } else {
                    finish();
                }
            }
        }
        return result;
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //支持JS交互
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置了一个缓存模式，让缓存的资源不过期
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置webView加载页面文本内容的编码方式为UTF-8
        webSettings.setDefaultTextEncodingName("utf-8");
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setBackgroundColor(Color.TRANSPARENT);

        //H5页面的JS与Android交互
        jsBridge = new JsBridge(activity, webView);
        // The page's script must use this global name to call the bridge's exposed methods.
        webView.addJavascriptInterface(jsBridge, "JsToAndroidUtil");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            // 方向跟随下层Activity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        setContentView(GetResUtils.getLayoutId(this, "captcha_tencent"));

        // Must be set before initWebView and loadCaptchaHtml, which hand it to JsBridge and to the
        // asset reader.
        activity = this;
        webView = findViewById(GetResUtils.getId(this, "captcha_tencent_webview"));
        initWebView();
        String verifyHtml = loadCaptchaHtml();
        if (TextUtils.isEmpty(verifyHtml)) {
            finish();
        } else {
            webView.loadDataWithBaseURL(null, verifyHtml, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the captcha cannot be dismissed with it; other
        // keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
