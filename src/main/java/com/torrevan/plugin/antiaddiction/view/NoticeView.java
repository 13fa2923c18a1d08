/*
 * Shows a non-cancellable dialog asking the player to complete real-name verification.
 * onCreateView binds the close icon and two buttons to this listener, reads "TipsType" and calls
 * showTips, which picks the HTML text and decides whether the close icon is visible. Only the
 * "now" button opens the real-name screen, and every click dismisses the dialog.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.util.LimitDialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

public class NoticeView extends DialogFragment implements View.OnClickListener {
    /**
     * Persists between showTips calls. If a later call passes a type other than 1 or 2, the
     * earlier text is loaded again; on the first call it is still null, so nothing loads.
     */
    private String content;
    private Context context;
    private ImageView closeButton;
    private Button nowButton;
    private Button laterButton;
    private DWebView contentWebView;
    private int tipsType;

    /**
     * Type 1 hides the close icon, so only the two buttons can close the dialog. Type 2 shows the
     * close icon. Must run after onCreateView has bound the views.
     */
    public void showTips(int tipsType) {
        if (1 == tipsType) {
            content = ParseTextUtils.getRealnametext(context, "NoRealNameTips");
            closeButton.setVisibility(View.GONE);
        }

        if (2 == tipsType) {
            content = ParseTextUtils.getRealnametext(context, "ChargeLimitTipsNoRealName");
            closeButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(content)) {
            // The encoding is set before loading, so it applies to this page.
            contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            contentWebView.getSettings().setTextZoom(100);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nowButton) {
            LimitDialogLauncher.startRealNameActivity(context);
        }
        // The close icon and the "later" button both only dismiss.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();

        int layoutId = GetResUtils.getLayoutId(context, "antiaddiction_container");
        View contentView = inflater.inflate(layoutId, container, false);
        contentWebView = (DWebView) contentView.findViewById(GetResUtils.getId(context, "addction_content_web"));
        closeButton = (ImageView) contentView.findViewById(GetResUtils.getId(context, "addction_content_close"));
        laterButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_later"));
        nowButton = (Button) contentView.findViewById(GetResUtils.getId(context, "addction_now"));
        closeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // A missing key gives 0, which matches neither tip type, so the web view stays empty.
        tipsType = bundle.getInt("TipsType");
        showTips(tipsType);
        //屏蔽掉返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the back key so it cannot close this non-cancellable dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return contentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the dialog without the state check, so showing it after state is saved does not
        // throw.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
