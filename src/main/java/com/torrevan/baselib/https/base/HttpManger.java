/*
 * Sends Request objects on a background HttpRequestTask and sorts each parsed reply by its
 * ResultBean code. The reply either goes to the GsonCallback's onFinish or onFailure, or starts a
 * recovery path. The captcha path and the rate-limit path each re-send the same Request through
 * request() once the user finishes the prompt. The static isHostTimeOut flag is shared by every
 * request: while it is set, each outgoing URL is rewritten by setTimeOutUrl before sending.
 */
package com.torrevan.baselib.https.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HttpManger 用来管理请求服务器，并且进行预处理
 */
public class HttpManger {
    /**
     * Flipped only by setHostRetryRequest when the user picks the switch-server choice, and it
     * stays flipped for every later request until flipped again.
     */
    private static boolean isHostTimeOut;//访问接口超时

    /**
     * 根据请求地址获取对应的域名
     */
    private static String getBaseUrlName(String url) {
        // Checks known host prefixes in order and returns the first that the URL contains. An
        // empty name comes back when none match.
        String baseName = "";
        if (url.contains("https://sdktest.example")) {
            baseName = "https://sdktest.example";
        } else if (url.contains("")) {
            baseName = "";
        } else if (url.contains("")) {
            baseName = "";
        } else if (url.contains("")) {
            baseName = "";
        }

        return baseName;
    }

    private static <T> Type getTypeFromInterface(GsonCallback<T> callback) {
        // Reads the type argument of the callback class's first directly implemented interface, so
        // the callback must be declared as something like new GsonCallback<Foo>() with a concrete
        // Foo. Otherwise the cast or the index fails.
        ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
        return parameterizedType.getActualTypeArguments()[0];
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static <T> void request(final Context context, final Request request, final GsonCallback<T> callback) {
        // A null context drops the request without calling the callback.
        if (context == null) {
            return;
        }

        final Type typeFromInterface = getTypeFromInterface(callback);

        if (isHostTimeOut) {
            String urlStr = request.getUrl();
            String timeOutUrl = setTimeOutUrl(urlStr);
            request.setUrl(timeOutUrl);
        }

        if (ConstantUtils.isGrayVersion) {//是否是灰度版本
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                // Adds the header to the request's existing map in place. When the map is absent,
                // a new one is set, so the header is sent either way.
                request.getHeaders().put("Gray-Version", "true");
            } else {
                headers = new HashMap<>();
                headers.put("Gray-Version", "true");
                request.setHeaders(headers);
            }
            LogUtils.e("", "header params = " + headers.toString());
        }
        HttpRequestTask<T> task = new HttpRequestTask<T>(context, typeFromInterface, request.isSilent(), new HttpRequestTask.ResultListener<T>() {
            @Override
            public void onResult(T t) {
                handleResultState(context, request, t, callback);
            }
        });
        // On API 11 and later this uses the thread pool, so requests run in parallel instead of
        // queuing on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            task.execute(request);
        }
    }

    private static <T> void handleResultState(final Context context, final Request request, final T t, final GsonCallback<T> callback) {
        // code状态码的处理
        if (!(t instanceof ResultBean)) {
            LogUtils.e("", "result not belong to resultBean");
            callback.onFailure(t);
            return;
        }

        ResultBean bean = (ResultBean) t;
        int code = bean.getCode();
        switch (code) {
            // Code 0 counts as success only for GET requests; for any other method it is reported
            // as a failure.
            case 0:
                if (request.getRequestType() == Request.RequestType.GET) {
                    callback.onFinish(t);
                } else {
                    callback.onFailure(t);
                }
                break;
            case 200://表示成功
                callback.onFinish(t);
                break;
            case 6001:// 6001,6002 需要显示验证码
            case 6002:
                // Neither callback method is called yet; the outcome waits for the captcha result.
                retryHttpRequest(context, code, request, t, callback);
                break;
            case 429://服务器返回，流量控制异常
                setHostRetryRequest(context, request, callback, 1, bean.getMsg());
                break;
            case 9001:
            case 9007://转换服域名

                // Stores or clears the domain time first, then fails the call, so the caller never
                // sees a retry for these codes.
                setSwitchDomain(context, request);
                callback.onFailure(t);
                break;
            case 1101://统一处理token失效--登录成功
                // When logged in, only the token-invalid callback is notified. This request's
                // callback gets neither onFinish nor onFailure.
                if (ConstantUtils.isLogin) {
                    if (CaptchaLimitingManager.getInstance().getTokenInvalidCallBack() != null) {
                        CaptchaLimitingManager.getInstance().getTokenInvalidCallBack().result();//回调给上层
                    } else {
                        LogUtils.e("getTokenInvalidCallBack 对象为null");
                    }
                } else {
                    LogUtils.i("", "TOKEN_INVALID_CODE 用户还未登录成功");
                    callback.onFailure(t);
                }
                break;
            default:
                callback.onFailure(t);
                break;
        }
    }

    private static <T> void retryHttpRequest(final Context context, int code, final Request request, final T t, final GsonCallback<T> callback) {
        CaptchaManager.getInstance().handleLimit(context, code);
        // The listener is a single shared slot on CaptchaManager, so a later captcha prompt
        // replaces this one.
        CaptchaManager.getInstance().setResultListener(new CaptchaManager.CaptchaResultListener() {
            @Override
            public void onResult(RequestLimit requestLimit) {
                if (requestLimit == null) {
                    return;
                }
                // ret must be numeric text, or parseInt throws. A ret other than 0 or 2 does
                // nothing, so the callback is left waiting.
                int ret = Integer.parseInt(requestLimit.getRet());
                switch (ret) {
                    case 0:
                        String requestJson = request.getBody();
                        try {
                            JSONObject limitObject = new JSONObject();
                            limitObject.put("randstr", requestLimit.getRandstr());
                            limitObject.put("ticket", requestLimit.getTicket());

                            // The body must be JSON with a "common" object, or this throws. The
                            // error is only logged, so there is no retry and no callback.
                            JSONObject requestObject = new JSONObject(requestJson);
                            JSONObject commonObject = requestObject.getJSONObject("common");
                            commonObject.put("requestLimit", limitObject);
                            requestObject.put("common", commonObject);
                            request.setBody(requestObject.toString());
                            // Re-sends the same Request object, now carrying randstr and ticket
                            // under common.requestLimit, through the full pipeline, including URL
                            // rewriting and result handling.
                            request(context, request, callback);//重试该请求
                        } catch (Exception e) {
                            LogUtils.e(e, "", "test log");
                        }
                        if (CaptchaManager.getInstance().getResultListener() != null) {
                            CaptchaManager.getInstance().clearResultListener();
                        }
                        break;
                    case 2:
                        LogUtils.d("user cancel captcha");
                        callback.onFailure(t);
                        break;
                }
            }
        });
    }

    private static <T> void setHostRetryRequest(final Context context, final Request request, final GsonCallback<T> callback, int fromSource, String errorMsg) {
        String urlStr = request.getUrl();
        // For URLs that match these hosts, rate-limit replies are only logged, and the callback is
        // never called.
        if (urlStr.contains("") || urlStr.contains("https://logtest.example")) {
            LogUtils.e("服务器返回限流提示，时长上报不做处理：" + errorMsg);
            return;
        }
        LogUtils.e(fromSource + "");
        CaptchaLimitingManager.getInstance().showLimitingTipsView(context, "-1", errorMsg, fromSource, false);
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int code) {
                // Code 2 flips the shared timeout flag, so this retry and later requests go
                // through setTimeOutUrl's rewritten host. Every other code retries with the URL
                // handling left as it is.
                if (2 == code) {//切换服务器处理
                    isHostTimeOut = !isHostTimeOut;
                }
                request(context, request, callback);
            }
        });
    }

    private static void setSwitchDomain(Context context, Request request) {
        if (context == null) {
            LogUtils.e("", "setSwitchDomain context is null");
            return;
        }
        String urlStr = request.getUrl();
        if (urlStr.contains("") || urlStr.contains("https://sdktest.example")) {
            // Saves the current time in milliseconds, under DOMAIN_TIME in the edfdomaintime
            // preferences, for matching hosts. The next check clears both that value and
            // recordBackupDomainTimeStr for its host.
            SharedPreferencesUtils.saveValueToXML(context, "edfdomaintime", "DOMAIN_TIME", String.valueOf(System.currentTimeMillis()));
        }
        if (urlStr.contains("")) {
            ConstantUtils.recordBackupDomainTimeStr = "";
            SharedPreferencesUtils.saveValueToXML(context, "edfdomaintime", "DOMAIN_TIME", "");
        }
    }

    //替换请求地址中的域名
    private static String setTimeOutUrl(String urlStr) {
        // The base name found here is the part that replace swaps out. The result stays empty when
        // no branch assigns it.
        String urlName = getBaseUrlName(urlStr);
        String url = "";
        if (urlStr.contains("") || urlStr.contains("https://sdktest.example")) {
            if (!TextUtils.isEmpty("")) {
                url = urlStr.replace(urlName, "");
            }
        } else if (!urlName.contains("")) {
            url = urlStr;
        } else if (!TextUtils.isEmpty("")) {
            url = urlStr.replace(urlName, "");
        }
        return url;
    }
}
