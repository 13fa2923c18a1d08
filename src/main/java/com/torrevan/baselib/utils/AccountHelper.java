/*
 * Wraps DBHelper's account table for the login code. It reads the history, deletes rows by user
 * id, saves a login as an update or insert, and turns the newest row into an AccountBean. Every
 * call fetches DBHelper.getDatabaseInstance(context) again, and the class keeps no state of its
 * own.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.data.AccountBean;

import java.util.ArrayList;

/**
 * The saved-account history, kept by DBHelper.
 */
public class AccountHelper {

    /** Newest login first; never null. */
    public static ArrayList<DBHelper.SdkAccount> getDbAccountsList(Context context) {
        return DBHelper.getDatabaseInstance(context).getAllAccounts();
    }

    public static void deleteAccountMsg(Context context, String userId) {
        DBHelper.getDatabaseInstance(context).deleteAccountByUserId(userId);
    }

    /** Updates the row of this user id, or adds one when there is none. */
    public static void updateAccount(Context context, String userName, long userId, String userToken, int loginType,
                                     boolean agreementPrivacy, long lastLoginTime) {
        // Builds a fresh row object for the write; userPassword is not set here.
        DBHelper.SdkAccount account = new DBHelper.SdkAccount();
        account.userName = userName;
        account.userId = userId;
        account.userToken = userToken;
        account.loginType = loginType;
        account.isAgreementPrivacy = agreementPrivacy;
        account.lastLoginTime = lastLoginTime;
        DBHelper helper = DBHelper.getDatabaseInstance(context);
        // The presence check and the write are separate calls on the helper, so the choice between
        // update and insert is made before anything is written.
        if (helper.isAccountPresent(account)) {
            helper.updateAccount(account);
        } else {
            helper.insertNewAccount(account);
        }
    }

    /** The most recent saved account, or null when there is none. */
    public static AccountBean initAccount(Context context) {
        ArrayList<DBHelper.SdkAccount> accounts = getDbAccountsList(context);
        // An empty history gives null rather than an empty bean, so callers must check the result
        // before using it.
        if (accounts.isEmpty()) {
            return null;
        }
        // Index 0 is the newest login, following the order that getDbAccountsList returns.
        DBHelper.SdkAccount account = accounts.get(0);
        AccountBean bean = new AccountBean();
        bean.mUserName = account.userName;
        bean.mUserToken = account.userToken;
        bean.mUserPsd = account.userPassword;
        bean.mLoginType = account.loginType;
        bean.mUserId = account.userId;
        return bean;
    }
}
