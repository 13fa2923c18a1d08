/*
 * Shows a phone-number page in one of two modes, chosen from the constructor's data:
 * phone-and-code login, or binding a phone, where the code field is hidden and a successful send
 * moves on to another view or dialog. configState puts the mode type into passValue, a successful
 * send later adds the number, and the JSON string is handed to the next step. Sending a code and
 * logging in both pass the same privacy-consent gate, then input and network checks, before
 * LoginHelper is called. Two CountDownTimers run alongside: a 10-second one that blocks resending
 * to the number held in Global.PHONE_NUMBER, and a 60-second countdown on the get-code text.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.login.ui.dialog.PrivacyCheckDialog;
import com.torrevan.logic.login.ui.dialog.VerificationCodeDialog;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义使用手机号码登录的登录视图
 */
public class PhoneNumberView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds "type" (1 in login mode, 14 in bind mode) and, after a successful send, "phoneNumber";
     * its string form is passed to view 11 or to VerificationCodeDialog.
     */
    public JSONObject passValue;
    private Context mContext;
    private ImageView mClearContentImg;
    private EditText etInputPhoneNum;
    private Button btnNexStep;
    private TextView mBackToLoginViewTv;
    private LinearLayout mInputCodeLl;
    private EditText mInputCodeEt;
    private TextView mInputGetCodeTv;
    private TextView mBindPhoneTips;
    /**
     * Set only in configState. The text watcher, the next-step click and the send path read it
     * when their event fires, so they follow the mode chosen after initView.
     */
    private boolean isBindPhone;
    /**
     * Used only to prefill the input in login mode.
     */
    private String phoneNumberStr;
    /**
     * A new one is created for each accepted send; when it ends it clears Global.PHONE_NUMBER.
     */
    private LimitPhoneDownTimer mLimitPhoneDownTimer = null;
    /**
     * Non-null while the get-code countdown is running; cancelTimer cancels it and sets the field
     * back to null.
     */
    private PhoneGetCodeCountDownTimer mGetCodeCountDownTimer = null;
    /**
     * Passed to LoginHelper.phoneCodeLogin. Result 0 empties the code field, result 1 stops the
     * get-code countdown, and any other value is ignored.
     */
    public CheckCodeView.CodeFinishCallBack mCodeFinishCallBack = new CheckCodeView.CodeFinishCallBack() {
        @Override
        public void result(int resultCode) {
            if (resultCode == 0) {
                mInputCodeEt.setText("");
            } else if (resultCode == 1) {
                cancelTimer();
            }
        }
    };

    public PhoneNumberView(Context context, String data) {
        super(context);
        // initView must run before configState, which changes the views that initView binds. Any
        // exception is logged and leaves the view only partly set up.
        try {
            View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_other_number_login_layout"), null, false);
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mContext = context;
            initView(view, context);
            this.addView(view, layParams);
            configState(data);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (mGetCodeCountDownTimer != null) {
            mGetCodeCountDownTimer.cancle();
            // Dropping the reference makes any later call skip the cancel, and lets
            // setViewAndTimer start a fresh timer.
            mGetCodeCountDownTimer = null;
        }
    }

    private void configState(String data) {
        try {
            // passValue is rebuilt on every call, so it holds only the keys set below.
            passValue = new JSONObject();

            // There are three cases. No data gives login mode. Data whose "type" is missing or
            // empty gives login mode with the number prefilled. Any non-empty "type" gives bind
            // mode. For example, data holding only phoneNumber falls into the second case.
            if (TextUtils.isEmpty(data)) {
                //检测方式为手机登录流程进入，并非绑定手机号进入
                passValue.put("type", 1);
                mBindPhoneTips.setVisibility(GONE);
                isBindPhone = false;
                mBackToLoginViewTv.setVisibility(GONE);
                mInputCodeLl.setVisibility(VISIBLE);
                return;
            } else {
                JSONObject object = new JSONObject(data);
                if (TextUtils.isEmpty(object.optString("type"))) {
                    //检测方式为手机登录流程进入，并非绑定手机号进入
                    phoneNumberStr = object.getString("phoneNumber");
                    if (!TextUtils.isEmpty(phoneNumberStr)) {
                        // The text watcher is already attached at this point, so this prefill
                        // makes the clear button visible.
                        etInputPhoneNum.setText(phoneNumberStr);
                    }
                    passValue.put("type", 1);
                    mBindPhoneTips.setVisibility(GONE);
                    isBindPhone = false;
                    mBackToLoginViewTv.setVisibility(GONE);
                    mInputCodeLl.setVisibility(VISIBLE);
                } else {
                    //检测方式为绑定手机号流程进入
                    passValue.put("type", 14);
                    mBindPhoneTips.setVisibility(VISIBLE);
                    isBindPhone = true;
                    //区分是通过什么流程进入的，如果是用户中心进入就不显示返回登录界面，否则显示
                    if (Global.isComeUserCenter){
                        mBackToLoginViewTv.setVisibility(GONE);
                    }else {
                        mBackToLoginViewTv.setVisibility(VISIBLE);
                    }

                    mInputCodeLl.setVisibility(GONE);
                }

                // Replaces the login label set in initView; isBindPhone is true only after the
                // bind branch above.
                if (isBindPhone) {
                    btnNexStep.setText(GetResUtils.getStringId(mContext, "login_next_step"));
                }
            }


        } catch (JSONException e) {
            LogUtils.e(e, "EDF", "test log");
        }
    }

    private void initView(View view, final Context context) {
        mClearContentImg = view.findViewById(GetResUtils.getId(context, "other_number_clear_content"));
        mClearContentImg.setOnClickListener(this);
        etInputPhoneNum = view.findViewById(GetResUtils.getId(context, "other_number_input"));
        mBindPhoneTips = view.findViewById(GetResUtils.getId(context, "bind_phone_tips"));

        LoginUtils.setEtHintSize(etInputPhoneNum, etInputPhoneNum.getHint().toString());
        etInputPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The mode is read at edit time, so the reported point follows the current mode.
                // It fires on every change, including the prefill in configState.
                if (isBindPhone){
                    CommonUtils.doPointClickData(context, "9_002_click", null, String.valueOf(Global.USER_ID));
                }else {
                    CommonUtils.doPointClickData(context, "2_002_click", null, String.valueOf(Global.USER_ID));
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当输入框有输入时候，便显示清理输入框内容按钮
                if (s.length() >= 1) {
                    mClearContentImg.setVisibility(VISIBLE);
                } else {
                    mClearContentImg.setVisibility(GONE);
                }
            }
        });


        btnNexStep = view.findViewById(GetResUtils.getId(context, "other_number_next_step"));
        btnNexStep.setOnClickListener(this);
        // This is the default label for login mode; configState swaps it when in bind mode.
        btnNexStep.setText(GetResUtils.getStringId(mContext, "login_verification_code_login"));
        mBackToLoginViewTv = view.findViewById(GetResUtils.getId(context, "other_number_back_login"));
        mBackToLoginViewTv.setOnClickListener(this);
        mInputCodeLl = view.findViewById(GetResUtils.getId(context, "other_number_input_code_ll"));
        mInputCodeEt = view.findViewById(GetResUtils.getId(context, "other_number_input_verification_code"));
        LoginUtils.setEtHintSize(mInputCodeEt, mInputCodeEt.getHint().toString());
        mInputGetCodeTv = view.findViewById(GetResUtils.getId(context, "other_number_get_code"));
        mInputGetCodeTv.setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 页面打点数据
        CommonUtils.doPointClickData(getContext(), "2_000_view", null, String.valueOf(Global.USER_ID));
    }

    @Override
    public void onClick(View v) {
        // In bind mode the code field is hidden, so the button sends a code; in login mode it logs
        // in with the code already entered.
        if(v == btnNexStep){
            String phoneNumStr = etInputPhoneNum.getText().toString().trim();
            if (isBindPhone) {
                sendVerificationCode(phoneNumStr);
            } else {
                loginByPhoneCode(phoneNumStr);
            }
            return;
        }

        if(v == mClearContentImg){
            etInputPhoneNum.setText("");
            return;
        }

        //返回登录界面
        if(v == mBackToLoginViewTv){

            // Before the login flow is restarted, the bind callback is dropped, global state is
            // reset, and autoLogin is written as 0 in the edfdeviceids preferences. When no
            // activity is available, only the resets happen.
            LoginManager.getInstance().setBindPhoneCallBackNull();
            Global.resetMsg();

            Activity activity = LoginManager.getInstance().getCpActivity();
            if (activity != null) {
                SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 0);
                LoginManager.getInstance().doLogin(activity, LoginManager.getInstance().getIGameCallBack());
            }
            return;
        }

        //获取验证码
        if(v == mInputGetCodeTv){
            // This sends a code in either mode; the mode decides the purpose string later on.
            String phoneNumStr = etInputPhoneNum.getText().toString().trim();
            sendVerificationCode(phoneNumStr);
        }
    }

    private void loginByPhoneCode(final String phoneNumStr) {
        if (mContext == null){
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }

        // Same consent gate as in sendVerificationCode: the dialog appears only for an Activity
        // context without recorded consent, and cancelling drops the login.
        if ((mContext instanceof Activity) && !LoginViewManager.getInstance().isPrivacyCheck()){
            new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    loginByPhoneCodeAfterCheck(phoneNumStr);
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }else{
            loginByPhoneCodeAfterCheck(phoneNumStr);
        }

    }

    private void loginByPhoneCodeAfterCheck(String phoneNumStr) {
        String verifyCode = mInputCodeEt.getText().toString().trim();

        // The checks run in a fixed order (number format, consent, code present, network), and
        // each failure shows a toast and stops.
        if (TextUtils.isEmpty(phoneNumStr) || !InputCheckerUtils.isMobileNO(phoneNumStr)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_phone_error_tips")));
            return;
        }

        // This catches the path where the context is not an Activity and consent was never given,
        // since no dialog was shown there.
        if(!LoginViewManager.getInstance().isPrivacyCheck()){
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_user_terms_tips")));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_input_phone_get_code_tips")));
            return;
        }

        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return;
        }

        AliyunSLSTools.reportAliSLSLoginClick(mContext, "phone", 0);
        // mCodeFinishCallBack lets the login result clear the code field or stop the countdown.
        LoginHelper.phoneCodeLogin(mContext, phoneNumStr, verifyCode, mCodeFinishCallBack);
    }

    private void sendVerificationCode(final String phoneNumStr) {

        if (mContext == null){
            LogUtils.e("loginByPhoneCode mContext is null");
            return;
        }

        if ((mContext instanceof Activity) && !LoginViewManager.getInstance().isPrivacyCheck()){
            new PrivacyCheckDialog((Activity) mContext, new PrivacyCheckDialog.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    Global.clickAgreement = true;
                    LoginViewManager.getInstance().updatePrivacyCheck();
                    sendVerificationCodeAfterCheck(phoneNumStr);
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }else{
            sendVerificationCodeAfterCheck(phoneNumStr);
        }
    }

    private void sendVerificationCodeAfterCheck(final String phoneNumStr) {
        // The send goes ahead only when LoginUtils.isFastClick() returns true; rejected taps are
        // ignored without any message.
        if (LoginUtils.isFastClick()) {
            if (mContext == null) {
                return;
            }
            if (TextUtils.isEmpty(phoneNumStr)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_phone_error_tips")));
                return;
            }

            if(!LoginViewManager.getInstance().isPrivacyCheck()){
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_user_terms_tips")));
                return;
            }

            // Here the format is checked after consent, while the login path checks it first; both
            // show the same phone error toast.
            if (!InputCheckerUtils.isMobileNO(phoneNumStr)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_phone_error_tips")));
                return;
            }

            if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
                return;
            }


            SendVerifyCode sendVerifyCode = null;

            // The purpose string sent with the request is BIND or LOGIN, depending on the mode.
            // The send point is reported before the repeat limit below, so a blocked resend is
            // still counted.
            if (isBindPhone) {
                sendVerifyCode = new SendVerifyCode("BIND", phoneNumStr);

                CommonUtils.doPointClickData(mContext, "9_003_click", null, String.valueOf(Global.USER_ID));
            } else {
                sendVerifyCode = new SendVerifyCode("LOGIN", phoneNumStr);

                CommonUtils.doPointClickData(mContext, "2_003_click", null, String.valueOf(Global.USER_ID));
            }

            // Global.PHONE_NUMBER holds the last number sent to, for 10 seconds. For example, a
            // send to one number at 0 s records it; another send to that number at 5 s is refused
            // with a toast; once onFinish clears it at 10 s, the send goes through. A different
            // number at 5 s passes and replaces the record.
            if (phoneNumStr.equals(Global.PHONE_NUMBER)) {
                ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "login_send_verify_code_limit")));
                return;
            }
            Global.PHONE_NUMBER = phoneNumStr;
            // onTick is empty, so only the end matters: after 10000 ms onFinish clears the
            // recorded number. An earlier number's timer ends here, so it cannot clear this one.
            if (mLimitPhoneDownTimer != null) {
                mLimitPhoneDownTimer.cancel();
            }
            mLimitPhoneDownTimer = new LimitPhoneDownTimer(10000, 1000);
            mLimitPhoneDownTimer.start();

            // Only result 4 is acted on; any other result leaves the page unchanged. On success
            // the number is stored in passValue, and the next step depends on where the flow came
            // from.
            LoginHelper.sendCode(mContext, sendVerifyCode, 4, new CheckCodeView.CodeFinishCallBack() {
                @Override
                public void result(int resultCode) {
                    if (4 == resultCode) {
                        try {
                            passValue.put("phoneNumber", phoneNumStr);
                        } catch (JSONException e) {
                            LogUtils.e(e, "EDF", "test log");
                        }
                        //当从用户中心接入，手机绑定流程的时候，切换到VerificationCodeView
                        if(Global.isComeUserCenter){
                            LoginViewManager.getInstance().addView(11, passValue.toString());
                        }else if(isBindPhone){//当从登录界面选择手机号码登录进入绑定流程的时候，直接弹到VerificationCodeDialog
                            // The manager's views are cleared before the dialog is shown on the
                            // main activity; if there is no main activity, nothing is shown.
                            LoginViewManager.getInstance().clear();
                            if(SDKInitManager.getMainActivity() != null){
                                new VerificationCodeDialog(SDKInitManager.getMainActivity(), passValue.toString(), isBindPhone).show();
                            }
                        } else {
                            // In login mode the flow stays on this page and starts the resend
                            // countdown.
                            setViewAndTimer();

                        }
                    }
                }
            });
        }
    }

    private void setViewAndTimer() {
        // Greys the get-code text for the countdown; PhoneGetCodeCountDownTimer.onFinish sets it
        // back to yellow.
        mInputGetCodeTv.setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_black_grey"))));

        // Runs 60000 ms in 1000 ms steps, and each tick shows whole seconds left by integer
        // division; for example, 42500 ms left shows 42S.
        mGetCodeCountDownTimer = new PhoneGetCodeCountDownTimer(mInputGetCodeTv, 60000, 1000);
        mGetCodeCountDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the get-code countdown is stopped here; mLimitPhoneDownTimer keeps running and
        // still clears Global.PHONE_NUMBER when it ends.
        super.onDetachedFromWindow();
        // a view that leaves is not shown again (each display builds a new one): its countdown ends
        cancelTimer();

        // 页面打点数据
        CommonUtils.doPointClickData(getContext(), "2_000_exit", null, String.valueOf(Global.USER_ID));
    }

    //同一手机号重复发送验证码的时间限制，结束后清除记录的手机号
    public class LimitPhoneDownTimer extends CountDownTimer {
        public LimitPhoneDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Clearing the shared record allows the same number to be sent to again, and dropping
            // the outer reference makes the next send create a fresh timer.
            Global.PHONE_NUMBER = "";
            if (mLimitPhoneDownTimer != null) {
                mLimitPhoneDownTimer.cancel();
                mLimitPhoneDownTimer = null;
            }
        }
    }

    //获取验证码按钮的倒计时，倒计时期间不可点击
    public class PhoneGetCodeCountDownTimer extends CountDownTimer {

        /**
         * The TextView is held weakly; once it is gone, the next tick or finish cancels the timer
         * and does nothing else.
         */
        public WeakReference<TextView> mCodeTime;

        public PhoneGetCodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mCodeTime = new WeakReference<>(textView);
        }

        public void cancle() {
            cancel();
        }

        @Override
        public void onFinish() {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            mCodeTime.get().setText(GetResUtils.getStringId(mContext, "login_input_phone_retry_get_code"));
            mCodeTime.get().setClickable(true);
            mCodeTime.get().setBackground(null);
            mCodeTime.get().setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_yellow"))));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            // Clickability is turned off on every tick, so the text cannot start another send
            // until onFinish turns it back on.
            mCodeTime.get().setClickable(false);
            mCodeTime.get().setText(millisUntilFinished / 1000 + "S");
        }
    }
}
