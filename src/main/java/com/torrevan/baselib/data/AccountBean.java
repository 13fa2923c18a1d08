package com.torrevan.baselib.data;

/**
 * A saved account as the login screens use it (see DBHelper.SdkAccount).
 */
public class AccountBean {
    public String mUserName;
    public String mUserToken;
    public String mUserPsd;
    public int mLoginType;
    public long mUserId;
}
