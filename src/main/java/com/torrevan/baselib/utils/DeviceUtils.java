/*
 * Collects device identifiers and client metadata for requests. init caches the package, project,
 * channel, session, device model, stored device id and gray flag in static fields, and
 * getCommonBean reads those fields, so init must run first or the bean carries nulls. getDeviceMsg
 * builds a separate map of hardware and advertising ids plus the user agent, re-reading the stored
 * device id on each call.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    private static final String XML_FILE_NAME = "edfdeviceids";
    private static final String DEVICE_ID = "deviceId";

    private static String mDeviceId;
    private static String pakName;
    private static String mProjectId;
    private static String mChannelSortId;
    private static String mSessionId;
    /**
     * Filled by init as BRAND_MODEL and passed by getCommonBean as the model field of ClientBean.
     */
    private static String mDeviceMode;//brand_model


    public static Map<String,String> getDeviceMsg(Context context,Map<String,String> oaidMap) {
        // Also refreshes the shared mDeviceId, so a later getCommonBean sees the same stored
        // value.
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context,XML_FILE_NAME,DEVICE_ID);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("imsi", AndroidSystemUtils.getCurrentImsi(context));
        hashMap.put("imei", AndroidSystemUtils.getCurrentImei(context));
        hashMap.put("uuid", mDeviceId);
        hashMap.put("androidId", AndroidSystemUtils.getAndroidId(context));
        // oaidMap must not be null; a missing oaId or aaId key puts null into the result.
        hashMap.put("oaid", oaidMap.get("oaId"));
        hashMap.put("aaid", oaidMap.get("aaId"));
        // idfa and idfv are always sent as empty strings on Android.
        hashMap.put("idfa", "");
        hashMap.put("idfv", "");
        hashMap.put("userAgent", getUserAgent(context));
        return hashMap;
    }

    public static CommonBean getCommonBean(){
        ClientBean clientBean = new ClientBean(
                "1.31.0",          //客户端版本号
                "202501061342",     // 时间戳格式版本号 yyyymmddhhmm
                "android"+ AndroidSystemUtils.getSystemVersion(),                //操作系统和版本号
                "INLAND",                  //区域：国内/国际
                "zh_CN",                   //运行语言
                "GP",                     //渠道ID
                "STANDARD",                //包类型：小包/标准包
                "MAINLAND",                //服务器：国内/国际
                mDeviceMode               //机型信息
        );
        LogUtils.i("EDF==========","projectid = "+mProjectId+",sessionId = "+mSessionId);
        // Each value is whatever init, or getDeviceMsg for the device id, last stored; before init
        // they are null.
        return new CommonBean(mDeviceId, pakName, "ANDROID",
                mProjectId, clientBean, ConstantUtils.isGrayVersion, mChannelSortId,mSessionId);
    }

    public static String getUserAgent(Context context) {
        // GUtils is tried first; the WebView fallback runs only when it returns null or empty.
        String userAgent= GUtils.getWebViewUA(context);
        if (TextUtils.isEmpty(userAgent)) {
            try {
                // Before KitKat there is no WebSettings.getDefaultUserAgent, so a throwaway
                // WebView is built, read and destroyed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    WebView webView = new WebView(context);
                    userAgent = webView.getSettings().getUserAgentString();
                    webView.destroy();
                } else {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                }
            } catch (Exception e) {
                // On failure the method returns what GUtils gave, which may be null or empty.
                LogUtils.e(e,"EDF", "test log ");
            }
        }
        return userAgent;
    }

   public static void init(Context context){
        pakName = context.getPackageName();
        mProjectId = GUtils.getProjectId(context);
        // Converted with String.valueOf, so the field holds the number as text.
        mChannelSortId = String.valueOf(AssetsUtils.getChannelSortId(context));
        mSessionId = Point.getSessionId(context);
        mDeviceMode = Build.BRAND +"_"+Build.MODEL;
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context,XML_FILE_NAME,DEVICE_ID);
        // the debug panel's gray switch, kept across starts
        ConstantUtils.isGrayVersion = SharedPreferencesUtils.getBooleanValueFormXML(context,XML_FILE_NAME,"grayversion");
    }
}
