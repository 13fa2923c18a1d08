package com.torrevan.baselib.view;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Base of the objects a web page calls through DWebView. Answers have the form
 * {"method":..,"platform":"1","content":{..}}.
 */
public abstract class JSBridgeBase {
    protected Activity mActivity;
    /** The page that later answers are pushed to. */
    private DWebView webView;

    /** The session values are the page's own business; the bridges need only the Activity. */
    public JSBridgeBase(Activity activity, String userToken, String serviceUrl, String account, String gameConventionUrl,
                        String childRuleUrl, String userPrivacyAgreementUrl, String userAgreementUrl, String userMobile,
                        boolean isShowLogo, String secrecyUrl, String phone) {
        this.mActivity = activity;
    }

    public void setWebView(DWebView webView) {
        this.webView = webView;
    }

    /** Called with the event name when a bottom button of the page is pressed. */
    public void bottomButtonCall(String eventName) {
    }

    public String returnString(String method) throws JSONException {
        return returnStringSync(method, new JSONObject());
    }

    public String returnStringSync(String method, JSONObject content) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("method", method);
        jo.put("platform", "1");
        jo.put("content", content);
        return jo.toString();
    }

    /** Pushes a later answer to the page's handler named after the method. */
    public void returnString(String method, JSONObject content) throws JSONException {
        String answer = returnStringSync(method, content);
        if (webView != null) {
            webView.callHandler(method, new Object[]{answer});
        }
    }

    public interface JSInterface {
        void updataNoticeView(int noticeNum);
    }

    /** Handler message codes for the pay-result polling. */
    public enum MESSAGE_TYPE {
        STARTPOLLING(1001), STOPPOLLING(1002);

        private final int value;

        MESSAGE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
