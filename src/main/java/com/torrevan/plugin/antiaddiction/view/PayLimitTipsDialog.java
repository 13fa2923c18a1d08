/*
 * Shows the minors' recharge-limit tip as HTML in a web view. On any dismissal it reports code
 * 9010, with the limit type, to the pay callback that AntiAddictionManager holds. The confirm
 * button only dismisses and onDismiss does the reporting, so a back-key cancel ends the same way.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;

import wendu.dsbridge.DWebView;

/**
 * 未成年人充值限制提示。However it closes, it reports 9010 to the pay flow's callback, so the
 * payment ends with a result.
 */
public class PayLimitTipsDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final Activity activity;
    private final String content;
    /** 1-5 for codes 4406-4410 (ParseTextUtils.switchCode). */
    private final int limitType;

    public PayLimitTipsDialog(Activity activity, String content, int limitType) {
        super(activity);
        this.activity = activity;
        this.content = content;
        this.limitType = limitType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws. The
        // transparent background lets the layout's own frame show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(GetResUtils.getLayoutId(activity, "antiaddiction_pay_limit"));
        // Only outside taps are blocked; the back key still cancels, and a cancel also goes
        // through onDismiss.
        setCanceledOnTouchOutside(false);
        DWebView webView = (DWebView) findViewById(GetResUtils.getId(activity, "addction_pay_content"));
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The tip's "minorRechargeLimitDesc" link opens the minors' rules
                if (url.startsWith("https://minorRechargeLimitDesc") && !TextUtils.isEmpty(Constant.childRuleUrl)) {
                    view.loadUrl(Constant.childRuleUrl);
                }
                // Returns true only for the marker link, so the web view never tries to load that
                // pseudo host. With no childRuleUrl set the link does nothing, and other links
                // load in place.
                return url.startsWith("https://minorRechargeLimitDesc");
            }
        });
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        findViewById(GetResUtils.getId(activity, "addction_pay_confirm")).setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AntiAddictionManager.AntiCallBack callBack = AntiAddictionManager.getInstance().getTimeLimitPayCallBack();
        // With no pay callback registered, a dismissal reports nothing. The limit type (1-5) is
        // formatted into the resource message.
        if (callBack != null) {
            callBack.state(9010, String.format(GetResUtils.getString(activity, "antiaddiction_pay_limit"), limitType));
        }
    }
}
