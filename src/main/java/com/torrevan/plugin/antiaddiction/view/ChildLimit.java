/*
 * Shows a non-cancellable dialog that blocks an underage player, rendering an HTML tip in a web
 * view. onCreateView builds the view, reads "TipsType" from the arguments and calls loadTips.
 * loadTips picks the text by tipsType and by whether the login source flag equals 1, then reports
 * "family_limit" or "minority_limit" through CommonUtils. Clicking the switch-account button sends
 * state 201 to the manager's callback and clears two shared flags, and every click ends in
 * dismiss().
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.util.TouristLimitManager;

import wendu.dsbridge.DWebView;

/**
 * 未成年限制弹窗
 */
public class ChildLimit extends DialogFragment implements View.OnClickListener {
    /**
     * Taken from the dialog in onCreateView, so it stays null until the view exists; onClick
     * checks for that.
     */
    private Context context;

    public DWebView contentWebView;

    public Button switchAccountButton;

    /**
     * Copied from the "TipsType" argument. Only 1 and 2 load any text.
     */
    public int tipsType;

    /**
     * 弹窗标题 显示在浮层关闭时做回调
     */
    public String title;

    private ImageView logoView;


    /**
     * Needs context and contentWebView, so it must run after onCreateView has set them. For
     * tipsType 1 it reads the "UnderAgeNonGameHours" or "ParentLimitTipsLoginUnderAge" text, and
     * for 2 the "UnderAgeExpires" or "ParentLimitTipsLoginLimit" text. If the chosen text is
     * empty, the web view is hidden and nothing is reported. Any other tipsType, such as 0 from a
     * missing argument, leaves the view unloaded.
     */
    public void loadTips() {
        if (1 == tipsType) {

            String minorTips = ParseTextUtils.getRealnametext(context, "UnderAgeNonGameHours");
            String parentTips = ParseTextUtils.getRealnametext(context, "ParentLimitTipsLoginUnderAge");
            // The null check comes first because comparing a null Integer with 1 would throw on
            // unboxing. Only a value of exactly 1 takes the parent-platform branch.
            if (Constant.ANTIADDICT_SOURCE_Login != null && Constant.ANTIADDICT_SOURCE_Login == 1) {
                if (TextUtils.isEmpty(parentTips)) {
                    contentWebView.setVisibility(View.GONE);
                    return;
                }

                LogUtils.i("EDF", "parentLimitTipsLoginUnderAge开始展示家长守护平台的提示。");
                contentWebView.loadDataWithBaseURL(null, parentTips, "text/html", "utf-8", null);
                CommonUtils.sdkLoginLimitV2(context, "family_limit");
            } else {
                if (TextUtils.isEmpty(minorTips)) {
                    contentWebView.setVisibility(View.GONE);
                    return;
                }
                contentWebView.loadDataWithBaseURL(null, minorTips, "text/html", "utf-8", null);
                CommonUtils.sdkLoginLimitV2(context, "minority_limit");
            }
        } else if (2 == tipsType) {


            String minorTips = ParseTextUtils.getRealnametext(context, "UnderAgeExpires");
            String parentTips = ParseTextUtils.getRealnametext(context, "ParentLimitTipsLoginLimit");
            if (Constant.ANTIADDICT_SOURCE_Login != null && Constant.ANTIADDICT_SOURCE_Login == 1) {
                if (TextUtils.isEmpty(parentTips)) {
                    contentWebView.setVisibility(View.GONE);
                    return;
                }

                LogUtils.i("EDF", "parentLimitTipsLoginLimit开始展示家长守护平台的提示。");
                contentWebView.loadDataWithBaseURL(null, parentTips, "text/html", "utf-8", null);
                CommonUtils.sdkLoginLimitV2(context, "family_limit");
            } else {
                if (TextUtils.isEmpty(minorTips)) {
                    contentWebView.setVisibility(View.GONE);
                    return;
                }
                contentWebView.loadDataWithBaseURL(null, minorTips, "text/html", "utf-8", null);
                CommonUtils.sdkLoginLimitV2(context, "minority_limit");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // A click that arrives before onCreateView has run returns early, without dismissing.
        if (context == null) {
            return;
        }
        if (view == switchAccountButton) {
            // The title is reloaded from resources on every click before it is passed to the
            // callback along with state 201.
            title = GetResUtils.getString(context, "antiaddiction_unage_title");
            AntiAddictionManager.getInstance().getAntiCallback().state(201, title);

            // Clearing these shared flags lets a later limit query, or a later showing of this
            // dialog, go ahead.
            TouristLimitManager.queryInProgress = false;
            Constant.isShowChildLimit = false;
        }
        dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog gets its content, so this runs
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Together with the back-key listener below, the dialog can only be closed through the
        // button.
        getDialog().setCancelable(false);

        context = getDialog().getContext();
        int layoutId = GetResUtils.getLayoutId(context, "antiaddiction_child");
        View contentView = inflater.inflate(layoutId, container, false);
        contentWebView = (DWebView) contentView.findViewById(GetResUtils.getId(context, "addction_content"));
        // Fixes the HTML text at 100 percent instead of the web view's default zoom.
        contentWebView.getSettings().setTextZoom(100);
        // Because a client is set, links open inside this web view rather than being handed to
        // another app.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        switchAccountButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_switchAccount"));
        switchAccountButton.setOnClickListener(this);


        Bundle bundle = getArguments();
        // Arguments must be set before showing, or this throws. A missing key reads as 0.
        tipsType = bundle.getInt("TipsType");
        loadTips();
        //屏蔽掉返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming both the down and up events of the back key keeps it from reaching the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        logoView = (ImageView) contentView.findViewById(GetResUtils.getId(context, "addction_logo"));
        // The logo's visibility follows a shared flag that is read once, when the view is created.
        if (Constant.isShowLogo) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        return contentView;
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // commitAllowingStateLoss avoids the exception a normal commit throws once state is saved,
        // but the dialog may then be lost on restore.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
