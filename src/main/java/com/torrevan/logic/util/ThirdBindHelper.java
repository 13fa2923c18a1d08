/*
 * Routes a web page's request to bind a TapTap or OPPO account and reports the result back through
 * a JS bridge under the name "thirdPartyAuth". Either bindThird overload first stores its bridge
 * in one shared static field, then switchLoginType picks the flow. Every later result, success or
 * failure, goes through whichever bridge was stored last. Both results are JSON objects keyed by
 * thirdPartyType, carrying errorCode/errorDesc on failure or openId/unionId on success.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.floatview.FloatJsBridge;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.login.thirdparty.TapTapLogin;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.pay.JSbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindHelper {
    /**
     * Shared by all calls and overwritten by each bindThird, so a late TapTap callback is
     * delivered to the newest bridge; while null, results are not sent anywhere.
     */
    private static JSBridgeBase mJSbridge;

    /**
     * loginType 支持 TAP_TAP 和 OPPO
     */
    public static void bindThird(Activity activity,JSbridge jSbridge,String loginType){
        mJSbridge = jSbridge;
        switchLoginType(activity,loginType);
    }


    private  static void callBackToWeb(JSONObject obj) throws JSONException {
        if(mJSbridge!=null) {
            LogUtils.i("EDF","callBackToWeb===="+obj.toString());
            mJSbridge.returnString("thirdPartyAuth",obj);
        }
    }
    private static void  sendFailedMsg( String thirdPartyType,int errorCode,String errorDesc){
        JSONObject obj = new JSONObject();
        try {
            obj.put("thirdPartyType",thirdPartyType);
            obj.put("errorCode",errorCode);
            obj.put("errorDesc",errorDesc);
            callBackToWeb(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private static void  sendSuccessMsg( String thirdPartyType,String openId,String unionId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("thirdPartyType",thirdPartyType);
            obj.put("openId",openId);
            obj.put("unionId",unionId);
            callBackToWeb(obj);
        } catch (JSONException e) {
            // If building the success object fails, the web side still gets a failure with code
            // -1.
            sendFailedMsg(thirdPartyType,-1, "获取授权失败");
        }
    }
    /**
     * Matching is exact and case-sensitive; any other loginType sends no callback at all, and a
     * successful OPPO init sends nothing from this class.
     */
    private static void switchLoginType(Activity activity, final String loginType) {
        if("TAP_TAP".equals(loginType)){
            // The SDK is initialised only after isSupport passes, and always before the login call
            // that needs it.
            if( TapTapLogin.getInstance().isSupport()){
                TapTapLogin.getInstance().init(activity);
                taptapLogin(activity, loginType);
            }else{
                sendFailedMsg(loginType,-1, "当前不支持该功能");
            }
        }else if("OPPO".equals(loginType)){
            if(!OPPOLoginAndPay.getInstance().init(activity)){
                sendFailedMsg(loginType,-1, "当前不支持该功能");
            }
        }
    }



    private static void taptapLogin(Activity activity,final String loginType) {
        TapTapLogin.getInstance().tapTapLogin(activity, new IGameCallBack<String>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                sendFailedMsg(loginType, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String responseString) {
                // A null or empty response, or one that fails to parse (only logged), sends
                // nothing to the web; optString yields "" for a missing key, so a response without
                // openId still reports success with an empty openId.
                if(!TextUtils.isEmpty(responseString)){
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        String openId = obj.optString("openId");
                        String unionId = obj.optString("unionId");
                        sendSuccessMsg(loginType,openId,unionId);
                    }catch (Exception e){
                        LogUtils.e(e,"EDF","taptap授权登录数据解析异常");
                    }
                }
            }
        });
    }

    /**
     * Same as the JSbridge overload; both bridge types are kept in the one JSBridgeBase field.
     */
    public static void bindThird(Activity activity, FloatJsBridge jSbridge, String loginType) {
        mJSbridge = jSbridge;
        switchLoginType(activity,loginType);
    }
}
