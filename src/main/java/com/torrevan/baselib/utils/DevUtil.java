/*
 * Pins the font scale of resources and contexts to the fixed value in fontScale, so system
 * font-size settings do not change the app's text, and wraps a runtime permission check.
 * getResources and attachBaseContext both return their input unchanged below API 17, where
 * createConfigurationContext does not exist.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class DevUtil {

    /**
     * Target scale applied by both methods; 1 means the default, unscaled size.
     */
    private static float fontScale = 1;

    /**
     * 获取资源文件，字号缩放与固定值不一致时，返回使用固定字号缩放的资源
     * */
    public static Resources getResources(Context context, Resources resources){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return resources;
        }

        Configuration configuration = resources.getConfiguration();
        // A new context is built only when the scale differs, so the common unscaled case returns
        // the given resources without extra work.
        if(configuration.fontScale != fontScale){
            configuration.fontScale = fontScale;
            return context.createConfigurationContext(configuration).getResources();
        }

        return resources;
    }

    /**
     * 重建Activity
     *
     * */
    public static void recreate(Activity activity){
        activity.recreate();
    }

    //强制将字号缩放设置为1，即默认大小
    public static Context attachBaseContext(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return context;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    public static boolean checkPermission(Context context, String permission){
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                permission);
    }
}
