package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The developer settings shipped in assets/ly_developer_config.properties.
 */
public class AssetsUtils {
    private static final String CONFIG_FILE = "ly_developer_config.properties";

    /**
     * The asset's settings as key to value, or null when it cannot be read. The file is a plain
     * properties file here: SE holds no key, so no setting is stored encrypted.
     */
    public static Map<String, String> getAssetsProConfigEncrypt(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(new InputStreamReader(is, "UTF-8"));
            is.close();
            Map<String, String> config = new HashMap<>();
            for (String key : properties.stringPropertyNames()) {
                config.put(key, properties.getProperty(key).trim());
            }
            return config;
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "read config " + assetName);
            return null;
        }
    }

    /** A value of the developer settings (ly_developer_config.properties), or null. */
    public static String getConfigValue(Context context, String key) {
        Map<String, String> config = getAssetsProConfigEncrypt(context, CONFIG_FILE);
        return config == null ? null : config.get(key);
    }

    public static String getChannelId(Context context) {
        return getConfigValue(context, "CHANNEL_ID");
    }

    /** 0 when the setting is missing or not a number. */
    public static int getChannelSortId(Context context) {
        String value = getConfigValue(context, "CHANNEL_SORT_ID");
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True for a store-review build ("过审版"), which hides the help entries. */
    public static boolean getOpenEdition(Context context) {
        return "true".equalsIgnoreCase(getConfigValue(context, "OPEN_EDITION"));
    }
}
