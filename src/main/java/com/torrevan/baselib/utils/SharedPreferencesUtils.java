/*
 * Reads and writes single values in app-private SharedPreferences files. Each call opens the named
 * file again through getPreferences. Saves use apply, so they return before the value reaches
 * disk, while reads in the same process already see it.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in private SharedPreferences files; "file" is the preferences name.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Null when the key was never saved. */
    public static String getStringValueFormXML(Context context, String file, String key) {
        return getPreferences(context, file).getString(key, null);
    }

    public static boolean getBooleanValueFormXML(Context context, String file, String key) {
        // Returns false for a key that was never saved, so a missing flag and a saved false look
        // the same.
        return getPreferences(context, file).getBoolean(key, false);
    }

    public static void saveValueToXML(Context context, String file, String key, String value) {
        // A null value is handed to putString unchanged, and the string getter then returns null
        // again.
        getPreferences(context, file).edit().putString(key, value).apply();
    }

    public static void saveValueToXML(Context context, String file, String key, boolean value) {
        getPreferences(context, file).edit().putBoolean(key, value).apply();
    }

    public static void saveIntValueToXML(Context context, String file, String key, int value) {
        getPreferences(context, file).edit().putInt(key, value).apply();
    }
}
