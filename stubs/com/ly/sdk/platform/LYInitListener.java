// Stand-in for the aggregator SDK (com.ly.sdk, not served): the game's listener for the SDK's results.
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

public interface LYInitListener {
    /** 1 success, 2 failure. */
    void onInitResult(int statusCode, String message);

    /** 4 success with the channel's token, 5 failure (token null). */
    void onLoginResult(int statusCode, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout();

    /** 10 success, 11 fail, 33 cancel, 34 unknown. */
    void onPayResult(int statusCode, String message);

    /** 36 exit confirmed, 37 exit failed. */
    void onExit(int statusCode);

    void onRealNameResult(LRealNameInfo info);
}
