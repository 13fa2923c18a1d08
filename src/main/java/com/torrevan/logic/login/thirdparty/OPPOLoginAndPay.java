/*
 * Wraps the OPPO game centre SDK for login and pay on OPPO and realme devices. oppoLogin checks
 * the brand through init, then chains doLogin, doGetTokenAndSsoid and onOppoAuthorized.
 * onOppoAuthorized parses the token reply and passes ssoid, ticket, token and unionId to
 * LoginHelper.oppoLogin for the SDK's own server login. Every failing step ends in onLoginFailed,
 * which logs and shows an error tip. oppoPay fills a PayInfo and reports the outcome to
 * PayManager. The class writes process-wide state: Global.IS_REALME_DEVICE on each brand check and
 * Global.OPPO_SSOID from the token reply.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.os.Build;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.PayInfo;
import com.nearme.game.sdk.callback.ApiCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.OppoAccountParamsBean;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.util.LoginHelper;

import org.json.JSONObject;

import java.util.Locale;

/**
 * OPPO/realme 联运登录与支付
 */
public class OPPOLoginAndPay {

    /**
     * Eager singleton with no fields of its own.
     */
    private static final OPPOLoginAndPay INSTANCE = new OPPOLoginAndPay();

    public static OPPOLoginAndPay getInstance() {
        return INSTANCE;
    }

    private OPPOLoginAndPay() {
    }

    /**
     * 是否OPPO/realme机型，同时记下是否realme机型(登录图标用)
     */
    public boolean isOppoOwnBrand(Activity activity) {
        // String.valueOf turns a null Build.BRAND into "null" instead of throwing, and Locale.ROOT
        // keeps lowercasing independent of the device language. For example, "Realme" becomes
        // "realme", which sets the realme flag and returns true.
        String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
        // Written on every call, so on any other brand the flag is reset to false.
        Global.IS_REALME_DEVICE = brand.contains("realme");
        return Global.IS_REALME_DEVICE || brand.contains("oppo");
    }

    /**
     * @return false表示当前机型不支持OPPO授权
     */
    public boolean init(Activity activity) {
        if (!isOppoOwnBrand(activity)) {
            LogUtils.i("EDF", "非OPPO/realme机型，不支持OPPO授权");
            return false;
        }
        // Reached only after the brand check passes, so the SDK is never initialised on other
        // brands.
        GameCenterSDK.init(activity);
        return true;
    }

    /**
     * OPPO授权登录，登录到自身服务器；callBack不使用(调用处均传null)
     */
    public void oppoLogin(final Activity activity, IGameCallBack<String> callBack) {
        if (!init(activity)) {
            onLoginFailed(activity, -1, "当前不支持该功能");
            return;
        }
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // Token and ssoid are requested only after doLogin succeeds; the success message
                // is the JSON that onOppoAuthorized parses.
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        onOppoAuthorized(activity, resultMsg);
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        onLoginFailed(activity, resultCode, resultMsg);
                    }
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                onLoginFailed(activity, resultCode, resultMsg);
            }
        });
    }

    private void onOppoAuthorized(Activity activity, String tokenAndSsoid) {
        try {
            // optString turns missing keys into empty strings, so only a reply that is not JSON at
            // all reaches the catch.
            JSONObject object = new JSONObject(tokenAndSsoid);
            Global.OPPO_SSOID = object.optString("ssoid");
            LoginHelper.oppoLogin(activity, new OppoAccountParamsBean.OppoAccountParams(Global.OPPO_SSOID,
                    object.optString("ticket"), object.optString("token"), object.optString("unionId")));
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "oppo授权数据解析异常");
            onLoginFailed(activity, -1, e.getMessage());
        }
    }

    private void onLoginFailed(Activity activity, int code, String msg) {
        LogUtils.e("EDF", "oppoLogin failed code==" + code + ",msg==" + msg);
        ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "third_party_sdk_error"), 9005, msg);
    }

    public void oppoPay(final Activity activity, String accountId, Integer amount, String order, String attach, String productName,
                        String productDesc, String callbackUrl, String roleId, String payTicket) {
        PayInfo payInfo = new PayInfo();
        payInfo.accountId = accountId;
        payInfo.amount = amount;
        payInfo.order = order;
        payInfo.attach = attach;
        payInfo.productName = productName;
        payInfo.productDesc = productDesc;
        payInfo.callbackUrl = callbackUrl;
        payInfo.roleId = roleId;
        payInfo.payTicket = payTicket;
        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                // PayManager gets 2 on success and 0 on failure; the message of a success is not
                // used.
                PayManager.getInstance().payCallbackHandler(activity, 2);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.e("EDF", "oppoPay failed code==" + resultCode + ",msg==" + resultMsg);
                PayManager.getInstance().payCallbackHandler(activity, 0);
            }
        });
    }
}
