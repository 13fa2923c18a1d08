/*
 * Supports Aliyun SLS logging for login and SDK init. It fetches an SLS token from the server,
 * maps login URLs to type labels, and forwards login and init events to AliSLS and Point. In a
 * token fetch, getAliyunSLSToken calls request, which starts a thread that posts an encrypted
 * empty JSON body through httpPostByte, decrypts and parses the reply, and hands the result to a
 * callback. That callback stores token and counts the latch down while the caller waits on it.
 * reportServerStartByUrlType uses getLoginType to label login events.
 */
package com.torrevan.logic.util;

import android.content.Context;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.jtly.jtlyanalyticsV2.Point;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class AliyunSLSTools {

    /**
     * Written by the request thread and read by the caller after the latch opens. The latch
     * ordering makes the write visible to the reader.
     */
    private static String token;

    /**
     * Blocks the calling thread until the latch reaches zero. The callback counts down once, so a
     * latch created with count 1 returns after one response. token is static and may hold the
     * error JSON text from a non-200 reply, or null when the request fails.
     */
    public static String getAliyunSLSToken(Context context, final CountDownLatch countDownLatch) {
        LogUtils.i("EDF", "getAliyunSLSToken start ");
        // The debug host is chosen by DebugHelper. The token path and the common query parameters
        // from RequestHttp are then appended.
        String url = DebugHelper.getInstance().isDebugOn() ? "https://sdktest.vendor.example" : URLConstant.BASE_URL_HOST;
        url += URLConstant.GET_ALIYUN_SLS_TOKEN;
        url += RequestHttp.getInstance().getUrlParamsFormat();
        request(context,url, new RequestCallBack() {
            @Override
            public void callback(String result) {
                LogUtils.i("EDF", "SLStoken received");
                token = result;
                countDownLatch.countDown();
            }
        });
        try {
            // If the wait is interrupted, the method returns whatever token holds at that moment,
            // possibly a value from an earlier call or null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogUtils.e(e,"EDF","test log");
        }

        return token;
    }



    /** 通过请求的url解析登录类型*/
    public static String getLoginType(String url) {
        String subType = "unknow";
        // A string switch throws NullPointerException on a null url. Any URL outside the seven
        // constants yields "unknow".
        switch (url) {
            case URLConstant.TOURIST_LOGIN:
                subType = "guest";
                break;
            case URLConstant.ACCOUNT_PSD_LOGIN:
                subType = "account";
                break;
            case URLConstant.PHONE_VERIFY_CODE_LOGIN:
                subType = "phone";
                break;
            case URLConstant.WECHAT_LOGIN:
                subType = "wechat";
                break;
            case URLConstant.QQ_LOGIN:
                subType = "qq";
                break;
            case URLConstant.XJ_LEAGUE_LOGIN:
                subType = "xjlm";
                break;
            case URLConstant.ONE_KEY_LOGIN:
                subType = "onekey";
                break;
            default:
        }
        return subType;
    }


    /**
     * Returns the body of the first 200 reply, or null if no 200 reply arrives. Non-200 codes are
     * retried. Any exception, or an interrupted sleep, ends the loop at once without a retry.
     */
    public static byte[] httpPostByte(Context context , String pathUrl, byte[] data) {
        HttpURLConnection connection = null;
        byte[] bytes = null;
        // 非 200 响应时间隔 2 秒重试，最多请求 3 次
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                URL newUrl = new URL(pathUrl);
                // Each attempt opens a fresh connection, and the finally block disconnects it
                // whether the attempt succeeds or fails.
                connection = (HttpURLConnection) newUrl.openConnection();
                LogUtils.i("EDF","connection =  " + connection.toString());
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");//设置请求方法
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "utf-8");//设置编码

                LogUtils.i("EDF", "isGrayVersion ConstantUtils.isGrayVersion = " + ConstantUtils.isGrayVersion);
                boolean isCheck = SharedPreferencesUtils.getBooleanValueFormXML(context,"edfdeviceids","grayversion");
                LogUtils.i("EDF", "isGrayVersion Global.isCheck = " + isCheck);
                // The Gray-Version header is "true" if either the static flag or the saved
                // "grayversion" preference is set.
                boolean isGrayVersion= ConstantUtils.isGrayVersion || isCheck;
                if (isGrayVersion) {
                    connection.setRequestProperty("Gray-Version", "true");
                } else {
                    connection.setRequestProperty("Gray-Version", "false");
                }
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());//获取输出流
                outputStream.write(data);//输出数据
                outputStream.flush();
                outputStream.close();
                // getResponseCode completes the exchange and blocks until the server replies.
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    bytes = input2byte(is);
                    break;
                } else {
                    LogUtils.e("LYSDK", "post connection failed. code:" + code);
                    try {
                        // The pause also follows the third failure, so three non-200 replies cost
                        // about 6 seconds of sleeping before null is returned.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e,"EDF","test log");
                break;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return bytes;
    }

    /**
     * Copies the whole stream into memory in 100-byte chunks until read returns -1. The stream is
     * left open.
     */
    public static final byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }

    public static void reportAliSLSLoginClick(Context context, String loginType, int autoLoginFlag) {
        HashMap<String, Object> keyValue = new HashMap<>();
        // autoLoginFlag is passed through as given.
        keyValue.put("login_type", loginType);
        keyValue.put("auto_login", autoLoginFlag);
        AliSLS.aliYunSls_loginClick(context, keyValue);
    }

    public static void reportAliSLSOneKeyAction(Context context, String subtype, String functionStr, HashMap<String, Object> params) {
        // The category is always "login" and the source "sdkclient". Only subtype and the params
        // map vary.
        Point.reportCustomLog(context, functionStr, "login", subtype, "sdkclient", params);
    }


    /**
     * 上报各类型起登服务
     */
    public static void reportServerStartByUrlType(Context context, String urlType){
        // Comparing from the constant side means a null urlType falls through to the final log
        // line instead of throwing.
        if(URLConstant.ONE_KEY_LOGIN.equals(urlType)
                || URLConstant.ACCOUNT_PSD_LOGIN.equals(urlType)
                || URLConstant.TOURIST_LOGIN.equals(urlType)
                || URLConstant.PHONE_VERIFY_CODE_LOGIN.equals(urlType)
                || URLConstant.WECHAT_LOGIN.equals(urlType)
                || URLConstant.QQ_LOGIN.equals(urlType)
                || URLConstant.XJ_LEAGUE_LOGIN.equals(urlType)){
            HashMap<String, Object> hashMap = new HashMap<>();
            // Each of the seven login URLs gets its label from getLoginType, and auto_login is
            // always 0 here.
            hashMap.put("login_type", AliyunSLSTools.getLoginType(urlType));
            hashMap.put("auto_login", 0);
            AliSLS.aliYunSls_loginServerStart(context,hashMap);
        } else if(URLConstant.SDK_INIT.equals(urlType)){
            HashMap<String, Object> hashMap = new HashMap<>();
            // Init start is reported with an empty map.
            AliSLS.aliYunSls_initServerStart(context,hashMap);
        }else {
            LogUtils.i("EDF","can't find urlType , report nothing");
        }
    }

    /**
     * The callback runs on the new background thread, not the caller's. It receives the "data"
     * field when code is 200, the whole JSON text otherwise, and null if any step throws,
     * including decrypting a null response.
     */
    public static void request(Context context, final String url, final RequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request body is always the encrypted "{}".
                    byte[] bytes = httpPostByte(context ,url, SE.DO_ENCRYPT("{}"));
                    LogUtils.d("EDF","sls" + " url = " + url);
                    String resultStr = SE.DO_DECRYPT(bytes);
                    LogUtils.d("EDF","resultstr received");
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // optInt gives 0 when code is absent, so such a reply takes the else branch
                    // and the whole JSON text is passed on.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // optString gives "" when data is absent.
                        String data = jsonObject.optString("data");
                        callBack.callback(data);
                    }else {
                        callBack.callback(jsonObject.toString());
                    }
                } catch (Exception e) {
                    LogUtils.e(e,"EDF","test log");
                    callBack.callback(null);
                }
            }
        }).start();
    }
}
