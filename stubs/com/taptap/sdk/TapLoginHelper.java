// Stand-in for the TapTap login SDK (not served); sign-in service, not rebuilt.
// The TapTap sign-in answers with the account a test put in signedInToken/signedInProfile;
// with none there, the service is not reachable and the sign-in fails.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

public class TapLoginHelper {
    public static AccessToken signedInToken;
    public static Profile signedInProfile;
    private static TapLoginResultCallback callback;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginError(AccountGlobalError error);

        void onLoginCancel();
    }

    public static void init(Context context, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (callback == null) {
            return;
        }
        if (signedInToken == null) {
            callback.onLoginError(new AccountGlobalError("TapTap sign-in service not reachable"));
            return;
        }
        currentProfile = signedInProfile;
        callback.onLoginSuccess(signedInToken);
    }
}
