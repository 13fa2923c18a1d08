package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;

/**
 * Global state of the anti-addiction module. The config switches and limits are written once by
 * AntiAddictionManager.init (ParseTextUtils.parseRealNameConfig); the user fields by antiStart.
 */
public class Constant {
    public static String APP_PACKAGE_NAME;
    /** Picks the test hosts; nothing in the SDK turns it on. */
    public static boolean ISDEBUG = false;
    /** Rewritten by ApiClient before every request; starts at the primary host. */
    public static String BASEPREFIX = "https://sdkapi.vendor.example";

    // 当前用户（antiStart 写入，reset 清空）
    public static String USERID;
    public static String USER_TOKEN;
    public static Activity CONTEXT;
    public static String SERVER_URL;
    public static String gameConventionUrl;
    public static String childRuleUrl;
    public static String privacyAgreementUrl;
    public static String userAgreementUrl;
    public static String userMobile;
    public static boolean isShowLogo;
    public static int gameScreenOrientation;
    public static String REAL_NAME_ID;
    public static String REAL_NAME_STATE;
    public static Integer ANTIADDICT_SOURCE_Login;
    public static Integer ANTIADDICT_SOURCE_Pay;
    public static boolean isAdult;
    public static boolean isParentSetAdult;
    public static String NDAUrl;
    public static boolean isShowChildLimit;

    // 后台配置（init 写入）
    public static boolean NEEDLOGINAUTH;
    public static boolean NEEDPAYAUTH;
    public static boolean GAMETIMELIMIT;
    public static boolean RESTTOURISTLIMIT;
    public static boolean TOURISTTIPSSHOW;
    /** Minutes before the tourist limit at which the tip shows. */
    public static int AUTHTIPSTIME;
    public static int NONAGELIMITTIME;
    /** Minors' no-play window(s), "HH:mm-HH:mm" (Beijing time), several joined by ','. */
    public static String NONAGEPROHIBITTIME;
    public static String AUTHURL;
    /** Seconds between time reports. */
    public static int REPORTINTERVAL;
    /** Minutes an unverified (tourist) account may play. */
    public static int UNAUTHLIMITTIME;
    /** Minutes between the tourist tips. */
    public static int FLOATINTERVAL;
    public static int GAME_TIME_LIMIT_TYPE;

    /**
     * Clears the current user's state (exit/logout); the config stays until init runs again.
     */
    public static void reset() {
        USERID = null;
        USER_TOKEN = null;
        CONTEXT = null;
        SERVER_URL = null;
        gameConventionUrl = null;
        childRuleUrl = null;
        privacyAgreementUrl = null;
        userAgreementUrl = null;
        userMobile = null;
        isShowLogo = false;
        gameScreenOrientation = 0;
        REAL_NAME_ID = null;
        REAL_NAME_STATE = null;
        ANTIADDICT_SOURCE_Login = null;
        ANTIADDICT_SOURCE_Pay = null;
        isAdult = false;
        isParentSetAdult = false;
        NDAUrl = null;
        isShowChildLimit = false;
    }
}
