/*
 * Encrypts a JSON report with SE2, posts it through HttpUtil.postBytes on a new background thread,
 * then decrypts and parses the reply with org.json. A reply code of 200 passes the data object to
 * onFinish as a string, and any other code passes the msg field to onFailure. Callbacks therefore
 * run on that background thread, not the caller's.
 */
package com.torrevan.plugin.antiaddiction.http;

import com.torrevan.baselib.encrypt.SE2;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;

import org.json.JSONObject;

public class TimeReporter {

    public static void sendTimeReport(final String url, final String json, final GsonCallback timeReportCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    byte[] result = HttpUtil.postBytes(url, SE2.DO_ENCRYPT(json));
                    LogUtils.d("EDF", "reportTime url = " + url);
                    LogUtils.d("EDF", "reportTime Json = " + json);

                    String decrypt = SE2.DO_DECRYPT(result);

                    LogUtils.i("EDF", "reportTime result==" + decrypt);

                    JSONObject obj = new JSONObject(decrypt);
                    int code = obj.optInt("code");
                    if (code == 200) {
                        // If data is absent, optJSONObject returns null and toString throws. That
                        // is caught below and reported as failure.
                        JSONObject data = obj.optJSONObject("data");
                        timeReportCallback.onFinish(data.toString());
                    } else {
                        timeReportCallback.onFailure(obj.optString("msg"));
                    }
                } catch (Exception e) {
                    // Every exception, from decryption, parsing or the callback itself, reaches
                    // the callback as an empty failure message.
                    timeReportCallback.onFailure("");
                    e.printStackTrace();
                }
            }

        }).start();
    }
}
