/*
 * Shows a panel where the user types a verification code sent to a phone number, then logs in or
 * binds the phone with it. The constructor reads the flow type and phone number from a JSON
 * string, inflates the layout, and starts a 60-second countdown on the resend label. When PassView
 * reports a full code, goLogin passes it to LoginHelper, which reports back through
 * mCodeFinishCallBack to clear the input or stop the countdown. Once the countdown ends, tapping
 * the label requests a new code and restarts the timer on success.
 */
package com.torrevan.logic.login.ui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.logic.view.OnPasswordInputFinish;
import com.torrevan.logic.view.PassView;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView sendToPhoneNemTv;
    private TextView codeTimeTv;
    /**
     * Null before initView and after cancelTimer, so callers must check it before use.
     */
    private CheckCodeCountDownTimer mCodeCountDownTimer = null;
    private TextView mNeedHelpTv;
    private TextView mBlankViewTv;
    private String phoneNumStr;
    /**
     * Countdown length in milliseconds (60 s), used for both the first countdown and each restart.
     */
    private long futureTime = 60 * 1000;
    private PassView passView;
    /**
     * Chooses the request in goLogin and the purpose in goRetryCheckCode; stays false unless
     * configParams reads type 14.
     */
    private boolean isBindPhone;
    private TextView mInputTipsTv;

    public CheckCodeView(Context context, String data) {
        super(context);
        // Inflated with a null root, so the layout's own root params are dropped; the full-size
        // params are supplied in addView below.
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_verification_code_dialog"), null, false);
        mContext = context;
        // Must run before initView, which reads phoneNumStr to fill in the phone label.
        configParams(data);
        initView(view, context);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    private void initView(View parent, Context context) {
        // Any exception is only printed and skips the remaining steps, so later views may stay
        // unset and the countdown may not start.
        try {
            sendToPhoneNemTv = (TextView) parent.findViewById(GetResUtils.getId(mContext, "verification_code_phone"));
            codeTimeTv = (TextView) parent.findViewById(GetResUtils.getId(mContext, "verification_code_time"));
            codeTimeTv.setOnClickListener(this);
            mBlankViewTv = (TextView) parent.findViewById(GetResUtils.getId(mContext,"verification_input_blank_view"));
            // With no phone number the label keeps the layout's default text.
            if (!TextUtils.isEmpty(phoneNumStr)) {
                sendToPhoneNemTv.setText(String.format(mContext.getResources().getString(GetResUtils.getStringId(mContext, "login_send_code_phone")), phoneNumStr));
            }
            passView = (PassView) parent.findViewById(GetResUtils.getId(mContext,"verification_code_pass_view"));
            setPassView();
            mNeedHelpTv = (TextView) parent.findViewById(GetResUtils.getId(mContext,"verification_code_need_help"));
            mNeedHelpTv.setOnClickListener(this);
            if(AssetsUtils.getOpenEdition(mContext)){
                // 过审版 隐藏 <遇到问题>
                mNeedHelpTv.setVisibility(INVISIBLE);
            } else {
                // 非过审版 显示 <遇到问题>
                mNeedHelpTv.setVisibility(VISIBLE);
            }
            // The countdown starts as soon as the view is built; each tick makes the label
            // unclickable, so resending is blocked until onFinish.
            mCodeCountDownTimer = new CheckCodeCountDownTimer(codeTimeTv, futureTime, 1000);
            mCodeCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPassView() {
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // 输入完成自动登录
                goLogin();
            }

            @Override
            public void onshow() {
                // In landscape the keyboard can cover the input, so the decor view's bottom
                // padding is animated to 150 dp over 200 ms; onHide animates it back to 0.
                if (LoginUtils.isLandscape(mContext)) {
                    if (mContext instanceof Activity) {
                        Activity act = (Activity) mContext;
                        mBlankViewTv.setVisibility(VISIBLE);
                        ViewWrapper wrapper = new ViewWrapper(act.getWindow().getDecorView());
                        // ObjectAnimator finds setPadding/getPadding on ViewWrapper by the
                        // property name; with one value it starts from the current padding.
                        ObjectAnimator.ofInt(wrapper, "Padding",
                                (int) LoginUtils.Dip2Px(act, 150)).setDuration(200).start();
                    }
                }
            }

            @Override
            public void onHide() {
                if (LoginUtils.isLandscape(mContext)) {
                    if (mContext instanceof Activity) {
                        Activity act = (Activity) mContext;
                        mBlankViewTv.setVisibility(GONE);
                        ViewWrapper wrapper = new ViewWrapper(act.getWindow().getDecorView());
                        ObjectAnimator.ofInt(wrapper, "Padding",
                                (int) LoginUtils.Dip2Px(act, 0)).setDuration(200).start();
                    }
                }
            }
        });

    }


    /**
     * Exposes a view's bottom padding as an int property that ObjectAnimator can drive.
     */
    public static class ViewWrapper {

        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getPadding() {
            LogUtils.i("EDF", "getPaddingBottom === " + mTarget.getPaddingBottom());
            return mTarget.getPaddingBottom();
        }
        public void setPadding(int padding) {
            // Left, top and right padding are reset to 0 on every step, not kept.
            mTarget.setPadding(0,0,0, padding);
            LogUtils.i("EDF", "sePadding === ");
        }
    }

    /**
     * If the JSON fails to parse, phoneNumStr stays null and isBindPhone stays false; a missing
     * phoneNumber key gives an empty string.
     */
    private void configParams(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            int type = jsonObject.optInt("type");
            if (14 == type) {
                // 绑定手机
                isBindPhone = true;
            } else if (1 == type) {
                // 手机登录
                isBindPhone = false;
            }
            phoneNumStr = jsonObject.optString("phoneNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static because onFinish reads the outer mContext; the label is held weakly and the timer
     * cancels itself once the label has been collected.
     */
    public class CheckCodeCountDownTimer extends CountDownTimer {

        public WeakReference<TextView> mCodeTime;

        public CheckCodeCountDownTimer(TextView codeTime, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mCodeTime = new WeakReference<TextView>(codeTime);
        }

        public void cancle() {
            this.cancel();
        }

        @Override
        public void onFinish() {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            // Switches the label to the retry text and makes it clickable, so onClick can reach
            // goRetryCheckCode.
            mCodeTime.get().setText(GetResUtils.getStringId(mContext, "login_retry_send_code"));
            mCodeTime.get().setClickable(true);
            mCodeTime.get().setBackground(null);
            // The color resource holds a color string, which Color.parseColor turns into an int.
            mCodeTime.get().setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_yellow"))));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mCodeTime.get() == null) {
                cancle();
                return;
            }
            mCodeTime.get().setClickable(false);
            // Integer division truncates, e.g. 42300 ms left shows "42S".
            mCodeTime.get().setText(millisUntilFinished / 1000 + "S");
        }
    }

    private void clearEditText() {
        passView.clearall();
    }

    /**
     * Nulling the field makes a second call, such as from onDetachedFromWindow, do nothing.
     */
    private void cancelTimer() {
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancle();
            mCodeCountDownTimer = null;
        }
    }

    /**
     * Passed to LoginHelper by goLogin; any action code other than 0 or 1 is ignored.
     */
    public CodeFinishCallBack mCodeFinishCallBack = new CodeFinishCallBack() {
        @Override
        public void result(int actionType) {
            switch (actionType) {
                case 0: // 清空已输入的验证码
                    clearEditText();
                    break;

                case 1: // 停止倒计时
                    cancelTimer();
                    break;

                default:
                    break;
            }
        }
    };

    private void goRetryCheckCode() {
        // The purpose string follows the flow from configParams so the new code matches the
        // request goLogin will send.
        SendVerifyCode sendVerifyCode = new SendVerifyCode(isBindPhone ? "BIND" : "LOGIN", phoneNumStr);
        CommonUtils.doPointClickData(mContext, "3_003_click", null, String.valueOf(Global.USER_ID));
        LoginHelper.sendCode(mContext, sendVerifyCode, 2, new CodeFinishCallBack() {
            @Override
            public void result(int resultType) {
                // Only result 2 restarts the countdown; any other result leaves the label
                // clickable with the retry text.
                if (2 == resultType) {
                    setViewAndTimer();
                }
            }
        });

    }

    private void setViewAndTimer() {
        // Replaces the yellow set in onFinish; the label text is updated by the new timer's first
        // tick.
        codeTimeTv.setTextColor(Color.parseColor(mContext.getResources().getString(GetResUtils.getColorId(mContext, "edf_color_black_grey"))));
        mCodeCountDownTimer = new CheckCodeCountDownTimer(codeTimeTv, futureTime, 1000);
        mCodeCountDownTimer.start();
    }

    /**
     * Without a network connection only a toast is shown; the typed code stays in PassView and
     * nothing is sent.
     */
    private void goLogin() {
        String passStr = passView.getStrPassword();
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return;
        }
        if(isBindPhone){
            // 绑定手机号
            LoginHelper.bindPhoneNum(mContext, phoneNumStr, passStr, mCodeFinishCallBack);
        } else {
            // 登录
            LoginHelper.phoneCodeLogin(mContext, phoneNumStr, passStr, mCodeFinishCallBack);
        }
    }


    /**
     * The meaning of type depends on the caller: 0 and 1 come back from login or binding, 2 from a
     * resend.
     */
    public interface CodeFinishCallBack {
        void result(int type);
    }

    @Override
    public void onClick(View view) {
        // The label is unclickable while counting down, so this branch runs only after onFinish.
        if (view == codeTimeTv) {
            goRetryCheckCode();
        } else if (view == mNeedHelpTv) {
            CommonUtils.doPointClickData(mContext, "3_005_click", null, String.valueOf(Global.USER_ID));

            //打开web
            CaptchaLimitingManager.getInstance().toWebServer(mContext);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonUtils.doPointClickData(mContext, "3_000_view", null, String.valueOf(Global.USER_ID));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a view that leaves is not shown again (each display builds a new one): its countdown ends
        cancelTimer();
        CommonUtils.doPointClickData(mContext, "3_000_exit", null, String.valueOf(Global.USER_ID));
    }
}
