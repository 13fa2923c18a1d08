/*
 * Receives WeChat's callbacks for the login screen. Each launch or re-delivered intent goes to
 * WeChatLogin.handleIntent with this activity as the event handler, and the SDK then answers
 * through onReq or onResp. Only onResp acts: it either shows an error tip or starts the backend
 * login.
 */
package com.jalmeza.gsy.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.login.thirdparty.WeChatLogin;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.util.LoginHelper;

/**
 * WeChat's answer comes to this login screen: the sign-in's code goes to the backend's WeChat
 * login (the backend exchanges it); a refused sign-in is told to the player.
 */
public class WXEntryActivity extends LoginContainerActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatLogin.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this delivery and not the one
        // that first created the activity.
        setIntent(intent);
        WeChatLogin.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any non-OK error code takes the error path. So does an OK response that is not an auth
        // response. The error tip carries code 9005 and the SDK's error text.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            ErrorTipsUtils.showErrorTips(this, GetResUtils.getString(this, "third_party_sdk_error"), 9005, resp.errStr);
            return;
        }
        LoginHelper.weChatLogin(this, ((SendAuth.Resp) resp).code);
    }
}
