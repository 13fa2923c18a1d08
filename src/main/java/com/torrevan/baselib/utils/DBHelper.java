/*
 * Keeps SDK login accounts in one SQLite table. A single process-wide helper comes from
 * getDatabaseInstance; it opens a writable database once and shares it with every query method.
 * SdkAccount is the row model. toContentValues turns it into column values for insert and update,
 * and buildSdkAccountFromCursor turns the current cursor row back into an object. The user name
 * and token pass through SE.DO_ENCRYPT_BASE64 on the way in and SE.DO_DECRYPT_BASE64 on the way
 * out. Read methods return accounts newest login first, and write and lookup methods match rows by
 * the user_id column.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Database name.
     */
    private static final String CMGE_DB = "edf_sdk_db";
    /**
     * Db version.
     */
    private static final int DB_VERSION = 1;
    /**
     * Table and column names are public so callers and SdkAccount build selections and
     * ContentValues with the same strings that onCreate uses for the schema.
     */
    public static final String TABLE_NAME = "edf_sdk_account";
    public static final String USERID = "user_id";
    public static final String USERNAME = "user_name";
    public static final String PASSWORD = "user_password";
    public static final String TOKEN = "user_token";
    public static final String LASTLOGINTIME = "last_login_time";
    /**
     * 登录类型
     */
    public static final String LOGIN_TYPE = "login_type";
    /**
     *
     * 登录次数
     */
    public static final String LOGIN_COUNT = "login_count";
    /**
     *  是否同意隐私政策
     */
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";
    /**
     * volatile so the double-checked lock in getDatabaseInstance cannot publish a reference to a
     * helper whose constructor has not finished on another thread.
     */
    private static volatile DBHelper instance = null;
    /**
     * Opened once in the constructor and then reused by every query method; nothing in this class
     * closes it.
     */
    private SQLiteDatabase db = null;

    /**
     * Gets database instance.
     *
     * @param context the context
     * @return the database instance
     */
    public static DBHelper getDatabaseInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing helper and
        // ignore the context they pass.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Db helper.
     *
     * @param context the context
     */
    private DBHelper(Context context) {
        super(context, CMGE_DB, null, DB_VERSION);
        // Opening the writable database here runs onCreate on first install, so the table exists
        // before any insert or query uses db.
        db = getWritableDatabase();
    }

    /**
     * On create.
     *
     * @param db the db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id autoincrement key is separate from user_id and user_id has no unique constraint,
        // so several rows can share a user_id, and updateAccount and deleteAccountByUserId act on
        // every matching row.
        String sql = "create table if not exists " + TABLE_NAME + " ( _id integer primary key autoincrement , "
            + USERID
            + " varchar(100),"
            + USERNAME
            + " varchar(100),"
            + PASSWORD + " varchar(100),"
            + TOKEN
            + " varchar(100),"
            + LOGIN_TYPE + " integer, "
            + LOGIN_COUNT + " integer, "
            + AGREEMENT_PRIVACY + " integer, "
            + LASTLOGINTIME
            + " integer);";
        db.execSQL(sql);
    }

    /**
     * On upgrade.
     *
     * @param db         the db
     * @param oldVersion the old version
     * @param newVersion the new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onCreate uses create table if not exists, an upgrade keeps an existing table as
        // it is and adds no columns.
        onCreate(db);
    }

    /**
     * Insert new account long.
     *
     * @param account the account
     * @return the long
     */
    public long insertNewAccount(SdkAccount account) {
        try {
            // -1 matches the value SQLiteDatabase.insert returns on failure, so callers test a
            // single sentinel for empty input, errors and failed writes.
            if (null == account || account.isEmpty()) {
                return -1;
            }
            // insert returns the new row id, or -1 if the row could not be written.
            final long result = db.insert(TABLE_NAME, null, account.toContentValues());
            if (result > 0) {
                LogUtils.d("DBHelper.insertNewAccount() - " + account.toString());
            }
            return result;
        } catch (final Exception e) {
            LogUtils.e(e,"EDF", "test log ");
        }
        return -1;
    }

    /**
     * Update account int.
     *
     * @param account the account
     * @return the int
     */
    public int updateAccount(SdkAccount account) {
        try {
            if (null == account || account.isEmpty()) {
                return -1;
            }
            LogUtils.d("DBHelper.updateAccount() - ", account.toString());
            final String selection = DBHelper.USERID + "=?";
            // Rows are matched by the userId as text, e.g. userId 1001 selects rows where user_id
            // = '1001'.
            final String[] selectionArgs = new String[] { String.valueOf(account.userId) };
            // Returns the number of rows changed, so 0 means no row had that user id, which
            // differs from the -1 used for empty input or errors.
            final int result = db.update(TABLE_NAME, account.toContentValues(), selection, selectionArgs);
            if (result > 0) {
                LogUtils.d("DBHelper.updateAccount(...)", "update a record");
            }
            return result;
        } catch (final Exception e) {
            LogUtils.e(e,"EDF", "test log ");
        }
        return -1;
    }

    /**
     * Gets all accounts.
     *
     * @return the all accounts
     */
    public ArrayList<SdkAccount> getAllAccounts() {
        final ArrayList<SdkAccount> accountList = new ArrayList<>();
        // Newest login first, the same order SdkAccount.compareTo gives.
        final String orderBy = DBHelper.LASTLOGINTIME + " desc";
        final Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, orderBy);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final DBHelper.SdkAccount account = DBHelper.SdkAccount.buildSdkAccountFromCursor(cursor);
                // Rows whose token comes back empty after decoding are skipped, so accounts
                // without a stored token are not returned.
                if (account != null && !TextUtils.isEmpty(account.userToken)) {
                    LogUtils.d("DBHelper.getAllAccounts() - ", account.toString());
                    accountList.add(account);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return accountList;
    }
    /**
     * Gets all valid accounts.
     *
     * @return the all accounts
     */
    public ArrayList<SdkAccount> getAllValidAccounts() {
        final ArrayList<SdkAccount> accountList = new ArrayList<>();
        final String orderBy = LASTLOGINTIME + " desc";
        final Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, orderBy);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final SdkAccount account = SdkAccount.buildSdkAccountFromCursor(cursor);
                // Unlike getAllAccounts, this also drops rows whose user_id reads back as 0.
                if (null != account && 0 != account.userId && !TextUtils.isEmpty(account.userToken)) {
                    LogUtils.d("DBHelper.getAllValidAccounts() - ", account.toString());
                    accountList.add(account);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return accountList;
    }

    /**
     * Delete account.
     *
     * @param userId the user id
     * @return the boolean
     */
    public boolean deleteAccountByUserId(String userId) {
        // A null or empty id returns false without running a delete.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        final String whereClause = DBHelper.USERID + "=?";
        final String[] whereArgs = new String[] { userId };
        // True when at least one row was removed; several rows go at once if they share the id.
        return db.delete(DBHelper.TABLE_NAME, whereClause, whereArgs) > 0;
    }

    /**
     * Delete all accounts boolean.
     *
     * @return the boolean
     */
    public boolean deleteAllAccounts() {
        // A null where clause deletes every row; false means the table was already empty.
        return db.delete(TABLE_NAME, null, null) > 0;
    }


    /**
     * Is account present.
     *
     * @param account the account
     * @return the boolean
     */
    public boolean isAccountPresent(SdkAccount account) {
        if (null == account || account.isEmpty()) {
            return false;
        }
        final String selection = USERID + "=?";
        final String[] selectionArgs = new String[] { String.valueOf(account.userId) };
        final Cursor c = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        // Existence only: a count of one or more matching rows gives true.
        final boolean present = c.getCount() >= 1;
        c.close();
        return present;
    }

    /**
     * An SDK account record.
     */
    public static class SdkAccount implements Comparable<SdkAccount> {
        /**
         * The User id.
         */
        public long userId = Long.MIN_VALUE;
        /**
         *  登录类型
         */
        public int loginType;
        /**
         * The User name.
         */
        public String userName = "";
        /**
         * The User password.
         */
        public String userPassword = "";
        /**
         * The User token.
         */
        public String userToken = "";

        /**
         * The Last login time.
         */
        public long lastLoginTime = 0;
        /**
         * Starts at 1 and is shown by toString; toContentValues and buildSdkAccountFromCursor
         * neither write nor read it, so it is not persisted.
         */
        public int loginCount = 1;
        /**
         * 是否同意隐私政策
         */
        public boolean isAgreementPrivacy;

        /**
         * Build sdk account from the current cursor row.
         *
         * @param cursor the cursor
         * @return the sdk account
         */
        public static SdkAccount buildSdkAccountFromCursor(Cursor cursor) {
            SdkAccount account = null;
            // Reads whatever row the cursor is on; a null cursor or one past the last row yields
            // null, which the list methods skip.
            if (cursor != null && !cursor.isAfterLast()) {
                account = new SdkAccount();
                // Column positions are looked up by name, so the query must return all columns, as
                // the null projection in the query methods does.
                account.userId = cursor.getLong(cursor.getColumnIndex(DBHelper.USERID));
                // Name and token go through SE.DO_ENCRYPT_BASE64 in toContentValues, so they come
                // back through the matching SE.DO_DECRYPT_BASE64 call here.
                account.userName = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(DBHelper.USERNAME)));
                account.userToken = SE.DO_DECRYPT_BASE64(cursor.getString(cursor.getColumnIndex(DBHelper.TOKEN)));
                account.loginType = cursor.getInt(cursor.getColumnIndex(DBHelper.LOGIN_TYPE));
                account.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBHelper.LASTLOGINTIME));
                // Stored as 0 or 1 by toContentValues; any positive value reads as true.
                account.isAgreementPrivacy = cursor.getInt(cursor.getColumnIndex(DBHelper.AGREEMENT_PRIVACY)) > 0;
            }
            return account;
        }

        /**
         * Is empty.
         *
         * @return the boolean
         */
        public boolean isEmpty() {
            // Only exactly 0 is empty; the field's starting value Long.MIN_VALUE and other
            // negative ids are not.
            return 0 == userId;
        }

        /**
         * To content values content values.
         *
         * @return the content values
         */
        public ContentValues toContentValues() {
            final ContentValues contentValues = new ContentValues();
            // user_id is written only for positive ids, so an insert with a non-positive id leaves
            // that column null.
            if (userId > 0) {
                contentValues.put(DBHelper.USERID, userId);
            }
            contentValues.put(DBHelper.USERNAME, SE.DO_ENCRYPT_BASE64(userName));
            contentValues.put(DBHelper.TOKEN,SE.DO_ENCRYPT_BASE64(userToken));
            contentValues.put(DBHelper.LOGIN_TYPE, loginType);
            if(isAgreementPrivacy){
                contentValues.put(DBHelper.AGREEMENT_PRIVACY, 1);
            }else {
                contentValues.put(DBHelper.AGREEMENT_PRIVACY, 0);
            }

            // A lastLoginTime of 0 means not set and is replaced with the current epoch
            // milliseconds, so an account saved now sorts to the top of getAllAccounts.
            if (0 == lastLoginTime) {
                contentValues.put(DBHelper.LASTLOGINTIME, System.currentTimeMillis());
            } else {
                contentValues.put(DBHelper.LASTLOGINTIME, lastLoginTime);
            }

            return contentValues;
        }

        @Override
        public String toString() {
            // password and token are masked so they never end up in logs
            return DBHelper.USERID + "=" + userId + " " + DBHelper.USERNAME + "=" + userName + " " + DBHelper.PASSWORD
                + "=" + (TextUtils.isEmpty(userPassword) ? "" : "***") + " " + DBHelper.TOKEN + "="
                + (TextUtils.isEmpty(userToken) ? "" : "***") + " " + DBHelper.LOGIN_TYPE + "=" + loginType
                + " " + DBHelper.LOGIN_COUNT + "=" + loginCount + DBHelper.AGREEMENT_PRIVACY + "=" + isAgreementPrivacy + "  " + DBHelper.LASTLOGINTIME + "="
                + lastLoginTime + "\n";
        }

        @Override
        public int compareTo(SdkAccount another) {
            // The arguments are swapped to give descending order: with this=200 and another=100,
            // Long.compare(100, 200) is negative, so the later login sorts first.
            return Long.compare(another.lastLoginTime, lastLoginTime);
        }
    }
}
