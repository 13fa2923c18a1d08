package com.jalmeza.gsy.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.thirdparty.WeChatLogin;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.util.LoginUtils;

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
        setIntent(intent);
        WeChatLogin.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            ErrorTipsUtils.showErrorTips(this, GetResUtils.getString(this, "third_party_sdk_error"), 9005, resp.errStr);
            return;
        }
        RequestHttp.getInstance().doHttpActionWithPost(this, URLConstant.WECHAT_LOGIN,
                RequestHttp.body("code", ((SendAuth.Resp) resp).code), false,
                new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
                    @Override
                    public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                        if (result.getData() == null) {
                            onFailure(result);
                            return;
                        }
                        LoginUtils.setLoginResult("", 6, result.getData());
                    }

                    @Override
                    public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                        LoginUtils.onFailed(WXEntryActivity.this, result == null ? -1 : result.getCode(),
                                result == null ? GetResUtils.getString(WXEntryActivity.this, "network_check_retry") : result.getMsg());
                    }
                });
    }
}
