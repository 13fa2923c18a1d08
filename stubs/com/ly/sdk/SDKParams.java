// Stand-in for the aggregator SDK (com.ly.sdk, not served): the SDK's key/value config, read from an assets properties file.
package com.ly.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKParams {
    private final Properties props = new Properties();

    public SDKParams(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            props.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return props.getProperty(key);
    }
}
