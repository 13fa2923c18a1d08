/*
 * Drives QQ sign-in through the Tencent SDK as one shared instance and passes the resulting
 * nickname and openid to LoginHelper.qqLoginServer. startQQLogin either runs an SDK login or, when
 * an openid is already held, goes straight to a user-info request. activityResult must be fed from
 * the host activity so the SDK can deliver the login answer. The login answer and the user-info
 * answer both arrive in the one listener, which keeps the openid, token and nickname in shared
 * fields and then either asks for user info or logs in to the server.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.util.LoginHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin {

    /**
     * Holder class: INSTANCE is built when this class is first loaded, so getInstance creates the
     * QQLogin lazily and only once, with class initialization making that thread-safe.
     */
    public static class QQLoginInstance {
        private static final QQLogin INSTANCE = new QQLogin();

        private QQLoginInstance() {
        }
    }

    public static QQLogin getInstance() {
        return QQLogin.QQLoginInstance.INSTANCE;
    }

    private Tencent mTencent;
    private Activity mActivity;
    private String mNickNameStr = null;
    /**
     * Kept after a login, so a later startQQLogin skips the SDK login; only a null answer in the
     * listener resets it to empty.
     */
    private String openIdStr;

    private QQLogin() {
    }

    public IUiListener mListener = new IUiListener() {

        @Override
        public void onWarning(int code) {
        }

        public void onComplete(Object response) {
            JSONObject jsonObj = (JSONObject) response;
            if (jsonObj == null) {
                openIdStr = "";
                return;
            }
            // The first openid received is kept, so later answers such as the user-info one cannot
            // replace it.
            if (TextUtils.isEmpty(openIdStr)) {
                openIdStr = jsonObj.optString("openid", "");
            }
            String accessToken = jsonObj.optString("access_token", "");
            String expiresIn = jsonObj.optString("expires_in");
            LogUtils.d("openid=" + openIdStr);
            // The session is set only when both values exist; qqLogin later reads it back through
            // getQQToken.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openIdStr)) {
                mTencent.setOpenId(openIdStr);
                mTencent.setAccessToken(accessToken, expiresIn);
            }
            mNickNameStr = jsonObj.optString("nickname");
            if (TextUtils.isEmpty(mNickNameStr) && mActivity != null) {
                mNickNameStr = GetResUtils.getString(mActivity, "login_qq_player");
                // the sign-in's answer asks for the user info; user info without a nickname logs in
                // with the default name instead of asking again
                if (!TextUtils.isEmpty(openIdStr) && !TextUtils.isEmpty(accessToken)) {
                    qqLogin(openIdStr);
                    return;
                }
            }
            // Reached with the answer's nickname, or with the default name when no openid and
            // token were at hand to ask for user info; all three values must be present before the
            // server login.
            if (mActivity != null && !TextUtils.isEmpty(mNickNameStr) && !TextUtils.isEmpty(openIdStr)) {
                LoginHelper.qqLoginServer(mActivity, mNickNameStr, openIdStr);
            }
        }

        public void onError(UiError error) {
            if (mActivity != null) {
                ErrorTipsUtils.showErrorTips(mActivity,
                        GetResUtils.getString(mActivity, "third_party_sdk_error"),
                        9005,
                        error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            LogUtils.i("EDF", "用户取消QQ授权");
        }

    };

    private void qqLogin(String openId) {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(mActivity, qqToken);
        // 用户信息结果同样交给 mListener 处理
        userInfo.getUserInfo(mListener);
    }


    public void activityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * The Tencent instance is created only on the first branch, so the else branch relies on one
     * made by an earlier call; an old valid session is logged out first so the "all" scope
     * authorization is shown again.
     */
    public void startQQLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        this.mActivity = activity;
        if (TextUtils.isEmpty(this.openIdStr)) {
            Tencent.setIsPermissionGranted(true);
            mTencent = Tencent.createInstance(Global.QQ_APPID, mActivity.getApplicationContext());
            if (mTencent.isSessionValid()) {
                mTencent.logout(mActivity);

            }
            mTencent.login(mActivity, "all", mListener);
        } else {
            qqLogin(this.openIdStr);
        }
    }
}
