/*
 * Small device and system queries used across the SDK: network state, dp-to-px conversion, OS
 * version, phone identifiers, asset text, and parsing a web url's display_mode into a
 * WebViewPositionBean. Every method is static, and the only state is the compiled pattern.
 */
package com.torrevan.baselib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.https.base.HttpExecutor;
import com.torrevan.baselib.log.LogUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidSystemUtils {
    /**
     * display_mode holds four digits: game orientation, page orientation, tool bar visible, tool
     * bar position. For example display_mode=0110.
     */
    private static final Pattern DISPLAY_MODE = Pattern.compile("[?&#]display_mode=(\\d)(\\d)(\\d)(\\d)");

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network are both treated as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The url's display_mode as a bean, or null when the url has none. */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = DISPLAY_MODE.matcher(url);
        // When the url has several display_mode entries, find takes the first one.
        if (!matcher.find()) {
            return null;
        }
        // Each group is exactly one ASCII digit, so parseInt can neither fail nor overflow here.
        return new WebViewPositionBean(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest value instead of truncating. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "" when the phone-state permission is missing (always so from API 29). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCurrentImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getCurrentImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same fallback as getCurrentImei: any exception, including a missing permission,
            // yields an empty string.
            return manager.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Read from the secure system settings without any permission, and returned as is.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The whole asset as UTF-8 text, or "" when it cannot be read. */
    public static String getAssetFileToString(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            String text = new String(HttpExecutor.readStream(is), "UTF-8");
            is.close();
            return text;
        } catch (Exception e) {
            // Any failure, a missing asset included, is logged with its stack trace and then
            // turned into an empty string.
            LogUtils.e(e, "EDF", "read asset " + assetName);
            return "";
        }
    }
}
