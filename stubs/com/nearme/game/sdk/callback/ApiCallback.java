// Stand-in for the OPPO game-service SDK (not served); sign-in and billing service, not rebuilt.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
