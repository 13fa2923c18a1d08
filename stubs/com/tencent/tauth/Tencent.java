// Stand-in for the QQ sign-in SDK (not served); sign-in service, not rebuilt.
// login() hands off to the QQ app with startActivityForResult; the QQ app's answer comes back in the
// game Activity's onActivityResult, which passes it to onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 1;
    public static final String KEY_RESPONSE = "response";
    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Empty here, whereas the QQ SDK records the user's privacy consent with it.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("qq.login");
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * This stub gives a fresh empty token on each call, whereas the QQ SDK returns the session's
     * token holding its openid and access token.
     */
    public QQToken getQQToken() {
        return new QQToken();
    }

    /**
     * Ignored here, unlike the QQ SDK, which stores the openid on the session token.
     */
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad QQ response", String.valueOf(e)));
        }
        return true;
    }
}
