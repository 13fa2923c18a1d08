/*
 * Turns a login type code into the name used for login_type in the SLS reports.
 */
package com.torrevan.logic.configs;

/**
 * Names of the login views' types as the SLS reports give them ("login_type").
 */
public class LoginType {

    public static String getLoginType(int type) {
        switch (type) {
            case 1:
                return "phone";
            case 2:
                return "account";
            case 4:
                return "token";
            case 6:
                return "wechat";
            case 7:
                return "qq";
            case 8:
                return "guest";
            case 9:
                return "onekey";
            case 16:
                return "xjlm";
            case 17:
                return "taptap";
            case 18:
                return "oppo";
            // Any code not listed above, for example 3, 5 or 10, falls through to "unknow".
            default:
                return "unknow";
        }
    }
}
