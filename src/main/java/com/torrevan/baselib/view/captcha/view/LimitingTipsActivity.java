/*
 * Shows a full-screen limiting prompt in one of two modes chosen by intent extras: a warning whose
 * reconnect button unlocks after a five-second countdown, or an error panel showing the error code
 * and device id with refresh and help actions. The choice of the user is reported back through
 * callbacks held by the CaptchaLimitingManager singleton. Reconnect and refresh send codes 1, 2 or
 * 3 to the call-request callback, and closing goes to the init-or-login close callback. onCreate
 * must read the extras before initView, which branches on them. The activity owns the countdown
 * timer and cancels it when closed or destroyed.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.lang.ref.WeakReference;

/**
 * 限制提示
 */
public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeImage;
    private TextView warningTipsText;
    private TextView reconnectButton;

    private TextView errorContentText;
    private TextView errorMessageText;
    private TextView refreshText;
    private TextView helpText;

    private LinearLayout warningLayout;
    private LinearLayout errorLayout;

    private ImageView placeholderImage;

    private ReconnectCountdownTimer countDownTimer;
    /**
     * Reconnect countdown length; startCountdown ticks it once per second.
     */
    private long countdownDuration = 5000;//毫秒
    private String limitTips;
    /**
     * From the viewType extra: 1 shows the warning layout, 2 the error layout. The default 0 or
     * any other value leaves both layouts as inflated and wires only the close button.
     */
    private int viewType;
    private String errorCode;
    /**
     * When true, refresh reports code 3 instead of 2.
     */
    private boolean sdkInitRetry;

    @Override
    public void initView() {
        closeImage = (ImageView) findViewId("limiting_tips_close");
        closeImage.setOnClickListener(this);

        warningLayout = (LinearLayout) findViewId("limiting_tips_ll");
        errorLayout = (LinearLayout) findViewId("error_message_ll");

        if (1 == viewType) {
            warningLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            warningTipsText = (TextView) findViewId("limiting_tips_warning_tips");
            if (!TextUtils.isEmpty(limitTips)) {
                warningTipsText.setText(limitTips);
            }

            reconnectButton = (TextView) findViewId("limiting_tips_reconnect");
            reconnectButton.setOnClickListener(this);

            //启动倒计时
            startCountdown();
        } else if (2 == viewType) {
            warningLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

            errorContentText = (TextView) findViewId("error_message_content_tv");
            if (!TextUtils.isEmpty(limitTips)) {
                errorContentText.setText(limitTips);
            }

            refreshText = (TextView) findViewId("error_message_refresh_tv");
            refreshText.setOnClickListener(this);
            helpText = (TextView) findViewId("error_message_help_tv");
            helpText.setOnClickListener(this);

            errorMessageText = (TextView) findViewId("error_message_tv");
            try {
                String deviceId = SharedPreferencesUtils.getStringValueFormXML(this, "edfdeviceids", "deviceId");
                // String concatenation turns a missing value into "null"; with errorCode "E1" and
                // device id "abc" the text reads "E1 : abc".
                String errorMsg = errorCode + " : " + deviceId;
                errorMessageText.setText(errorMsg);
            } catch (Exception ex) {
                LogUtils.e(ex, "EDF", "limiting tips 字符串拼接异常");
            }

            // In error mode there is no close button, so the screen is left through refresh.
            closeImage.setVisibility(View.GONE);

            // INVISIBLE keeps the help button's space in the layout, unlike GONE.
            if (AssetsUtils.getOpenEdition(mActivity)) {
                helpText.setVisibility(View.INVISIBLE);
            } else {
                helpText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startCountdown() {
        // The button is locked while the timer runs and unlocked in onFinish.
        countDownTimer = new ReconnectCountdownTimer(reconnectButton, countdownDuration, 1000);
        countDownTimer.start();
    }


    @Override
    public void onClick(View view) {
        if (view == closeImage) {
            // Stops the timer first so no tick touches the button after finish.
            cancelCountdown();
            notifyCloseCallback();
            finish();
        } else if (view == reconnectButton) {
            // With no call-request callback, the click does nothing and the screen stays open.
            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(1);
                finish();
            }
        } else if (view == refreshText) {
            // Refresh always finishes. Without a call-request callback it falls back to the close
            // callback so the caller still hears back.
            int resultCode = sdkInitRetry ? 3 : 2;
            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(resultCode);
            } else {
                notifyCloseCallback();
            }
            finish();
        } else if (view == helpText) {
            if (mActivity != null) {
                CaptchaLimitingManager.getInstance().toWebServer(mActivity);
            }
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView inflate the
        // window content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            // 方向跟随下层Activity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
        mActivity = this;
        setContentView(findLayoutId("edf_limiting_tips_layout"));

        // Read before initView, whose branches and texts depend on these values.
        errorCode = getIntent().getStringExtra("errorCode");
        limitTips = getIntent().getStringExtra("limitTips");
        viewType = getIntent().getIntExtra("viewType", 0);
        sdkInitRetry = getIntent().getBooleanExtra("isSdkInitRetry", false);

        LogUtils.d("WarningTips==" + limitTips + " viewType== " + viewType);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks and onFinish from touching views of a destroyed activity.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * Drives the reconnect button through a weak reference, so a pending timer does not hold the
     * view. If the view is gone, the timer cancels itself.
     */
    public class ReconnectCountdownTimer extends CountDownTimer {
        public WeakReference<TextView> textViewRef;

        public ReconnectCountdownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textViewRef = new WeakReference<>(reconnectButton);
        }

        public void cancelTimer() {
            cancel();
        }

        @Override
        public void onFinish() {
            if (textViewRef.get() == null) {
                this.cancel();
            } else {
                // At the end the button becomes clickable again, shows the reconnect text and
                // turns orange.
                textViewRef.get().setText(findStringId("server_is_reconnect"));
                textViewRef.get().setClickable(true);//可点击
                textViewRef.get().setBackgroundColor(Color.parseColor("#F29948"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textViewRef.get() == null) {
                this.cancel();
            } else {
                textViewRef.get().setClickable(false);//不可点击
                //ms转换成s 倒计时 秒
                textViewRef.get().setText((millisUntilFinished / 1000) + mActivity.getString(findStringId("server_countdown_reconnect")));
            }
        }
    }

    private void cancelCountdown() {
        // Nulling the field makes a second call, such as close followed by onDestroy, a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();//关闭计时器
            countDownTimer = null;
        }
    }

    /**
     * 关闭回调
     */
    private void notifyCloseCallback() {
        // Callback type 1 sends result 1 and type 2 sends result 2. Any other type, or a null
        // callback, sends nothing.
        int callBackType = CaptchaLimitingManager.getInstance().getCallBackType();
        if (1 == callBackType) {
            if (CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack() != null) {
                CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack().result(1);
            }
        } else if (2 == callBackType) {
            if (CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack() != null) {
                CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack().result(2);
            }
        }
    }
}
