// Stand-in for the aggregator SDK (com.ly.sdk, not served): the address of the aggregator's server (a setting, LY_SERVER_URL).
package com.ly.sdk.verify;

import com.ly.sdk.LYSDK;

public class LYProxy {
    public static String getLYServerUrl() {
        return LYSDK.getInstance().getSDKParams().getString("LY_SERVER_URL");
    }
}
