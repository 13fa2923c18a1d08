package com.torrevan.logic.configs;

import com.torrevan.logic.login.bean.response.FloatViewConfig;

/**
 * The SDK's shared state: the signed-in user (set by LoginUtils.setLoginResult), the settings from
 * SDK init (SDKInitManager) and a few flags the login and pay pages pass between them.
 */
public class Global {
    /** The signed-in user; resetMsg clears them on logout. */
    public static String USER_TOKEN;
    public static long USER_ID;
    public static String userMobile;
    public static FloatViewConfig floatViewConfig;
    public static String redPaperAddress;

    /** From SDK init and the agreement texts. */
    public static String serviceUrl;
    public static String gameConventionUrl;
    public static String childRuleUrl;
    public static String userPrivacyAgreementUrl;
    public static String userAgreementUrl;
    public static boolean isShowLogo;
    public static String secrecyUrl;
    public static String sUniqueAppId;
    public static String sEbuTokenSecretKey;
    public static boolean IS_REALME_DEVICE;
    public static String QQ_APPID;
    public static String WECHAT_APPID;
    public static boolean isOpenRetrievePassword;
    public static String retrievePasswordUrl;
    /** 0 follows the game, 1 portrait, 2 landscape (set by doInit). */
    public static int GAME_SCREEN_ORIENTATION;

    /** The phone-bind page was opened while signed in (user centre or the game), not during login. */
    public static boolean isComeUserCenter;
    /** The number a code was last sent to, blocked for 10 s (PhoneNumberView). */
    public static String PHONE_NUMBER;
    /** The player accepted the agreements (login screen checkbox, privacy dialog). */
    public static boolean clickAgreement;
    public static String PC_QRCODE_STATE_PAY_UUID;
    public static String OPPO_SSOID;
    public static String DOUYIN_SDKOPENID;

    /** Forgets the signed-in user. */
    public static void resetMsg() {
        USER_TOKEN = null;
        USER_ID = 0;
        userMobile = null;
        floatViewConfig = null;
        redPaperAddress = null;
        isComeUserCenter = false;
        PHONE_NUMBER = null;
        PC_QRCODE_STATE_PAY_UUID = null;
        OPPO_SSOID = null;
        DOUYIN_SDKOPENID = null;
    }
}
