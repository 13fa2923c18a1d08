/*
 * Stores and reads the three MSA device identifiers (OAID, VAID, AAID) in one SharedPreferences
 * XML file, through the Application captured by initMiit. initMiit logs a start event through
 * AliSLS, keeps the app in a static field and asks MiittHelper for the ids; its callback only logs
 * them. saveMSADeviceId writes non-empty values and getMSADeviceId reads all three back. Before
 * initMiit has run, saves are dropped and reads return empty strings.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Application;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.util.HashMap;

/**
 * MSA设备标识(OAID/VAID/AAID)工具类
 */
public class MSADeviceIdUtil {

    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";
    private static MSADeviceIdUtil instance;
    /**
     * The field is static, so every instance, including ones made through the public constructor,
     * shares the Application set by initMiit.
     */
    private static Application application;
    /**
     * Replaced on each getMSADeviceId call. The map returned earlier is not updated afterwards.
     */
    private HashMap<String, String> map = null;
    private final String XML_FILE_NAME = "edfadeviceids";

    public MSADeviceIdUtil() {
        super();
    }

    public synchronized static MSADeviceIdUtil getInstance() {
        if (instance == null) {
            instance = new MSADeviceIdUtil();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void initMiit(Application app) {


        LogUtils.i("EDF","OAID init Mitt");

        HashMap<String, Object> params = new HashMap<>();
        params.put("device_method", "oaid");
        AliSLS.aliYunSls_getDeviceInfoStart(app, params);

        // The application is set after the AliSLS call but before MiittHelper starts, so saves
        // that happen once ids arrive can find it.
        application = app;
        new MiittHelper(new MiittHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String ids) {

                LogUtils.i("EDF","onIdsValid ids :" + ids);

            }
        }).getDeviceIds(app, true, true, true);
    }

    /**
     * Returns a map keyed by the OAID, VAID and AAID constants. Every value is an empty string
     * when application is null; otherwise it is whatever SharedPreferencesUtils returns for that
     * key.
     */
    public synchronized HashMap<String, String> getMSADeviceId() {

        map = new HashMap<>();

        String oaid = "";
        String vaid = "";
        String aaid = "";


        if (application != null) {
            oaid = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, MSADeviceIdUtil.OAID);
            vaid = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, MSADeviceIdUtil.VAID);
            aaid = SharedPreferencesUtils.getStringValueFormXML(application, XML_FILE_NAME, MSADeviceIdUtil.AAID);
        }

        map.put(OAID, oaid);
        map.put(VAID, vaid);
        map.put(AAID, aaid);

        return map;
    }

    public synchronized void saveMSADeviceId(String oaid, String vaid, String aaid) {

        if (application == null) {
            return;
        }

        // Empty or null values are skipped, so the stored value stays. For example, save("x", "",
        // null) changes only OAID.
        if (!TextUtils.isEmpty(oaid)) {
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, OAID, oaid);
        }

        if (!TextUtils.isEmpty(vaid)) {
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, VAID, vaid);
        }

        if (!TextUtils.isEmpty(aaid)) {
            SharedPreferencesUtils.saveValueToXML(application, XML_FILE_NAME, AAID, aaid);
        }
    }
}
