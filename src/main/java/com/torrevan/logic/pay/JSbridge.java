/*
 * Handles requests from the user-center web page shown in a DWebView, with one public method per
 * request name. Most handlers parse a JSON argument string and act through the SDK managers and
 * the shared Global state. They answer with a returnString acknowledgement, a hand-built JSON
 * reply or null. Payment polling is handed to the Handler supplied by the hosting activity.
 * Several handlers finish that activity once their work is done.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.WebviewTool;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.ThirdBindHelper;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.jtly.jtlyanalyticsV2.Point;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSbridge extends JSBridgeBase {
    /**
     * Cast from the constructor's Activity, so creating the bridge with any activity other than
     * WebManagerCenterActivity throws ClassCastException.
     */
    private WebManagerCenterActivity mActivity;
    private DWebView mDWebView;
    private JSInterface jsInterface;
    /**
     * The page address and query data come from the hosting activity's intent extras loadUrl and
     * data, and refreshWebView joins them to reload the page.
     */
    private String mLoadUrlStr;
    private String params;
    /**
     * Receives the STARTPOLLING message posted by payPolling.
     */
    private Handler handler;

    public JSbridge(Activity activity, DWebView mDWebView, JSInterface jsInterface, String account, String phone, Handler handler) {
        // The Global values are read once here, so later reassignments in Global do not reach the
        // base class through these arguments.
        super(activity, Global.USER_TOKEN, Global.serviceUrl, account, Global.gameConventionUrl, Global.childRuleUrl, Global.userPrivacyAgreementUrl, Global.userAgreementUrl, Global.userMobile, Global.isShowLogo, Global.secrecyUrl, phone);
        this.mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        this.params = activity.getIntent().getStringExtra("data");
        this.mActivity = (WebManagerCenterActivity) activity;
        this.mDWebView = mDWebView;
        this.handler = handler;
        this.jsInterface = jsInterface;
    }

    /**
     * 个人中心按钮调用返回时的事件名称
     *
     * @param eventName
     */
    @Override
    public void bottomButtonCall(String eventName) {
        mActivity.setEventName(eventName);
        mActivity.setStartTime(System.currentTimeMillis());
    }

    public String debugPanel() throws JSONException {
        // The panel opens only when the debug flag is on and an activity exists; otherwise the
        // call is just logged, and the page gets the same acknowledgement either way.
        if (this.mActivity != null && ConstantUtils.isDebugPanel) {
            LogUtils.i("EDF", "WebManagerCenterActivity open debugPanel");
            Intent intent = new Intent(this.mActivity, DebugPanelActivity.class);
            this.mActivity.startActivity(intent);
        } else {
            LogUtils.i("EDF", "WebManagerCenterActivity open fail");
        }

        return returnString("debugPanel");
    }

    public String bindPhone() throws JSONException {
        // The flag is set before the bind flow opens, and this handler answers the page with null
        // instead of an acknowledgement.
        Global.isComeUserCenter = true;
        LoginManager.getInstance().setBindPhoneCallBackNull();
        LoginManager.getInstance().gotoBindPhone(this.mActivity, false);
        return null;
    }

    public String changeBindPhone(String paramsStr) throws JSONException {
        JSONObject params = new JSONObject(paramsStr);
        // getString throws JSONException when newPhone is absent; an empty value leaves stored
        // accounts untouched but is still acknowledged.
        String newPhone = params.getString("newPhone");
        if (!TextUtils.isEmpty(newPhone)) {
            List<DBHelper.SdkAccount> sdkAccount = AccountHelper.getDbAccountsList(this.mActivity);
            Iterator<DBHelper.SdkAccount> iterator = sdkAccount.iterator();
            while (iterator.hasNext()) {
                DBHelper.SdkAccount account = iterator.next();
                // Only the stored account for the current session token is renamed, and only when
                // its loginType is 1 or 9; the loop stops after the first such update.
                if (account.userToken.equals(Global.USER_TOKEN)) {
                    if (account.loginType == 1 || account.loginType == 9) {
                        account.userName = newPhone;
                        DBHelper.getDatabaseInstance(this.mActivity).updateAccount(account);
                        LogUtils.i("changBindPhone update success newPhone==" + newPhone);
                        break;
                    }
                }
            }
        }
        return returnString("changeBindPhone");
    }

    public String tokenInvalid(String paramsStr) throws JSONException {
        JSONObject params = new JSONObject(paramsStr);
        String statusCode = params.getString("statusCode");
        // statusCode must be a numeric string, e.g. "3" becomes 3; a missing key throws
        // JSONException and a non-number throws NumberFormatException.
        this.jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return this.returnString("tokenInvalid");
    }

    public String cancelAccountSuccess(String paramsStr) throws JSONException {
        JSONObject params = new JSONObject(paramsStr);
        // optString yields an empty string when userId is absent, which skips the local deletion
        // but still reports an empty user_id.
        String userId = params.optString("userId");
        try {
            if (!TextUtils.isEmpty(userId)) {
                AccountHelper.deleteAccountMsg(this.mActivity, userId);
            }
        } catch (Exception e) {
            // Deletion failures are logged and swallowed so that the cancellation, the report and
            // the logout below still run.
            LogUtils.e(e, "EDF", "test log");
        }
        CommonUtils.sdkCancellationV2(this.mActivity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        AliSLS.aliYunSls_cancellationH5(SDKInitManager.getAppContext(), map);
        if (this.mActivity != null) {
            LoginManager.getInstance().doLogout(this.mActivity, 2);
            this.mActivity.finish();
        }
        return this.returnString("cancelAccountSuccess");
    }

    public String clickFloatMenu(String paramsStr) throws JSONException {
        // Acknowledges the call without reading its parameters.
        return this.returnString("clickFloatMenu");
    }

    public String gotoAuthRealNameAuth() throws JSONException {
        AntiAddictionManager.getInstance().showNoticeView(this.mActivity);
        // Answers null rather than an acknowledgement.
        return null;
    }

    public void thirdPartyAuth(String params) throws JSONException {
        JSONObject json = new JSONObject(params);
        // A missing thirdPartyType becomes an empty string, and nothing is returned to the page.
        String thirdPartyType = json.optString("thirdPartyType");
        ThirdBindHelper.bindThird(mActivity, this, thirdPartyType);
    }

    public String backForwardButtonSetting(String paramsStr) throws JSONException {
        JSONObject params = new JSONObject(paramsStr);
        String statusCode = params.getString("statusCode");
        // Uses the same parsing as tokenInvalid, but the acknowledgement is sent under the name
        // settingBackForwardButton.
        this.jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return this.returnString("settingBackForwardButton");
    }

    public String zfFinishNotify(String jsonStr) throws JSONException {
        // An empty payload counts as result 1 and returns at once, without the QR-code report and
        // without finishing the activity.
        if (TextUtils.isEmpty(jsonStr)) {
            PayManager.getInstance().payCallbackHandler(this.mActivity, 1);
            return this.returnString("zfFinishNotify");
        }
        JSONObject jsonObj = new JSONObject(jsonStr);
        // state is required through getString, while orderId and money are optional and become
        // empty strings when absent.
        String state = jsonObj.getString("state");
        String orderId = jsonObj.optString("orderId");
        String money = jsonObj.optString("money");
        LogUtils.e("zfFinish=" + jsonStr);
        // State 2 is only logged as a success here; every state goes on to the report and the
        // callback below.
        if (!TextUtils.isEmpty(state) && 2 == Integer.parseInt(state)) {
            LogUtils.d("success orderId=" + orderId + " money= " + money);
            TextUtils.isEmpty(orderId);
            if (!TextUtils.isEmpty(money)) {
                Float.parseFloat(money);
            }
        }
        // When a PC QR-code payment is pending, the order is reported with the PRE_ORDER state,
        // and both callbacks clear the UUID so the next payment does not report it again.
        if (!TextUtils.isEmpty(Global.PC_QRCODE_STATE_PAY_UUID)) {
            LoginHelper.updateQrCodePayState(mActivity, "PRE_ORDER", Global.PC_QRCODE_STATE_PAY_UUID, orderId, new IGameCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.i("PC支付成功完成上报");
                    Global.PC_QRCODE_STATE_PAY_UUID = "";
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.i("PC支付上报失败，code=" + code + ",msg=" + msg);
                    Global.PC_QRCODE_STATE_PAY_UUID = "";
                }
            });
        }
        // The page's state is passed on as the result code, e.g. "2" gives 2; a non-numeric state
        // throws NumberFormatException before the activity is finished.
        PayManager.getInstance().payCallbackHandler(mActivity, Integer.parseInt(state));
        this.mActivity.finish();
        return this.returnString("zfFinishNotify");
    }

    public String thirdPartyBindSuccess(String paramsStr) throws JSONException {
        LogUtils.i("EDF", "thirdPartyBindSuccess");
        return this.returnString("thirdPartyBindSuccess");
    }

    public String getFloatMenu() throws JSONException {
        return this.returnString("getFloatMenu");
    }

    /**
     * 轮询调用查询订单
     *
     * @param jsonStr
     * @return
     * @throws JSONException
     */
    public String payPolling(String jsonStr) throws JSONException {
        LogUtils.i("==========h5 call payPolling===========");
        // The raw JSON is posted to the constructor's handler as a STARTPOLLING message; an empty
        // payload posts nothing and answers null.
        if (!TextUtils.isEmpty(jsonStr)) {
            Message message = this.handler.obtainMessage();
            message.what = JSBridgeBase.MESSAGE_TYPE.STARTPOLLING.getValue();
            message.obj = jsonStr;
            this.handler.sendMessage(message);
            return this.returnString("payPolling");
        }
        return null;
    }

    public String refreshWebView() throws JSONException {
        String finalUrl;
        // Rebuilds the address from the intent extras, e.g. loadUrl "page" with data "x=1" gives
        // "page?x=1". Without data the bare address is used, and without an address nothing loads
        // but the call is still acknowledged.
        if (!TextUtils.isEmpty(this.mLoadUrlStr)) {
            if (!TextUtils.isEmpty(this.params)) {
                finalUrl = this.mLoadUrlStr + "?" + this.params;
            } else {
                finalUrl = this.mLoadUrlStr;
            }
            WebviewTool.webviewLoadUrlInHandler(this.mDWebView, finalUrl);
        }
        return this.returnString("refreshWebView");
    }

    public String switchAccount() throws JSONException {
        LoginManager.getInstance().switchAccount(this.mActivity);
        this.mActivity.finish();
        return this.returnString("switchAccount");
    }

    public String getQuestionnaireToken() throws JSONException {
        JSONObject obj = new JSONObject();
        String sEbuTokenSecretKey; // 获取密钥
        String mUsername;
        String roleInfo;
        try {
            // Role data comes as JSON from the analytics library; a parse failure or any other
            // exception in this block returns the plain acknowledgement with no token.
            roleInfo = com.jtly.jtlyanalyticsV2.Point.getGameCommonData();
            JSONObject jsonObject = new JSONObject(roleInfo);
            mUsername = jsonObject.optString("account");
            String serverId = jsonObject.optString("serverId");
            String roleId = jsonObject.optString("roleId");
            String channelSortId = com.jtly.jtlyanalyticsV2.Point.getChannelSortId(this.mActivity);
            String channelID = com.jtly.jtlyanalyticsV2.Point.getChannelID(this.mActivity);
            String packageName = mActivity.getPackageName();
            obj.put("game_id", Global.sUniqueAppId);
            obj.put("account_id", Global.USER_ID);
            // account_num falls back to the bound mobile number when the game data has no account.
            if (TextUtils.isEmpty(mUsername)) {
                obj.put("account_num", Global.userMobile);
            } else {
                obj.put("account_num", mUsername);
            }
            obj.put("server_id", serverId);
            obj.put("role_id", roleId);
            obj.put("channel_sort_id", channelSortId);
            obj.put("channel_id", channelID);
            obj.put("phone", Global.userMobile);
            obj.put("package_name", packageName);
            sEbuTokenSecretKey = Global.sEbuTokenSecretKey;
            // The token is built only when the secret key, the app id, roleId and serverId are all
            // non-empty.
            if (TextUtils.isEmpty(sEbuTokenSecretKey) || TextUtils.isEmpty(Global.sUniqueAppId) || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
                LogUtils.e("EDF", "getQuestionnaireToken 参数为空");
                return this.returnString("getQuestionnaireToken");
            }
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log");
            return this.returnString("getQuestionnaireToken");
        }
        LogUtils.i("EDF", "obj===" + obj);
        // The key string's ASCII bytes are the raw AES key, so its length must be 16, 24 or 32
        // bytes, or init throws InvalidKeyException.
        byte[] rawKey = Global.sEbuTokenSecretKey.getBytes(StandardCharsets.US_ASCII);
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        try {
            // 创建并初始化Cipher
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // 使用Cipher加密数据
            String objStr = obj.toString();
            byte[] byteEncrypted = cipher.doFinal(objStr.getBytes(StandardCharsets.UTF_8));
            // 转换为String
            String tokenDate = Base64.encodeToString(byteEncrypted, Base64.DEFAULT);
            tokenDate = URLEncoder.encode(tokenDate, "UTF-8");
            LogUtils.i("EDF", "tokenDate==" + tokenDate);
            JSONObject jo = new JSONObject();
            jo.put("token", tokenDate);
            // Unlike the other handlers, this one answers through returnStringSync, with the token
            // object as content.
            return this.returnStringSync("getQuestionnaireToken", jo);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                 BadPaddingException | IllegalBlockSizeException |
                 UnsupportedEncodingException e) {
            // Checked crypto and encoding failures are rethrown unchecked, so they reach the
            // caller instead of producing an acknowledgement.
            throw new RuntimeException(e);
        }
    }

    public String getPhotoLibraryStatus() throws JSONException {
        // The status stays 0 with no activity attached. It is 2 when the storage write permission
        // is missing on API 23 and up, and 3 when it is granted or the device predates API 23,
        // where permissions are granted at install.
        int status = 0;
        if (this.mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    status = 2;
                } else {
                    status = 3;
                }
            } else {
                status = 3;
            }
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("status", status);
        } catch (JSONException e) {
            LogUtils.e(e, "EDF", "test log");
        }

        // The reply is assembled by hand instead of through returnString, with a fixed platform
        // value of "1" and the status object as content.
        JSONObject jo = new JSONObject();
        jo.put("method", "getPhotoLibraryStatus");
        jo.put("platform", "1");
        jo.put("content", obj);

        return jo.toString();
    }
}
