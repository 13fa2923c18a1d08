/*
 * Static helpers for app and device details: the WebView user agent (cached in a static field),
 * PROJECT_ID from the assets configuration, a manifest meta-data value and the app label.
 */
package com.torrevan.plugin.point.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;

public class GUtils {
    /**
     * Kept only after a successful read; a failure caches nothing, so each later call tries again.
     */
    private static String webViewUA;

    /** The WebView user agent, read once; "" when it cannot be read. */
    public static String getWebViewUA(Context context) {
        // An empty value read earlier also counts as not cached and is read again.
        if (TextUtils.isEmpty(webViewUA)) {
            try {
                webViewUA = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "getWebViewUA");
                return "";
            }
        }
        return webViewUA;
    }

    /** PROJECT_ID of the developer settings (assets/ly_developer_config.properties). */
    public static String getProjectId(Context context) {
        return AssetsUtils.getConfigValue(context, "PROJECT_ID");
    }

    /** A manifest meta-data value of the application, or null. */
    public static Object getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled in. An app without meta-data gives
            // null, as does a package name the PackageManager cannot find.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
