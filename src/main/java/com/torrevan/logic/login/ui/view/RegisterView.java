/*
 * Provides the account-and-password sign-up screen. The constructor inflates a layout and adds it
 * to this LinearLayout, and init() binds the three inputs, the submit button and two eye icons.
 * Tapping submit runs commitRegist(), which may first ask for privacy consent, and then
 * commitRegistAfterPrivacyCheck(), which throttles, validates and sends the register request
 * through LoginHelper. Focus changes, attach, detach and a passed check each report a point event
 * through CommonUtils with Global.USER_ID.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/**
 * 功能：注册账号View
 */
public class RegisterView extends LinearLayout implements View.OnClickListener {
    /**
     * The inputs are bound once in init() and read again, trimmed, on every submit.
     */
    private EditText etAccount;
    private EditText etPsd;
    private EditText etConfirmPsd;
    private Button btnSubmit;
    //设置密码是否可见
    private ImageView mPsdSetVisibleIv;
    /**
     * Each eye icon has its own flag below. onClick passes the flag's current value to
     * LoginUtils.setPsdVisibility and then flips it, so the two password fields toggle
     * independently.
     */
    private ImageView mConfirmPsdSetVisibleIv;
    //true密码可见，false密码不可见
    private boolean isVisiblePsd = true;
    //true密码可见，false密码不可见
    private boolean isConfirmPsdVisible = true;

    /**
     * Kept so commitRegist can tell whether the host is an Activity, because PrivacyCheckDialog
     * needs one.
     */
    private Context mContext;

    public RegisterView(Context context, String examCheckReason) {
        super(context);

        mContext = context;
        // The layout is inflated with no parent, so the layout parameters of its root are not
        // applied; that is why explicit MATCH_PARENT parameters are passed to addView below.
        View view = LayoutInflater.from(context).inflate(
                GetResUtils.getLayoutId(context, "edf_login_sign_up_now"), null, false);
        init(view, context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, lp);
    }

    /**
     * 提交注册
     */
    private void commitRegist() {

        if (mContext == null) {
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }
        // The consent dialog appears only when the context is an Activity and LoginViewManager
        // says consent has not been given yet; otherwise registration goes straight on.
        if (mContext instanceof Activity && !LoginViewManager.getInstance().isPrivacyCheck()) {
            new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    // Only a confirm continues the registration. Cancel does nothing, so that
                    // attempt is dropped and the user must tap submit again.
                    commitRegistAfterPrivacyCheck();
                }

                @Override
                public void onCancelClick() {

                }


            }).show();
        } else {
            commitRegistAfterPrivacyCheck();
        }

    }

    /**
     * 完成密码注册
     */
    private void commitRegistAfterPrivacyCheck() {
        // Registration proceeds only while LoginUtils.isFastClick() returns true; otherwise a
        // too-frequent toast is shown and nothing is sent.
        if (LoginUtils.isFastClick()) {
            final String account = etAccount.getText().toString().trim();
            final String psd1 = etPsd.getText().toString().trim();
            final String psd2 = etConfirmPsd.getText().toString().trim();

            // Leading and trailing spaces are stripped before this check, so " abc " is validated
            // and sent as "abc". When the check fails, the method returns before the event and the
            // request.
            boolean isCondition = LoginUtils.accountPsdCheck(getContext(), account, psd1, true, psd2);

            if (!isCondition) {
                return;
            }
            CommonUtils.doPointClickData(getContext(), "7_005_click", null, String.valueOf(Global.USER_ID));
            // Only the first password is sent; the confirmation copy is used only by the check
            // above.
            LoginHelper.requestRegisterAccountPsd(getContext(), account, psd1);
        } else {

            ToastUtils.show(getContext(), "亲，您操作太频繁了 ，休息一下再试可好");
        }
    }

    private void init(View view, Context context) {
        if (context == null) {
            return;
        }

        etAccount = (EditText) view.findViewById(GetResUtils.getId(context, "sign_up_account_input"));
        etPsd = (EditText) view.findViewById(GetResUtils.getId(context, "sign_up_password_input"));
        etConfirmPsd = (EditText) view.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_input"));

        // Each input needs a hint in its layout, because getHint() is turned into a string here.
        LoginUtils.setEtHintSize(etAccount, etAccount.getHint().toString());
        LoginUtils.setEtHintSize(etPsd, etPsd.getHint().toString());
        LoginUtils.setEtHintSize(etConfirmPsd, etConfirmPsd.getHint().toString());

        btnSubmit = (Button) view.findViewById(GetResUtils.getId(context, "sign_up_confirm"));
        btnSubmit.setOnClickListener(this);

        mPsdSetVisibleIv = (ImageView) view.findViewById(GetResUtils.getId(context, "sign_up_psd_invisible"));
        mConfirmPsdSetVisibleIv = (ImageView) view.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_invisible"));
        mPsdSetVisibleIv.setOnClickListener(this);
        mConfirmPsdSetVisibleIv.setOnClickListener(this);

        // The focus listeners report an event each time a field gains focus, not when it loses
        // focus.
        etAccount.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommonUtils.doPointClickData(getContext(), "7_001_click", null, String.valueOf(Global.USER_ID));
                }
            }
        });

        etPsd.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    CommonUtils.doPointClickData(getContext(), "7_002_click", null, String.valueOf(Global.USER_ID));
                }
            }
        });

        etConfirmPsd.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    CommonUtils.doPointClickData(getContext(), "7_004_click", null, String.valueOf(Global.USER_ID));
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Together with the exit event in onDetachedFromWindow, this marks each time the view is
        // shown and removed.
        CommonUtils.doPointClickData(getContext(), "7_000_view", null, String.valueOf(Global.USER_ID));

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(getContext(), "7_000_exit", null, String.valueOf(Global.USER_ID));

    }

    @Override
    public void onClick(View v) {
        //眼睛开关
        if (v == mPsdSetVisibleIv) {
            // The flag is read before it is flipped: the first tap passes true, the second passes
            // false, and so on.
            LoginUtils.setPsdVisibility(getContext(), isVisiblePsd, etPsd, mPsdSetVisibleIv, 1);
            isVisiblePsd = !isVisiblePsd;
        } else if (v == mConfirmPsdSetVisibleIv) {
            LoginUtils.setPsdVisibility(getContext(), isConfirmPsdVisible, etConfirmPsd, mConfirmPsdSetVisibleIv, 1);
            isConfirmPsdVisible = !isConfirmPsdVisible;
        } else if (v == btnSubmit) {
            commitRegist();
        }
    }

}
