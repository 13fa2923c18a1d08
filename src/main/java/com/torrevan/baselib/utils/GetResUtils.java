/*
 * Resolves resource ids by name and type through Resources.getIdentifier, always in the app's own
 * package. Each public method fixes the type string and delegates to getIdentifier, so a
 * misspelled name gives 0 rather than failing at build time.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when the name is absent.
 */
public class GetResUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // A lookup by name is slower than a direct R reference, so callers on a hot path may want
        // to cache the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        // An absent name gives id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning null.
        return context.getResources().getString(getStringId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
