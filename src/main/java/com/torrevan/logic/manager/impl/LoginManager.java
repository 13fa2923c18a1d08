package com.torrevan.logic.manager.impl;

import android.app.Activity;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.floatview.DragonControllerView;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.thirdparty.DouYinUtils;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

/**
 * Holds the game's login, bind-phone and logout callbacks and picks how a login starts: the cloud
 * game's own login, the saved account's auto-login, the history list or the default login view.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private Activity mCpActivity;
    private IGameCallBack<LoginResult> mIGameCallBack;
    private IGameCallBack<BindPhoneResult> mBindPhoneCallBack;
    private IGameCallBack<String> mLogoutStateListener;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void doLogin(final Activity activity, IGameCallBack<LoginResult> callBack) {
        mCpActivity = activity;
        mIGameCallBack = callBack;
        // closing the rate-limit screen ends the login as failed
        CaptchaLimitingManager.getInstance().setInitOrLoginCloseCallBack(2, new CaptchaLimitingManager.InitOrLoginCloseCallBack() {
            @Override
            public void result(int callBackType) {
                LoginUtils.onFailed(activity, -1, "login fail");
            }
        });
        if (DouYinUtils.getInstance().isRunningCloud()) {
            DouYinUtils.getInstance().gbSdkLogin(activity, new IGameCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoginUtils.onFailed(activity, code, msg);
                }
            });
            return;
        }
        AccountBean account = AccountHelper.initAccount(activity);
        // "autoLogin" is 0 after a logout or a way back to the login screen, until the next login
        int autoLogin = activity.getSharedPreferences("edfdeviceids", Activity.MODE_PRIVATE).getInt("autoLogin", 1);
        if (account != null && autoLogin != 0) {
            new LoginAutoLoginDialog(activity, account, new LoginAutoLoginDialog.AutoLoginCallback() {
                @Override
                public void autoLoginFail(int errorCode, String error) {
                    LoginViewManager.getInstance().launchLoginContainerView(activity, 4);
                }
            }).show();
        } else {
            LoginViewManager.getInstance().launchLoginContainerView(activity, account != null ? 4 : SDKInitManager.sLoginType);
        }
    }

    public IGameCallBack<LoginResult> getIGameCallBack() {
        return mIGameCallBack;
    }

    /** The game's activity passed to doLogin. */
    public Activity getCpActivity() {
        return mCpActivity;
    }

    public void setBindPhoneCallBack(IGameCallBack<BindPhoneResult> callBack) {
        mBindPhoneCallBack = callBack;
    }

    public IGameCallBack<BindPhoneResult> getBindPhoneCallBack() {
        return mBindPhoneCallBack;
    }

    public void setBindPhoneCallBackNull() {
        mBindPhoneCallBack = null;
    }

    /**
     * Opens the phone number view in bind mode. The game asks while the player is signed in, so like
     * the user centre's the code is entered in the login screen, with no way back to login.
     */
    public void gotoBindPhone(Activity activity, boolean isFromGame) {
        if (isFromGame) {
            Global.isComeUserCenter = true;
        }
        LoginContainerActivity.launch(activity, 14, "{\"type\":14}");
    }

    public void setLogoutStateListener(IGameCallBack<String> listener) {
        mLogoutStateListener = listener;
    }

    /**
     * Signs the player out and tells the game's logout listener: type 1 the game asked, 2 an SDK
     * page did (user centre, QR login, an expired token).
     */
    public void doLogout(Activity activity, final int type) {
        Global.resetMsg();
        ConstantUtils.isLogin = false;
        AntiAddictionManager.getInstance().clear(activity);
        if (activity != null) {
            SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 0);
        }
        // the ball goes and the game hears it on the UI thread: a page's logout comes from its bridge thread
        final Activity game = SDKInitManager.getMainActivity();
        Runnable loggedOut = new Runnable() {
            @Override
            public void run() {
                if (game != null) {
                    DragonControllerView.getInstance(game).hideDragon();
                }
                if (mLogoutStateListener != null) {
                    mLogoutStateListener.onSuccess(String.valueOf(type));
                }
            }
        };
        if (game != null) {
            game.runOnUiThread(loggedOut);
        } else {
            loggedOut.run();
        }
    }

    /** Logout, then the login screen for another account. */
    public void switchAccount(Activity activity) {
        doLogout(activity, 2);
        doLogin(mCpActivity != null ? mCpActivity : activity, mIGameCallBack);
    }
}
