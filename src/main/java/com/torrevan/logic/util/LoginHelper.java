/*
 * Every login way builds a request body, either key-value pairs through RequestHttp.body or a bean
 * serialized with Gson, and posts it through login with a LoginCall that carries the user name and
 * login type to report. LoginCall closes the auto-login dialog or tells the code view before
 * handing the account data to LoginUtils.setLoginResult, and on failure reopens the login screen,
 * tells the code or history view, and calls LoginUtils.onFailed. The other requests, such as
 * register, codes, phone binding, QR states and activation, use their own callbacks.
 * byteDanceLogin and bindActivationCode hand the reply straight to the caller's callback, so
 * neither setLoginResult nor onFailed runs for them.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.ByteDanceAccountParamsBean;
import com.torrevan.logic.login.bean.request.ByteDanceGetCodeBean;
import com.torrevan.logic.login.bean.request.OppoAccountParamsBean;
import com.torrevan.logic.login.bean.request.PCScanCodeBean;
import com.torrevan.logic.login.bean.request.PCScanCodePayBean;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.login.bean.request.TapTapAccountParamsBean;
import com.torrevan.logic.login.bean.request.XjLeagueAccountParamsBean;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.thirdparty.MSADeviceIdUtil;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.dialog.VerificationCodeDialog;
import com.torrevan.logic.login.ui.view.CheckCodeView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend requests of every login way and of the login-side pages. A login the backend accepts
 * goes to LoginUtils.setLoginResult, a failed one to LoginUtils.onFailed.
 */
public class LoginHelper {
    /** The backend's code for a token it no longer accepts. */
    private static final int TOKEN_INVALID = 1101;

    /** Answer of a login request. Named, not anonymous: HttpManger reads the reply type off its interface. */
    private static class LoginCall implements GsonCallback<ResultBean<AccountPsdLoginBean>> {
        /**
         * Used to reopen the login screen after a failed auto-login and to read error strings.
         */
        private final Context context;
        /**
         * Handed to setLoginResult; the tourist, WeChat code and one SDK login pass an empty
         * string.
         */
        private final String userName;
        private final int loginType;
        /**
         * Set only by phoneCodeLogin; the code view hears 1 on success and 0 on failure.
         */
        private CheckCodeView.CodeFinishCallBack codeCallBack;
        /**
         * Set only by tokenLoginForHistory.
         */
        private HistoryView.HistoryAccountCallBack historyCallBack;
        /**
         * Set only by tokenLogin; a request from any other method leaves all three view hooks
         * null.
         */
        private LoginAutoLoginDialog.CallFinishDialog finishDialog;

        LoginCall(Context context, String userName, int loginType) {
            this.context = context;
            this.userName = userName;
            this.loginType = loginType;
        }

        @Override
        public void onFinish(ResultBean<AccountPsdLoginBean> result) {
            // A reply with no account data counts as a failed login and takes the whole failure
            // path below.
            if (result.getData() == null) {
                onFailure(result);
                return;
            }
            // The dialog and code view are told before setLoginResult, so they close or update
            // before the result reaches the game.
            if (finishDialog != null) {
                finishDialog.result();
            }
            if (codeCallBack != null) {
                codeCallBack.result(1);
            }
            // For example, requestLoginAccountPsd reports the typed account with type 2, and
            // tokenLoginForHistory reports the saved account's own name and type.
            LoginUtils.setLoginResult(userName, loginType, result.getData());
        }

        @Override
        public void onFailure(ResultBean<AccountPsdLoginBean> result) {
            if (finishDialog != null) {
                // A failed auto-login closes its dialog and opens the login screen on view 4, the
                // same view doLogin picks when a saved account exists; the failure is still
                // reported below.
                finishDialog.result();
                LoginViewManager.getInstance().launchLoginContainerView(context, 4);
            }
            if (codeCallBack != null) {
                codeCallBack.result(0);
            }
            // Only a history login rejected with 1101 stops here: the history view hears it and
            // LoginUtils.onFailed is skipped. The same code from tokenLogin, or any other code
            // from a history login, still goes on to failed.
            if (historyCallBack != null && result != null && result.getCode() == TOKEN_INVALID) {
                historyCallBack.result();
                return;
            }
            failed(context, result);
        }
    }

    /**
     * A null result means no reply came back, so the code is -1 and the message is the
     * "network_check_retry" string.
     */
    private static void failed(Context context, ResultBean result) {
        LoginUtils.onFailed(context, result == null ? -1 : result.getCode(),
                result == null ? GetResUtils.getString(context, "network_check_retry") : result.getMsg());
    }

    /**
     * Each login request is posted with the same false flag and answered by a LoginCall.
     */
    private static void login(Context context, String path, String body, LoginCall call) {
        RequestHttp.getInstance().doHttpActionWithPost(context, path, body, false, call);
    }

    public static void requestLoginAccountPsd(Context context, String account, String psd) {
        login(context, URLConstant.ACCOUNT_PSD_LOGIN, RequestHttp.body("account", account, "password", psd),
                new LoginCall(context, account, 2));
    }

    /** A new account, then the state page that logs it in. */
    public static void requestRegisterAccountPsd(final Context context, final String account, final String psd) {
        // Success does not log in here: it opens view 13 with a JSON state of the account and
        // password, and that view carries on the login.
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.ACCOUNT_PSD,
                RequestHttp.body("account", account, "password", psd), false, new GsonCallback<ResultBean>() {
                    @Override
                    public void onFinish(ResultBean result) {
                        try {
                            JSONObject state = new JSONObject();
                            state.put("type", "register");
                            state.put("account", account);
                            state.put("psd", psd);
                            LoginViewManager.getInstance().addView(13, state.toString());
                        } catch (Exception e) {
                            // Only building the state can throw here; that is reported through
                            // failed with the reply just received.
                            failed(context, result);
                        }
                    }

                    @Override
                    public void onFailure(ResultBean result) {
                        failed(context, result);
                    }
                });
    }

    /** A code sent: callBack gets okType back. A failure only tells the player. */
    public static void sendCode(final Context context, SendVerifyCode sendVerifyCode, final int okType, final CheckCodeView.CodeFinishCallBack callBack) {
        // The body is the bean serialized with Gson. callBack hears only on success, so the caller
        // picks the next step through okType.
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.SEND_VERIFY_CODE, new Gson().toJson(sendVerifyCode), false,
                new GsonCallback<ResultBean>() {
                    @Override
                    public void onFinish(ResultBean result) {
                        callBack.result(okType);
                    }

                    @Override
                    public void onFailure(ResultBean result) {
                        ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context, "login_send_code_fail"),
                                result == null ? -1 : result.getCode(), result == null ? null : result.getMsg());
                    }
                });
    }

    public static void phoneCodeLogin(Context context, String phone, String code, CheckCodeView.CodeFinishCallBack callBack) {
        // The phone number is reported as the user name, with type 1.
        LoginCall call = new LoginCall(context, phone, 1);
        call.codeCallBack = callBack;
        login(context, URLConstant.PHONE_VERIFY_CODE_LOGIN, RequestHttp.body("mobile", phone, "verifyCode", code), call);
    }

    /** Binds the phone of the signed-in user; the game's bind callback hears the result. */
    public static void bindPhoneNum(final Context context, final String phone, String code, final CheckCodeView.CodeFinishCallBack callBack) {
        // Not a login: it goes through its own callback, so no LoginCall and no setLoginResult
        // run.
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.BIND_PHONE_NUM,
                RequestHttp.body("mobile", phone, "verifyCode", code), false, new GsonCallback<ResultBean>() {
                    @Override
                    public void onFinish(ResultBean result) {
                        // The code view hears 1 first; then the stored mobile is updated, the
                        // login views are cleared and any open code dialog is dismissed before the
                        // game hears.
                        callBack.result(1);
                        Global.userMobile = phone;
                        LoginViewManager.getInstance().clear();
                        VerificationCodeDialog.dismissShowing();
                        IGameCallBack<BindPhoneResult> bindCallBack = LoginManager.getInstance().getBindPhoneCallBack();
                        // The game's bind callback can be null, set so by
                        // setBindPhoneCallBackNull; then only the player sees the result.
                        if (bindCallBack != null) {
                            BindPhoneResult bindPhoneResult = new BindPhoneResult();
                            bindPhoneResult.setBindPhone(true);
                            bindPhoneResult.setBindPhoneNumber(phone);
                            bindCallBack.onSuccess(bindPhoneResult);
                        }
                    }

                    @Override
                    public void onFailure(ResultBean result) {
                        // The code view hears 0; a null result gives code -1 and the
                        // "network_check_retry" message, which go both to the tips and to the
                        // game's bind callback.
                        callBack.result(0);
                        int code = result == null ? -1 : result.getCode();
                        String msg = result == null ? GetResUtils.getString(context, "network_check_retry") : result.getMsg();
                        ErrorTipsUtils.showErrorTips(context, GetResUtils.getString(context, "login_bind_phone_fail"), code, msg);
                        IGameCallBack<BindPhoneResult> bindCallBack = LoginManager.getInstance().getBindPhoneCallBack();
                        if (bindCallBack != null) {
                            bindCallBack.onFailure(code, msg);
                        }
                    }
                });
    }

    public static void touristLogin(Context context, String userId) {
        // The tourist's userId is sent, but an empty user name is reported, with type 8.
        login(context, URLConstant.TOURIST_LOGIN, RequestHttp.body("userId", userId), new LoginCall(context, "", 8));
    }

    /** The saved account's auto-login; the dialog closes when it ends, a failure reopens the login screen. */
    public static void tokenLogin(Activity activity, String token, String userName, int loginType, LoginAutoLoginDialog.CallFinishDialog callFinishDialog) {
        // The saved account's name and type come from the caller, so the result reports them
        // unchanged.
        LoginCall call = new LoginCall(activity, userName, loginType);
        call.finishDialog = callFinishDialog;
        login(activity, URLConstant.TOKEN_LOGIN, RequestHttp.body("userToken", token), call);
    }

    /** A history account; callBack hears when the backend no longer takes its token. */
    public static void tokenLoginForHistory(Context context, DBHelper.SdkAccount account, HistoryView.HistoryAccountCallBack callBack) {
        // The saved account's own token, name and type are used, as stored in DBHelper.
        LoginCall call = new LoginCall(context, account.userName, account.loginType);
        call.historyCallBack = callBack;
        login(context, URLConstant.TOKEN_LOGIN, RequestHttp.body("userToken", account.userToken), call);
    }

    public static void qqLoginServer(Activity activity, String nickName, String openId) {
        // The nickname becomes the reported user name, with type 7.
        login(activity, URLConstant.QQ_LOGIN, RequestHttp.body("openId", openId, "nickName", nickName),
                new LoginCall(activity, nickName, 7));
    }

    /** WeChat's sign-in code; the backend exchanges it. */
    public static void weChatLogin(Context context, String code) {
        login(context, URLConstant.WECHAT_LOGIN, RequestHttp.body("code", code), new LoginCall(context, "", 6));
    }

    public static void xjLeagueLogin(Activity activity, String nickName, String userId, String unionId, String token) {
        // The params bean is wrapped in its outer bean and serialized with Gson, so the body nests
        // the fields one level down; tapTapLogin and oppoLogin build theirs the same way.
        String body = new Gson().toJson(new XjLeagueAccountParamsBean(new XjLeagueAccountParamsBean.XjLeagueAccountParams(userId, unionId, token)));
        login(activity, URLConstant.XJ_LEAGUE_LOGIN, body, new LoginCall(activity, nickName, 16));
    }

    public static void tapTapLogin(Activity activity, String name, String openId, String unionId, String accessToken, String kid,
                                   String tokenType, String macKey, String macAlgorithm, String scope) {
        String body = new Gson().toJson(new TapTapAccountParamsBean(new TapTapAccountParamsBean.TapTapAccountParams(openId, unionId,
                accessToken, kid, tokenType, macKey, macAlgorithm, scope)));
        login(activity, URLConstant.TAP_TAP_LOGIN, body, new LoginCall(activity, name, 17));
    }

    public static void oppoLogin(Activity activity, OppoAccountParamsBean.OppoAccountParams params) {
        login(activity, URLConstant.OPPO_LOGIN, new Gson().toJson(new OppoAccountParamsBean(params)), new LoginCall(activity, "", 18));
    }

    /**
     * The caller's callback gets the raw reply and must handle a missing account and the result
     * itself.
     */
    public static void byteDanceLogin(Activity activity, String loginInfo, GsonCallback<ResultBean<AccountPsdLoginBean>> callBack) {
        String body = new Gson().toJson(new ByteDanceAccountParamsBean(new ByteDanceAccountParamsBean.ByteDanceAccountParams(loginInfo)));
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.BYTE_DANCE_DOUYIN_LOGIN, body, false, callBack);
    }

    /** callBack gets the reply's data, {"gameCode":..,"sdkOpenId":..}. */
    public static void byteDanceGameCode(Activity activity, String riskControlInfo, int osdkPkgType, final GsonCallback<String> callBack) {
        // os 1: Android
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.BYTE_DANCE_GET_GAME_CODE,
                new Gson().toJson(new ByteDanceGetCodeBean(riskControlInfo, 1, osdkPkgType)), false,
                new GsonCallback<ResultBean<JsonObject>>() {
                    @Override
                    public void onFinish(ResultBean<JsonObject> result) {
                        // Data missing means failure with the reply's message; otherwise the data
                        // object goes on as JSON text.
                        if (result.getData() == null) {
                            callBack.onFailure(result.getMsg());
                        } else {
                            callBack.onFinish(result.getData().toString());
                        }
                    }

                    @Override
                    public void onFailure(ResultBean<JsonObject> result) {
                        // A null result passes a null message.
                        callBack.onFailure(result == null ? null : result.getMsg());
                    }
                });
    }

    /** The PC's QR login: "CONFIRM" signs the PC in as the signed-in user. */
    public static void updateQrCodeState(Activity activity, String status, String uuid, final IGameCallBack<String> callBack) {
        PCScanCodeBean bean = new PCScanCodeBean();
        bean.setPcScanCodeLoginStatus(status);
        bean.setUuid(uuid);
        // Both QR requests go through post, so the caller's callback hears the reply's message on
        // success.
        post(activity, URLConstant.UPDATE_PC_SCAN_CODE_LOGIN, new Gson().toJson(bean), callBack);
    }

    public static void updateQrCodePayState(Activity activity, String status, String uuid, String orderId, IGameCallBack<String> callBack) {
        PCScanCodePayBean bean = new PCScanCodePayBean();
        bean.setPcScanCodePayParamStatus(status);
        bean.setUuid(uuid);
        bean.setOrderId(orderId);
        post(activity, URLConstant.UPDATE_PC_SCAN_CODE_PAY, new Gson().toJson(bean), callBack);
    }

    /**
     * Success passes the reply's message; failure passes its code and message, or -1 and null when
     * no reply came back.
     */
    private static void post(Context context, String path, String body, final IGameCallBack<String> callBack) {
        RequestHttp.getInstance().doHttpActionWithPost(context, path, body, false, new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                callBack.onSuccess(result.getMsg());
            }

            @Override
            public void onFailure(ResultBean result) {
                callBack.onFailure(result == null ? -1 : result.getCode(), result == null ? null : result.getMsg());
            }
        });
    }

    /** The first start's activation report, with the device's OAID; sent once per install. */
    public static void activationReport(final Activity activity) {
        // The OAID goes both in this map, which feeds the device details, and at the body's top
        // level.
        Map<String, String> ids = new HashMap<>();
        ids.put("oaId", ActivationReportTool.oaid);
        ids.put("aaId", MSADeviceIdUtil.getInstance().getMSADeviceId().get(MSADeviceIdUtil.AAID));
        // The device details go in as a nested JSON object under "device".
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.FIRST_ACTIVATION_REPORT,
                RequestHttp.body("oaid", ActivationReportTool.oaid, "device", new JSONObject(DeviceUtils.getDeviceMsg(activity, ids))),
                true, new GsonCallback<ResultBean>() {
                    @Override
                    public void onFinish(ResultBean result) {
                        // The first-start flag is written only when the backend accepts the
                        // report; a failed report writes nothing, so the flag stays unset.
                        SharedPreferencesUtils.saveValueToXML(activity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP", true);
                    }

                    @Override
                    public void onFailure(ResultBean result) {
                    }
                });
    }

    /** Binds an activation code to the account waiting for it (token in the pending login). */
    public static void bindActivationCode(Context context, String token, String activeCode, GsonCallback<ResultBean> callBack) {
        // The caller's callback gets the raw reply; nothing here logs the account in.
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.BIND_ACTIVATION_CODE,
                RequestHttp.body("userToken", token, "activeCode", activeCode), false, callBack);
    }
}
