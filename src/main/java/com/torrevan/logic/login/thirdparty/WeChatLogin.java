/*
 * Holds the WeChat Open SDK API as one shared instance. initWeChatLogin creates it with
 * Global.WECHAT_APPID, registers the app and forwards the launching intent. handleIntent passes
 * later intents to the given event handler, and startWeChatLogin sends the authorization request.
 * Until initWeChatLogin has run with a context and a non-empty app id, the other two methods do
 * nothing.
 */
package com.torrevan.logic.login.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatLogin {

    public static class WeChatLoginInstance {
        private static final WeChatLogin INSTANCE = new WeChatLogin();

        private WeChatLoginInstance() {
        }
    }

    public static WeChatLogin getInstance() {
        return WeChatLogin.WeChatLoginInstance.INSTANCE;
    }

    private IWXAPI mApi;
    private Context mContext;

    private WeChatLogin() {
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler api) {
        if (mApi == null) {
            return;
        }
        mApi.handleIntent(intent, api);
    }

    public void initWeChatLogin(Context context, Intent intent, IWXAPIEventHandler api) {
        if (context == null || TextUtils.isEmpty(Global.WECHAT_APPID)) {
            return;
        }
        mContext = context;
        // The third argument is the SDK's signature-check flag, passed as false.
        mApi = WXAPIFactory.createWXAPI(context, Global.WECHAT_APPID, false);
        mApi.registerApp(Global.WECHAT_APPID);
        handleIntent(intent, api);
    }

    public void startWeChatLogin() {
        if (mApi == null) {
            return;
        }

        // 是否安装了微信
        if (mApi.isWXAppInstalled()) {
            // 链接到微信,并请求Code码，APP授权登陆微信,在onResp回调中
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for a code that can read the user's profile; WeChat returns the
            // state string unchanged in the response.
            req.scope = "snsapi_userinfo";
            req.state = "slyx_20160808";
            mApi.sendReq(req);
        } else {
            // Without WeChat installed, error tips with code 9005 are shown, but only if a context
            // was stored by initWeChatLogin.
            if (mContext == null) {
                return;
            }
            ErrorTipsUtils.showErrorTips(mContext,
                    GetResUtils.getString(mContext, "third_party_sdk_error"),
                    9005,
                    GetResUtils.getString(mContext, "login_not_install_wechat"));
        }
    }
}
