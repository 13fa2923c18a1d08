package com.torrevan.baselib.utils;

public class InputCheckerUtils {

    /** A mainland mobile number: 11 digits starting with 1. Null is not one. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
