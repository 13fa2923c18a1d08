/*
 * Builds the calls to the SDK backend. doHttpActionWithPost picks the host from the debug switch
 * and reports the start of the request to SLS. It then sends host plus path plus the common query
 * through HttpManger, with the token as Authorization. body builds JSON bodies from the common
 * fields plus key/value pairs. postRaw skips HttpManger and posts on a thread of its own. The pay
 * methods combine these.
 */
package com.torrevan.logic.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.base.HttpExecutor;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponseBean;
import com.torrevan.logic.util.AliyunSLSTools;
import com.torrevan.plugin.antiaddiction.http.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK backend's requests: an encrypted POST of a JSON body to host + path + common query, through
 * HttpManger, with the signed-in user's token as Authorization.
 */
public class RequestHttp {
    private static final RequestHttp INSTANCE = new RequestHttp();

    private RequestHttp() {
    }

    public static RequestHttp getInstance() {
        return INSTANCE;
    }

    /** The common query (version, random, package) every backend path ending in "?" takes. */
    public String getUrlParamsFormat() {
        return ApiClient.getInstance().buildQuery();
    }

    public <T> void doHttpActionWithPost(Context context, String path, String json, boolean isNotShowLoading, GsonCallback<T> callback) {
        // The host is chosen on each call, so turning the debug switch on or off affects the very
        // next request.
        String host = DebugHelper.getInstance().isDebugOn() ? URLConstant.TEST_BASE_URL_HOST : URLConstant.BASE_URL_HOST;
        AliyunSLSTools.reportServerStartByUrlType(context, path);
        Map<String, String> headers = new HashMap<>();
        // While no one is signed in, no Authorization header is sent at all, not even an empty
        // one.
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            headers.put("Authorization", Global.USER_TOKEN);
        }
        // The URL is simple concatenation, so a path ending in "?" gets the common query straight
        // after it.
        HttpManger.request(context, new Request.Builder().setUrl(host + path + getUrlParamsFormat())
                .setContext(context).setParams(json).setHeaders(headers)
                .setRequestType(Request.RequestType.POST).setCallback(callback).setNotShowLoading(isNotShowLoading)
                .builder(), callback);
    }

    /** A body of the common fields plus the given key/value pairs. */
    public static String body(Object... keyValues) {
        try {
            // The common fields go through Gson and back into a JSONObject, so that the pairs
            // below are added to the same object. A pair with the same name as a common field
            // overwrites it.
            JSONObject json = new JSONObject(new Gson().toJson(new MRequestBase()));
            // Pairs are read two at a time, and a trailing key without a value is ignored:
            // body("zfId", "a", "x") gives the common fields plus "zfId":"a".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A key that is not a String throws ClassCastException, and like any other error
                // here, it ends in the "{}" body.
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            return json.toString();
        } catch (Exception e) {
            // On any failure the body is "{}", which holds no common fields either.
            return "{}";
        }
    }

    /**
     * For replies that are not a ResultBean: posts on a worker thread and hands the decrypted body to
     * the callback on the UI thread, onFailure(null) when there is none.
     */
    public void postRaw(final Context context, final String url, final String json, final GsonCallback<String> callback) {
        // A new thread is started for each call, and no executor or cancel is shared between
        // calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks the worker thread until the reply or a failure, and its result
                // is what the callback sees after decryption.
                final String result = HttpExecutor.doEncryptedPost(new Request.Builder().setUrl(url).setContext(context)
                        .setParams(json).setRequestType(Request.RequestType.POST).builder());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result counts as failure, so onFailure gets null in
                        // place of an error.
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure(null);
                        } else {
                            // onFinish gets the decrypted text as is, and the caller parses it.
                            callback.onFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void initPayParams(Activity activity, PayParams.PreOrderParamBean payParams, GsonCallback<ResultBean<PayInitBean>> callback) {
        // Only the pay init fills in the device's common bean before serializing; preOrderPay
        // sends payParams exactly as it comes.
        payParams.setCommon(DeviceUtils.getCommonBean());
        // The loading flag is false here and in preOrderPay, and only consultPayResult lets the
        // caller choose it.
        doHttpActionWithPost(activity, URLConstant.INIT_PAY, new Gson().toJson(payParams), false, callback);
    }

    public void preOrderPay(Activity activity, PayParams.PreOrderParamBean payParams, GsonCallback<ResultBean<PreOrderResponseBean>> callback) {
        doHttpActionWithPost(activity, URLConstant.PRE_ORDER_PAY, new Gson().toJson(payParams), false, callback);
    }

    public void consultPayResult(Context context, String zfId, boolean isNotShowLoading, GsonCallback<ResultBean<Integer>> callback) {
        doHttpActionWithPost(context, URLConstant.PAY_CONSULT, body("zfId", zfId), isNotShowLoading, callback);
    }

    /** The reply is the plain {"report":bool,"money":int}. */
    public void mediareportInit(Context context, String zfId, int zfmn, GsonCallback<String> callback) {
        // This goes through postRaw, so the url is used exactly as given, with no debug host
        // choice, no common query, no Authorization header and no SLS start report.
        postRaw(context, URLConstant.PAY_MEDIAREPORT_INIT, body("zfId", zfId, "money", zfmn), callback);
    }
}
