/*
 * Exercises the base library's local data in Robolectric: account rows that AccountHelper writes
 * through the DBHelper singleton, and the device map and common bean that DeviceUtils builds from
 * saved preferences, Point.DATA and a caller-given OAID map. rows() counts table rows straight
 * from the database, so the checks do not depend on AccountHelper's own listing.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.Gson;
import com.jtly.jtlyanalyticsV2.Point;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Saved accounts, device info and resource lookup by name. */
@RunWith(RobolectricTestRunner.class)
public class BaselibDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs a raw query on the readable database for rows whose user id column equals the given id,
     * and closes the cursor before returning its count.
     */
    private int rows(DBHelper db, long userId) {
        Cursor cursor = db.getReadableDatabase().query(DBHelper.TABLE_NAME, null, DBHelper.USERID + "=?",
                new String[]{String.valueOf(userId)}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** DBHelper is a process-wide singleton: each test starts and leaves it unopened. */
    @Before
    @After
    public void forgetDatabase() throws Exception {
        // The field is static, so it is read and set with a null receiver.
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void accountHistoryStoresListsAndDeletesRows() {
        DBHelper db = DBHelper.getDatabaseInstance(app);

        AccountHelper.updateAccount(app, "13800000000", 42L, "token-1", 1, true, 1000L);
        // A second update for the same user id 42, with a new token and time, still leaves one
        // row: the later call replaces the stored account rather than adding another.
        AccountHelper.updateAccount(app, "13800000000", 42L, "token-2", 1, true, 2000L);
        assertEquals(1, rows(db, 42L));

        // SE holds no key, so name and token are stored empty and the history lists no row
        assertTrue(AccountHelper.getDbAccountsList(app).isEmpty());
        assertNull(AccountHelper.initAccount(app));

        // The user id is passed here as the string "42", yet it removes the row stored under the
        // long 42L.
        AccountHelper.deleteAccountMsg(app, "42");
        assertEquals(0, rows(db, 42L));
    }

    @Test
    public void deviceUtilsBuildsTheDeviceInfo() throws Exception {
        // The device id saved in the "edfdeviceids" preferences under "deviceId" is expected back
        // both as "uuid" in the device map and as "deviceId" in the common bean.
        SharedPreferencesUtils.saveValueToXML(app, "edfdeviceids", "deviceId", "dev-1");
        Point.DATA.put("sessionId", "session-1");
        Map<String, String> oaid = new HashMap<>();
        oaid.put("oaId", "oa-1");
        oaid.put("aaId", "aa-1");

        // DeviceUtils.init runs before both getDeviceMsg and getCommonBean are read.
        DeviceUtils.init(app);
        Map<String, String> device = DeviceUtils.getDeviceMsg(app, oaid);
        assertEquals("dev-1", device.get("uuid"));
        assertEquals("oa-1", device.get("oaid"));
        assertEquals("aa-1", device.get("aaid"));
        assertFalse(device.get("userAgent").isEmpty());

        // Serialising the bean with Gson and parsing it back lets each field be checked under its
        // serialised JSON name.
        JSONObject common = new JSONObject(new Gson().toJson(DeviceUtils.getCommonBean()));
        assertEquals("dev-1", common.getString("deviceId"));
        assertEquals(app.getPackageName(), common.getString("packageName"));
        assertEquals("ANDROID", common.getString("platform"));
        assertEquals("10001", common.getString("projectId"));
        assertEquals("1", common.getString("channelSortId"));
        assertEquals("session-1", common.getString("sessionId"));
        assertTrue(common.getJSONObject("client").getString("os").startsWith("android"));
    }
}
