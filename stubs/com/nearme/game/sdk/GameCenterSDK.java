// Stand-in for the OPPO game-service SDK (not served); sign-in and billing service, not rebuilt.
// Sign-in answers with the account a test put in signedInAccount (JSON: token, ssoid, ticket,
// unionId); with none, the service is not reachable. Billing answers unpaid.
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;

public class GameCenterSDK {
    public static final int CODE_UNPAID = 1;
    public static String signedInAccount;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static void init(Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (signedInAccount == null) {
            callback.onFailure("OPPO sign-in service not reachable", -1);
        } else {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (signedInAccount == null) {
            callback.onFailure("not signed in", -1);
        } else {
            callback.onSuccess(signedInAccount);
        }
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        callback.onFailure("unpaid", CODE_UNPAID);
    }
}
