package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.VerificationCodeDialog;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Login helpers: the one place a login reaches the game (setLoginResult / onFailed) and the small
 * checks and view helpers the login views share.
 */
public class LoginUtils {
    private static long sLastClickTime;

    /**
     * A failed login or request: a tip to the player, and onFailure to the game's login callback
     * while no one is logged in (a failed request after the login is no failed login).
     */
    public static void onFailed(Context context, int code, String msg) {
        ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context, "login_fail_tips"), code, msg);
        IGameCallBack<LoginResult> callBack = LoginManager.getInstance().getIGameCallBack();
        if (callBack != null && !ConstantUtils.isLogin) {
            callBack.onFailure(code, msg);
        }
    }

    /**
     * A login the backend accepted: an account waiting for an activation code goes to that view;
     * otherwise the user is kept and saved, the login screen closes, the anti-addiction check starts
     * and the game gets its LoginResult.
     */
    public static void setLoginResult(String userName, int loginType, AccountPsdLoginBean data) {
        if (data.getActiveStatus() == 0) {
            try {
                JSONObject pending = new JSONObject();
                pending.put("userName", userName);
                pending.put("loginType", loginType);
                pending.put("data", new Gson().toJson(data));
                if (LoginViewManager.getInstance().getContainerActivity() != null) {
                    LoginViewManager.getInstance().addView(15, pending.toString());
                } else {
                    LoginContainerActivity.launch(SDKInitManager.getAppContext(), 15, pending.toString());
                }
                return;
            } catch (Exception e) {
                onFailed(SDKInitManager.getAppContext(), -1, e.getMessage());
                return;
            }
        }
        Context context = SDKInitManager.getAppContext();
        Global.USER_TOKEN = data.getUserToken();
        Global.USER_ID = data.getUserId();
        Global.userMobile = data.getMobile();
        Global.floatViewConfig = data.getBuoy();
        Global.redPaperAddress = data.getBuoy() == null ? null : data.getBuoy().getRedPaperAddress();
        ConstantUtils.isLogin = true;
        AccountHelper.updateAccount(context, userName, data.getUserId(), data.getUserToken(), loginType,
                Global.clickAgreement, System.currentTimeMillis());
        SharedPreferencesUtils.saveIntValueToXML(context, "edfdeviceids", "autoLogin", 1);
        LoginViewManager.getInstance().clear();
        VerificationCodeDialog.dismissShowing();

        final Activity activity = LoginManager.getInstance().getCpActivity();
        CaptchaLimitingManager.getInstance().setTokenInvalidCallBack(new CaptchaLimitingManager.TokenInvalidCallBack() {
            @Override
            public void result() {
                LoginManager.getInstance().doLogout(activity, 2);
            }
        });
        AntiAddictionManager.getInstance().setAntiCallBack(new AntiAddictionManager.AntiCallBack() {
            @Override
            public void state(int status, String msg) {
                // 201: the minor's limit screen asks for another account
                if (status == 201) {
                    LoginManager.getInstance().switchAccount(activity);
                }
            }
        });
        AntiAddictionManager.getInstance().antiStart(activity, data.getUserToken(), String.valueOf(data.getUserId()),
                data.getRealNameInfo() == null ? null : new Gson().toJson(data.getRealNameInfo()), null,
                Global.gameConventionUrl, Global.childRuleUrl, Global.userPrivacyAgreementUrl, Global.userAgreementUrl,
                Global.userMobile, Global.isShowLogo, Global.GAME_SCREEN_ORIENTATION);
        AntiAddictionManager.getInstance().createHeartReport();
        // a login that ends without the login screen (auto-login) gets no onResume to show the ball
        if (Global.floatViewConfig != null && "1".equals(Global.floatViewConfig.getBuoySwitch())) {
            DragonControllerView.getInstance(activity).showDragon(0, 100);
        }

        LoginResult result = new LoginResult();
        result.setToken(data.getUserToken());
        result.setUserId(data.getUserId());
        result.setMobile(data.getMobile());
        result.setSign(data.getSign());
        result.setTimestamp(data.getLoginTime());
        result.setNewProductUser(data.isNewProductUser());
        result.setLoginType(String.valueOf(loginType));
        IGameCallBack<LoginResult> callBack = LoginManager.getInstance().getIGameCallBack();
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }

    /** The hint in a smaller size than the typed text. */
    public static void setEtHintSize(EditText editText, String hint) {
        SpannableString span = new SpannableString(hint);
        span.setSpan(new AbsoluteSizeSpan(13, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(span);
    }

    /** True when the tap may go on: the one before it was at least 500 ms ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float Dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static String getLastLoginTimeText(Context context, long time) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        return String.format(GetResUtils.getString(context, "login_last_time"), date);
    }

    public static String replacePhoneNum(String phone) {
        return phone == null ? null : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** Reports a tap on a login way's item, named by the view it was tapped on and the way. */
    public static void doClickPointUpdate(Context context, int topLoginType, String tag) {
        CommonUtils.doPointClickData(context, topLoginType + "_" + tag + "_click", null, String.valueOf(Global.USER_ID));
    }

    /**
     * Account and password must be filled in; a new account also needs 6-20 letters or digits, a
     * password of 6-20 characters and the same password twice. A failed check tells the player why.
     */
    public static boolean accountPsdCheck(Context context, String account, String psd, boolean isRegister, String psd2) {
        String tip = null;
        if (TextUtils.isEmpty(account)) {
            tip = "login_account_empty";
        } else if (TextUtils.isEmpty(psd)) {
            tip = "login_psd_empty";
        } else if (isRegister && !account.matches("[A-Za-z0-9]{6,20}")) {
            tip = "login_account_format_error";
        } else if (isRegister && (psd.length() < 6 || psd.length() > 20)) {
            tip = "login_psd_format_error";
        } else if (isRegister && !psd.equals(psd2)) {
            tip = "login_psd_not_same";
        }
        if (tip != null) {
            ToastUtils.show(context, GetResUtils.getString(context, tip));
            return false;
        }
        return true;
    }

    /** Shows the password when visible is true, hides it otherwise, and sets the eye icon to match. */
    public static void setPsdVisibility(Context context, boolean visible, EditText editText, ImageView imageView, int style) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
        imageView.setImageResource(GetResUtils.getDrawableId(context, visible ? "edf_psd_visible" : "edf_psd_invisible"));
    }

    public static Class<?> getClass(String className) {
        return ConstantUtils.getClass(className);
    }
}
