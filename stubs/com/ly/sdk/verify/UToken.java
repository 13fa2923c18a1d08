// Stand-in for the aggregator SDK (com.ly.sdk, not served): the login token; its text is the channel's login JSON.
package com.ly.sdk.verify;

import org.json.JSONObject;

public class UToken {
    private final JSONObject data;

    public UToken(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
