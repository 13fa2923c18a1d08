/*
 * Builds the account-and-password login page inside a LinearLayout and submits what is typed
 * there. The constructor parses its JSON argument for an account name, then inflates the layout,
 * binds the widgets and prefills the name, in that order. A click on the submit button passes
 * through a privacy-consent gate, then a click-rate gate, then LoginUtils.accountPsdCheck, before
 * LoginHelper sends the request. The other clicks toggle password visibility, or switch to the
 * register view or the web password-recovery page through LoginViewManager. Tracking points are
 * reported on attach, detach, each edit and each action.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONObject;

/** 账户密码登录视图 */
public class PassWordView extends LinearLayout implements View.OnClickListener {

    private Button btn_submit;

    /** 定义账户输入框 */
    private EditText et_name;
    /** 定义密码输入框 */
    private EditText et_psd;
    /** 定义密码可见性图标开关 */
    private ImageView iv_psd_visibility;
    /** 定义密码可见性开关 true为可见 false 为不可见 */
    private boolean isVisiblePsd = true;
    /** 定义跳转到注册视图 */
    private TextView tv_go_register;
    /** 定义跳转到找回密码视图 */
    private TextView tv_go_forget;

    /** 传入的账户名称 */
    private String mAccountName;
    private Context mContext;

    /**
     * names is a JSON string, and only its accountName key is read.
     */
    public PassWordView(Context context, String names) {
        super(context);

        this.mContext = context;

        int layoutId = GetResUtils.getLayoutId(context, "edf_login_password_view");
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // MATCH_PARENT params below take their place when the view is added.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);

        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This must run before initView, which reads mAccountName to prefill the name field.
        configParams(names);
        initView(view, context);
        this.addView(view, layParams);
    }

    /**
     * 解析传入的数据
     * @param names
     */
    private void configParams(String names) {
        try {
            JSONObject jsonObject = new JSONObject(names);
            // optString yields an empty string for a missing key, which initView treats as no
            // name. If names is not valid JSON, the exception is logged below and mAccountName
            // stays null, so the field is left blank.
            mAccountName = jsonObject.optString("accountName");
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    private void initView(View view, Context context) {
        // Any exception while binding is logged, and the rest of the setup is skipped, so later
        // widgets get no listeners.
        try {
            et_name = (EditText) view.findViewById(GetResUtils.getId(context, "account_psd_input"));
            if (!TextUtils.isEmpty(mAccountName)) {
                // The prefill happens before the text watcher below is attached, so it does not
                // report an edit point.
                et_name.setText(mAccountName);
            }
            et_psd = (EditText) view.findViewById(GetResUtils.getId(context, "account_input_psd"));
            LoginUtils.setEtHintSize(et_name, et_name.getHint().toString());
            LoginUtils.setEtHintSize(et_psd, et_psd.getHint().toString());

            iv_psd_visibility = view.findViewById(GetResUtils.getId(context, "account_psd_visible"));
            btn_submit = view.findViewById(GetResUtils.getId(context, "account_psd_login"));
            tv_go_register = view.findViewById(GetResUtils.getId(context, "account_go_register"));
            tv_go_forget = view.findViewById(GetResUtils.getId(context, "account_go_forget_psd"));
            btn_submit.setOnClickListener(this);
            // The recovery link is shown only when Global.isOpenRetrievePassword is set; its click
            // listener is attached either way.
            if (Global.isOpenRetrievePassword){
                tv_go_forget.setVisibility(VISIBLE);
            }else {
                tv_go_forget.setVisibility(GONE);
            }


            tv_go_register.setOnClickListener(this);
            tv_go_forget.setOnClickListener(this);
            iv_psd_visibility.setOnClickListener(this);

            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // beforeTextChanged runs for every change, so this point is reported on each
                    // keystroke, not once per field.
                    CommonUtils.doPointClickData(getContext(), "6_003_click", null, String.valueOf(Global.USER_ID));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            et_psd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    CommonUtils.doPointClickData(getContext(), "6_004_click", null, String.valueOf(Global.USER_ID));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 页面打点数据
        CommonUtils.doPointClickData(getContext(), "6_000_view", null, String.valueOf(Global.USER_ID));
    }

    @Override
    public void onClick(View v) {
        if (v == iv_psd_visibility) {
            // isVisiblePsd starts true and is passed before it is flipped, so the first click
            // hands true to LoginUtils and the next one hands false.
            LoginUtils.setPsdVisibility(this.getContext(), isVisiblePsd, et_psd, iv_psd_visibility, 0);
            isVisiblePsd = !isVisiblePsd;
        }

        // The checks compare the clicked view by identity, and each listener registered in
        // initView matches exactly one branch.
        if (v == btn_submit) {
            submitLogin();
        }

        if (v == tv_go_forget) {
            CommonUtils.doPointClickData(getContext(), "6_008_click", null, String.valueOf(Global.USER_ID));
            LoginViewManager.getInstance().turnToWeb(Global.retrievePasswordUrl);
        }

        if (v == tv_go_register) {
            CommonUtils.doPointClickData(getContext(), "6_007_click", null, String.valueOf(Global.USER_ID));
            // Asks the manager for the view registered under 12, with no data; the click point is
            // reported first.
            LoginViewManager.getInstance().addView(12, null);

        }
    }

    /**
     * 提交账户密码登录
     */
    private void submitLogin() {
        if (mContext == null){
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }

        // The consent dialog appears only when the context is an Activity and no consent is
        // recorded yet. Confirming records the agreement both globally and in LoginViewManager,
        // then continues the submit; cancelling does nothing, so the login is dropped. Outside an
        // Activity the submit continues without any dialog.
        if ((mContext instanceof Activity) && !LoginViewManager.getInstance().isPrivacyCheck()){
            new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    submitLoginAfterPrivacyCheck();
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }else{
            submitLoginAfterPrivacyCheck();
        }
    }

    private void submitLoginAfterPrivacyCheck(){
        // The login goes ahead only when LoginUtils.isFastClick() returns true; rejected taps are
        // ignored without any message.
        if (LoginUtils.isFastClick()) {
            String name = et_name.getText().toString().trim();
            String psd = et_psd.getText().toString().trim();

            // Both fields are trimmed before the check. The click point, the SLS report and the
            // request all happen only when accountPsdCheck accepts the input.
            if (LoginUtils.accountPsdCheck(this.getContext(), name, psd, false, null)) {
                // login
                CommonUtils.doPointClickData(getContext(), "6_006_click", null, String.valueOf(Global.USER_ID));
                AliyunSLSTools.reportAliSLSLoginClick(this.getContext(), "account", 0);
                LoginHelper.requestLoginAccountPsd(this.getContext(), name, psd);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the view point reported in onAttachedToWindow to mark when the page is left.
        super.onDetachedFromWindow();

        // 页面打点数据
        CommonUtils.doPointClickData(getContext(), "6_000_exit", null, String.valueOf(Global.USER_ID));
    }
}
