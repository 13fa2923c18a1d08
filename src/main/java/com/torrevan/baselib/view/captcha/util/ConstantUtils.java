package com.torrevan.baselib.view.captcha.util;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

public class ConstantUtils {
    /** After a switch to the backup domain, it stays in use this long. */
    private static final long BACKUP_DOMAIN_MS = 30 * 60 * 1000L;

    public static boolean isGrayVersion;
    public static boolean isLogin;
    public static boolean isDebugPanel;
    public static ParamOrderBean payParams;
    /** The time (epoch ms) of the switch to the backup domain, "" when none. */
    public static String recordBackupDomainTimeStr;

    /** True while the switch to the backup domain, saved by HttpManger, is recent. */
    public static boolean isValidateBackupDomain(Context context) {
        recordBackupDomainTimeStr = SharedPreferencesUtils.getStringValueFormXML(context, "edfdomaintime", "DOMAIN_TIME");
        if (TextUtils.isEmpty(recordBackupDomainTimeStr)) {
            return false;
        }
        try {
            return System.currentTimeMillis() - Long.parseLong(recordBackupDomainTimeStr) < BACKUP_DOMAIN_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The class of this name, or null when it is not in the app. */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
