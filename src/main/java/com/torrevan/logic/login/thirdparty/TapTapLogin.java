/*
 * Wraps the TapTap login SDK as one shared instance. init checks that the SDK class can be found
 * and reads the client id from manifest meta-data "TapTapClientId". tapTapLogin then registers a
 * result callback and opens authorization. A successful result goes either back to the caller as a
 * JSON string of openId and unionId or, when no callback is given, straight to
 * LoginHelper.tapTapLogin for the server login. tapTapLogin does nothing until init has succeeded.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;

public class TapTapLogin {

    /**
     * Set true only by init once the client id is found; tapTapLogin refuses to run while it is
     * false.
     */
    private boolean isInitSuccess = false;

    public static class TapTapLoginInstance {
        private static final TapTapLogin INSTANCE = new TapTapLogin();

        private TapTapLoginInstance() {
        }
    }

    public static TapTapLogin getInstance() {
        return TapTapLoginInstance.INSTANCE;
    }

    private TapTapLogin() {
    }

    public void init(Activity activity) {
        if (!isSupport()) {
            LogUtils.i("EDF", "插件未开，不支持TapTap授权登录");
            isInitSuccess = false;
            return;
        }

        // Later calls after a success return here, so TapLoginHelper.init runs at most once for
        // this instance.
        if (isInitSuccess) {
            LogUtils.d("EDF", "taptap无需重复初始化");
            return;
        }

        String tapClientId = (String) GUtils.getMetaData(activity, "TapTapClientId");
        if (TextUtils.isEmpty(tapClientId)) {
            LogUtils.e("EDF", "taptapClientId is null");
            isInitSuccess = false;
            return;
        }

        TapLoginHelper.init(activity, tapClientId);
        isInitSuccess = true;
    }

    /**
     * True when LoginUtils.getClass finds the SDK helper class by its name; init stops early when
     * it is false.
     */
    public boolean isSupport() {
        Class<?> clazz = LoginUtils.getClass("com.taptap.sdk.TapLoginHelper");
        return clazz != null;
    }


    public void tapTapLogin(Activity activity, IGameCallBack<String> callBack) {
        if (!isInitSuccess) {
            LogUtils.e("EDF", "tapTapLogin请先初始化成功后再试。");
            return;
        }

        // A new callback is registered on each call, capturing this call's activity and callBack.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                LogUtils.d("EDF", "TapTap authorization succeed");

                Profile profile = TapLoginHelper.getCurrentProfile();
                // Failures report code 1 and cancellation reports code 0, so callers can tell them
                // apart.
                if (profile == null || accessToken == null) {
                    if (callBack != null) {
                        callBack.onFailure(1, "用户登录失败");
                    }
                    return;
                }

                // With a caller callback only the two ids are returned and no server login happens
                // here; the token fields are used only in the server-login branch below.
                if (callBack != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("openId", profile.getOpenid());
                        object.put("unionId", profile.getUnionid());
                        callBack.onSuccess(object.toString());
                    } catch (Exception e) {
                        LogUtils.e(e, "EDF", "tapTapLogin JsonException");
                    }
                    return;
                }

                LogUtils.i("EDF", "tapTapLogin开始集团登录");
                LoginHelper.tapTapLogin(activity, profile.getName(), profile.getOpenid(),
                        profile.getUnionid(), accessToken.access_token, accessToken.kid,
                        accessToken.token_type, accessToken.mac_key, accessToken.mac_algorithm, "");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                LogUtils.d("EDF", "TapTap authorization failed. cause:" + error.getMessage());
                if (callBack != null) {
                    callBack.onFailure(1, "用户登录失败");
                }
            }

            @Override
            public void onLoginCancel() {
                LogUtils.d("EDF", "TapTap authorization cancelled");
                if (callBack != null) {
                    callBack.onFailure(0, "用户取消登录");
                }
            }
        });
        // Only the public_profile scope is requested; the outcome arrives in the callback
        // registered above.
        TapLoginHelper.startTapLogin(activity, new String[]{"public_profile"});
    }

}
