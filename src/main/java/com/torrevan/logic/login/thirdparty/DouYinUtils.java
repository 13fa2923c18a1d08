/*
 * Wraps an optional cloud-game plugin behind one shared instance. Every entry point first checks
 * that the plugin class can be loaded or that init has succeeded. Login runs as a chain: the
 * plugin's pre-login step yields loginInfo, LoginHelper.byteDanceLogin turns it into an account
 * and user token, byteDanceGameCode turns risk info and package type into a gameCode, and the
 * plugin's post-login step hands the account to LoginUtils. Payment results go to PayManager. So
 * init must have reported success before login, pay, exit or risk info do anything.
 */
package com.torrevan.logic.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.douyin.DouYinCloudPlugin;
import com.torrevan.plugin.douyin.IDouYinResultCallBack;

import org.json.JSONObject;

import java.util.Map;

/**
 * 抖音工具类
 */
public class DouYinUtils {

    /**
     * Starts false and becomes true only in the onSuccess callback of gbSdkInit. It goes back to
     * false when the plugin is missing or init fails. Login, pay, exit and getRiskControlInfo all
     * gate on it.
     */
    private boolean isInitSuccess = false;

    private DouYinUtils() {}

    /*单例*/
    public static DouYinUtils getInstance() {
        // INSTANCE is built when the holder class is first loaded, which happens on the first call
        // here.
        return DouYinUtils.DouYinInstance.INSTANCE;
    }

    /*静态内部类持有单例*/
    public static class DouYinInstance {
        private static final DouYinUtils INSTANCE = new DouYinUtils();

        private DouYinInstance(){}
    }

    /**
     * 是否支持抖音双通SDK调用，true表示支持
     */
    public boolean isSupportDouYinPlugin() {
        // A null class from ConstantUtils.getClass counts as the plugin being absent; any non-null
        // class counts as present.
        Class clazz = ConstantUtils.getClass("com.torrevan.plugin.douyin.DouYinCloudPlugin");
        return clazz != null ? true : false;
    }

    /**
     * 初始化
     */
    public void init(final Activity activity) {
        if (!isSupportDouYinPlugin()) {
            isInitSuccess = false;
            return;
        }
        // Once init has succeeded, later calls skip the plugin; after a failure, each call
        // retries.
        if (!isInitSuccess) {
            DouYinCloudPlugin.getInstance().gbSdkInit(activity, new IDouYinResultCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtils.i("EDF","字节云初始化成功 aBoolean=="+aBoolean);
                    isInitSuccess = true;
                }

                @Override
                public void onFailure(int errno, String msg) {
                    isInitSuccess = false;
                }
            });
            // This logs the flag as it stands when gbSdkInit returns. If the callback runs later,
            // the logged value is the old one.
            LogUtils.i("EDF", "DouYin SDK init == " + isInitSuccess);
        }
    }

    public void setGbCreate(Context context) {
        if (!isSupportDouYinPlugin()) {
            LogUtils.e("EDF", "插件未开，不支持抖音双通SDK调用gbOnCreate");
            return;
        }
        // Only plugin presence is checked here, not isInitSuccess.
        DouYinCloudPlugin.getInstance().gbOnCreate(context);
    }

    public void setGameMainActivity(Activity activity) {
        if (!isSupportDouYinPlugin()) {
            LogUtils.e("EDF", "插件未开，不支持抖音双通SDK调用setGameMainActivity");
            return;
        }
        DouYinCloudPlugin.getInstance().setGameMainActivity(activity);
    }

    /**
     * OSDK打包类型，配置为"1"时返回1，否则返回0
     */
    public int getOSDKPkgType(Context context){
        String osdkPkgType = getOsdkPkgType(context);
        int pkgType = 0;
        // A config value of "1" gives 1; "2", "" or a missing value (null) give 0.
        if(!TextUtils.isEmpty(osdkPkgType) && "1".equals(osdkPkgType)){
            pkgType = 1;
        }
        return pkgType;
    }

    /**
     * 从assets配置中获取OSDK打包类型(OSDK_PKG_TYPE)
     */
    private static String getOsdkPkgType(Context context) {
        if (context == null) {
            return null;
        }
        // A null map or a missing OSDK_PKG_TYPE key both end as null, which the caller turns into
        // 0.
        Map<String, String> assetsProConfig = AssetsUtils.getAssetsProConfigEncrypt(context, "ly_developer_config.properties");
        if (assetsProConfig != null) {
            return assetsProConfig.get("OSDK_PKG_TYPE");
        }

        return null;
    }

    /**
     * 抖音登录
     *
     * @param activity 当前Activity
     * @param back     登录回调
     */
    public void gbSdkLogin(Activity activity, IGameCallBack<String> back) {
        LogUtils.i("EDF", "开始调用gbSdkLogin接口，isInitSuccess=="+isInitSuccess);
        // Without a successful init the plugin is never called, and back gets code 1.
        if (!isInitSuccess) {
            if (null != back) {
                back.onFailure(1, "用户登录失败,请先进行初始化。");
            }
            return;
        }
        DouYinCloudPlugin.getInstance().gbSdkLoginBefore(new IDouYinResultCallBack<String>() {
            @Override
            public void onSuccess(String loginInfo) {
                LogUtils.i("EDF", "gbSdkLogin onSuccess=="+loginInfo);
                // The loginInfo string from the plugin's pre-login step is what the server login
                // request receives.
                LoginHelper.byteDanceLogin(activity, loginInfo, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
                    @Override
                    public void onFinish(final ResultBean<AccountPsdLoginBean> resultBeanResultBean) {
                        LogUtils.i("EDF", "getByteDanceCode onFinish=="+loginInfo);
                        // A null result or null data ends the chain here, reported to back as a
                        // failure; later steps read getData() without further checks.
                        if (resultBeanResultBean == null || resultBeanResultBean.getData() == null) {
                            onFailure(resultBeanResultBean);
                            return;
                        }
                        // The package type is read from the assets config on every login.
                        int osdkPkgType = getOSDKPkgType(activity);
                        LogUtils.i("EDF", "getByteDanceCode onFinish osdkPkgType=="+osdkPkgType);

                        /*----------userToken----------*/
                        Global.USER_TOKEN = resultBeanResultBean.getData().getUserToken();
                        /*----------riskControlInfo抖音风控信息----------*/
                        String riskControlInfo = getRiskControlInfo();
                        // USER_TOKEN was already stored above and stays set even if this request
                        // or the later steps fail. riskControlInfo is non-empty here only if the
                        // plugin returns one, since init has already succeeded.
                        LoginHelper.byteDanceGameCode(activity, riskControlInfo, osdkPkgType, new GsonCallback<String>() {
                            @Override
                            public void onFinish(String s) {
                                LogUtils.i("EDF", "byteDanceGameCode onFinish=="+s);
                                try {
                                    // optString yields "" for a missing key, so gameCode and
                                    // DOUYIN_SDKOPENID may be empty. A body that is not JSON ends
                                    // the login as failed.
                                    JSONObject jsonObject = new JSONObject(s);
                                    String gameCode = jsonObject.optString("gameCode");
                                    Global.DOUYIN_SDKOPENID = jsonObject.optString("sdkOpenId");
                                    // The original login result is passed on so its user id can
                                    // reach the plugin's post-login step.
                                    getByteDanceGameCode(activity, resultBeanResultBean, gameCode);
                                } catch (Exception e) {
                                    LogUtils.e(e, "EDF", "byteDanceGameCode onFinish Exception");
                                    // This calls the onFailure of this same GsonCallback, so a bad
                                    // body ends in back getting code 1.
                                    onFailure(s);
                                }
                            }

                            @Override
                            public void onFailure(String s) {
                                LogUtils.e("EDF", "byteDanceGameCode onFailure");
                                if (null != back) {
                                    back.onFailure(1, "用户登录失败");
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(ResultBean<AccountPsdLoginBean> resultBean) {
                        LogUtils.e("EDF", "byteDanceLogin onFailure");
                        if (null != back) {
                            back.onFailure(1, "用户登录失败");
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errno, String msg) {
                // The plugin's own error code and message are forwarded unchanged.
                LogUtils.e("EDF", "gbSdkLogin onFailure code=="+errno+",msg=="+msg);
                if (null != back) {
                    back.onFailure(errno, msg);
                }
            }
        });
    }

    /**
     * 获取抖音gameCode
     *
     * @param context
     * @param result
     * @param gameCode
     */
    final void getByteDanceGameCode(final Context context, final ResultBean<AccountPsdLoginBean> result, String gameCode) {
        // The user id is sent as a string together with the gameCode. From here on, success and
        // failure go to LoginUtils rather than to gbSdkLogin's back, which therefore only ever
        // sees failures.
        DouYinCloudPlugin.getInstance().gbSdkLoginAfter(String.valueOf(result.getData().getUserId()), gameCode, new IDouYinResultCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("EDF", "登录成功："+s);
                // The account data from the server login is handed to LoginUtils with the fixed
                // arguments shown.
                LoginUtils.setLoginResult("", 19, result.getData());
            }

            @Override
            public void onFailure(int errno, String msg) {
                LogUtils.e("EDF", "getByteDanceGameCode onFailure code=="+errno+",msg=="+msg);
                // Post-login errors are reported through LoginUtils.onFailed with the plugin's
                // code and message.
                LoginUtils.onFailed(context, errno, msg);
            }
        });
    }

    /**
     * 抖音充值接口
     *
     * @param activity     当前activity
     * @param orderId      云游戏透传参数 cp订单号
     * @param paymentCoin  充值的元宝个数, 单位:元宝
     * @param coinName     cp游戏币名称
     * @param additionInfo 附加信息
     * @param extraParams  游戏透传参数
     */
    public void gbSdkPay(Activity activity, String orderId, int paymentCoin, String coinName, String additionInfo, String extraParams) {
        // isInitSuccess can only be true once the plugin class loaded, so this check also covers a
        // missing plugin. Either way PayManager gets 0 immediately.
        if (!isInitSuccess) {
            LogUtils.i("EDF", "DouYin SDK pay failure,isInitSuccess== "+isInitSuccess);
            PayManager.getInstance().payCallbackHandler(activity, 0);
            return;
        }
        DouYinCloudPlugin.getInstance().gbSdkPay(orderId, paymentCoin, coinName, additionInfo, extraParams, new IDouYinResultCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("EDF", "DouYin SDK gbSdkPay success == "+s);
                // PayManager receives 2 for a plugin success and 0 for any plugin failure; the
                // plugin's error details are not passed on.
                PayManager.getInstance().payCallbackHandler(activity, 2);
            }

            @Override
            public void onFailure(int errno, String msg) {
                PayManager.getInstance().payCallbackHandler(activity, 0);
            }
        });
    }

    /**
     * 退出云游戏
     */
    public void exitCloudGame() {
        // Without init this only logs and does nothing else.
        if (!isInitSuccess) {
            LogUtils.e("EDF", "云游戏未初始化成功，无法调用退出游戏接口。");
            return;
        }
        DouYinCloudPlugin.getInstance().gbSdkLogout();
    }

    /**
     * 是否处于云游戏中，true表示处于云游戏中
     */
    public boolean isRunningCloud() {
        if (!isSupportDouYinPlugin()) {
            LogUtils.e("EDF", "插件未开，不支持抖音双通SDK调用isRunningCloud");
            return false;
        }
        // Unlike login and pay, this needs only the plugin class, not a successful init.
        return DouYinCloudPlugin.getInstance().isRunningCloud();
    }

    /**
     * 获取抖音风控信息，需要在接口getByteDanceGameCode之前调用
     */
    public String getRiskControlInfo() {
        String result = "";
        // When the plugin is missing or init has not succeeded, the result is an empty string,
        // which the login chain still sends to byteDanceGameCode.
        if (isSupportDouYinPlugin() && isInitSuccess) {
            result = DouYinCloudPlugin.getInstance().getRiskControlInfo();
        } else {
            LogUtils.i("EDF", "获取getRiskControlInfo失败，请检查是否开启插件和初始化是否成功");
        }
        return result;
    }
}
