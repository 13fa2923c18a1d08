/*
 * Starts a third-party login chosen by a type string. The constructor matches the type against
 * five fixed keys and calls one private helper. Each helper reports a login click through
 * AliyunSLSTools with a provider tag and then starts that provider's singleton login flow. A null
 * or unknown type matches nothing, so no report is sent and no login starts.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.login.thirdparty.TapTapLogin;
import com.torrevan.logic.login.thirdparty.WeChatLogin;
import com.torrevan.logic.login.thirdparty.XJLeagueLogin;
import com.torrevan.logic.util.AliyunSLSTools;

/**
 * 功能：第三方登录View
 * 包含qq，wechat，taptap，XJ_LEAGUE，oppo
 */

public class ThirdPartView {
    /**
     * All the work happens in the constructor; the instance keeps no state once it returns.
     */
    public ThirdPartView(final Activity context, String type, String examCheckReason) {

        if ("QQ".equals(type)) {
            qqLogin(context);

        } else if ("WECHAT".equals(type)) {

            weChatLogin(context);
        } else if ("XJ_LEAGUE".equals(type)) {

            xjLeagueLogin(context);
        } else if ("TAP_TAP".equals(type)) {
            //点击taptap登录

            taptapLogin(context);
            //Oppo 登录
        } else if ("OPPO".equals(type)) {

            oppoLogin(context);


        }
    }

    private void oppoLogin(Activity context) {
        // Each helper sends its report before starting the login, so the click is counted even if
        // the login later fails.
        AliyunSLSTools.reportAliSLSLoginClick(context, "oppo", 0);

        //Oppo 登录
        OPPOLoginAndPay.getInstance().oppoLogin(context, null);

    }

    private void qqLogin(Activity context) {
        AliyunSLSTools.reportAliSLSLoginClick(context, "qq", 0);
        QQLogin.getInstance().startQQLogin(context);

    }

    private void taptapLogin(Activity context) {
        //点击taptap登录
        LogUtils.i("EDF", "taptapLogin start");
        AliyunSLSTools.reportAliSLSLoginClick(context, "taptap", 0);
        //TapTap登录
        TapTapLogin.getInstance().init(context);
        // init is called again with the same Activity before every TapTap login attempt.
        TapTapLogin.getInstance().tapTapLogin(context, null);
    }

    private void weChatLogin(Activity context) {
        AliyunSLSTools.reportAliSLSLoginClick(context, "wechat", 0);

        // Unlike the other providers, this start call takes no Activity; the API is set up from
        // this screen first (WeChat answers in WXEntryActivity).
        WeChatLogin.getInstance().initWeChatLogin(context, null, null);
        WeChatLogin.getInstance().startWeChatLogin();
    }

    private void xjLeagueLogin(Activity context) {
        AliyunSLSTools.reportAliSLSLoginClick(context, "xjlm", 0);

        XJLeagueLogin.getInstance().startXJLeagueLogin(context);
    }

}
