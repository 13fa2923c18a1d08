/*
 * Sends this module's HTTP POST requests through HttpManger and builds the common query string
 * that callers append to their paths. post and postWithHeaders first call updateBaseUrl, which
 * rewrites the shared Constant.BASEPREFIX, and then take their host from it, or from a fixed test
 * host when Constant.ISDEBUG is set. postLog uses its own pair of log hosts and leaves BASEPREFIX
 * alone. A single instance is reached through getInstance.
 */
package com.torrevan.plugin.antiaddiction.http;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiClient {

    /**
     * 参数分隔符
     */
    private static final String PARAM_SEPARATOR = "&";

    /**
     * 键值对分隔符
     */
    private static final String KEY_VALUE_SEPARATOR = "=";

    /**
     * Shared by every caller of the singleton: buildCommonParams swaps in a fresh map on each
     * buildQuery call, so this holds only the most recent set.
     */
    private Map<String, String> params = new HashMap<>();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The url argument is only a path plus query, as HttpHelper passes it, and is concatenated
     * directly after the chosen host with no separator added.
     */
    public void post(Context context, String url, String data, boolean isNotShowLoading, GsonCallback callback) {

        updateBaseUrl(context);

        // BASEPREFIX was just set by updateBaseUrl, but in debug builds the test host wins and
        // that choice is ignored.
        String URL = Constant.ISDEBUG ? "https://sdktest.vendor.example" : Constant.BASEPREFIX;

        HttpManger.request(context, new Request.Builder().
                setUrl(URL + url).
                setContext(context).setParams(data)
                .setRequestType(Request.RequestType.POST).setCallback(callback).setNotShowLoading(isNotShowLoading)
                .builder(), callback);
    }


    public void postWithHeaders(Context context, String url, String data, Map<String, String> headers, boolean isNotShowLoading, GsonCallback callback) {

        updateBaseUrl(context);

        String url_head = Constant.ISDEBUG ? "https://sdktest.vendor.example" : Constant.BASEPREFIX;

        HttpManger.request(context, new Request.Builder().
                setUrl(url_head + url).
                setContext(context).setParams(data).setHeaders(headers)
                .setRequestType(Request.RequestType.POST).setCallback(callback).setNotShowLoading(isNotShowLoading)
                .builder(), callback);
    }

    public void postLog(Context context, String url, String data, boolean isNotShowLoading, GsonCallback callback) {
        String logBaseDebug = "https://logtest.vendor.example";
        String logBaseOnline = "https://sdklog.vendor.example";

        if (TextUtils.isEmpty(logBaseDebug) || TextUtils.isEmpty(logBaseOnline)) {
            return;
        }

        String url_head = Constant.ISDEBUG ? logBaseDebug : logBaseOnline;

        HttpManger.request(context, new Request.Builder().
                setUrl(url_head + url).
                setContext(context).setParams(data)
                .setRequestType(Request.RequestType.POST).setCallback(callback).setNotShowLoading(isNotShowLoading)
                .builder(), callback);
    }

    /**
     * 构造业务公共参数
     */

    public String buildQuery() {
        // Values are appended raw, not URL-encoded as HttpUtil.encodeParams does, so they must not
        // contain '&' or '='.
        Map<String, String> params = buildCommonParams();

        StringBuilder stringBuilder = new StringBuilder();

        // HashMap iteration order is unspecified, so the order of v, r and p in the output is not
        // fixed. Empty keys or values are skipped, so an empty APP_PACKAGE_NAME drops p entirely.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(PARAM_SEPARATOR);
                }
                stringBuilder.append(key).append(KEY_VALUE_SEPARATOR).append(value);
            }
        }
        return stringBuilder.toString();
    }

    private Map<String, String> buildCommonParams() {
        params = new HashMap<String, String>();
        params.put("v", "1.31.0");
        // nextInt(89999999) yields 0 to 89999998, so r always falls in 10000000 to 99999998 and is
        // always eight digits.
        params.put("r", String.valueOf(10000000 + new Random().nextInt(89999999)));
        params.put("p", Constant.APP_PACKAGE_NAME);
        return params;
    }


    /**
     * Runs on every post and postWithHeaders call, so a change in the backup-domain check takes
     * effect on the next request. The result is written into the static Constant field for other
     * readers too.
     */
    private void updateBaseUrl(Context context) {
        if (ConstantUtils.isValidateBackupDomain(context)) {
            Constant.BASEPREFIX = "https://sdkapi.backup.example";
        } else {
            Constant.BASEPREFIX = "https://sdkapi.vendor.example";
        }
        LogUtils.i("EDF", "防沉迷模块最终使用的域名为：" + Constant.BASEPREFIX);
    }


    public static class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();

        private SingletonHolder() {
        }
    }
}
