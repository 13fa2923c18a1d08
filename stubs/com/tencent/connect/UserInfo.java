// Stand-in for the QQ sign-in SDK (not served); sign-in service, not rebuilt.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    /** The profile the QQ user-info service answers with; null: the service is not reachable. Set by a test. */
    public static JSONObject profile;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (profile == null) {
            listener.onError(new UiError(-1, "QQ user-info service not reachable", null));
        } else {
            listener.onComplete(profile);
        }
    }
}
