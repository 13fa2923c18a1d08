/*
 * Runs an in-app payment from start to end over the RequestHttp layer. goInitpay first stores a
 * copy of the order in the shared ConstantUtils.payParams, then asks the server to initialise the
 * payment. On success it picks one of three routes: preOrderPay, preDouYinOrderPay, or an H5 page
 * opened by PayManager after the server's domain is stored in URLConstant.PAY_REFERER. Failure
 * branches usually report 0 through PayManager.payCallbackHandler, though some only log.
 * consultPayResult is called on its own with a Handler that polls the order; when the server
 * reports state 2 it fires the recharge and charge-success reports and posts STOPPOLLING to that
 * Handler.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.login.thirdparty.DouYinUtils;
import com.torrevan.logic.login.thirdparty.OPPOLoginAndPay;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付流程
 */
public class PayHelper {

    /**
     * 支付初始化
     */
    public static void goInitpay(Activity activity, PayParams.PreOrderParamBean payParams) {
        // setBasePayParams runs before the request, so the global copy already describes this
        // order even if initialisation then fails.
        setBasePayParams(payParams);
        RequestHttp.getInstance().initPayParams(activity, payParams, new GsonCallback<ResultBean<PayInitBean>>() {
            @Override
            public void onFailure(ResultBean e) {
                // A null failure body has no code to inspect, so the payment is closed with 0 at
                // once and the anti-addiction check is skipped.
                if (e == null) {
                    LogUtils.e("EDF", "initPayParams onFailure e 为空");
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }
                int code = e.getCode();
                // These three codes skip anti-addiction handling. The user sees a generic
                // server-error tip with the code and message, and the payment is closed with 0.
                if (3002 == code || 9007 == code
                        || 1101 == code) {
                    ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "api_server_error"), code, e.getMsg());
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }
                // 防沉迷判断
                PayInitBean dat = (PayInitBean) e.getData();
                // payCount stays 0 when there is no data, no anti-addiction info, or a monthly
                // amount that Integer.parseInt rejects. For example "120" gives 120, while "12.5"
                // or null throws, is logged, and leaves 0.
                int payCount = 0;
                if (dat != null) {
                    try {
                        if (dat.getAntiAddictInfo() != null) {
                            payCount = Integer.parseInt(dat.getAntiAddictInfo().getMonthMoney());
                        }
                        // This assignment comes after the parse in the same try block. A monthly
                        // amount that fails to parse therefore also leaves the previous
                        // ANTIADDICT_SOURCE_Pay value in place.
                        if (dat.getAntiAddictInfo() != null) {
                            Constant.ANTIADDICT_SOURCE_Pay = dat.getAntiAddictInfo().getAntiAddictSource();
                        }
                        LogUtils.i("EDF", "ANTIADDICT_SOURCE_Pay == " + Constant.ANTIADDICT_SOURCE_Pay);
                    } catch (Exception e1) {
                        LogUtils.e("EDF", "payCount parse exception");
                        e1.printStackTrace();
                    }
                }
                // Every other failure code goes to the anti-addiction manager together with the
                // parsed monthly amount. Only a returned state of 9010 closes the payment here;
                // other states are only logged.
                AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, payCount, new AntiAddictionManager.AntiCallBack() {
                    @Override
                    public void state(int state, String message) {
                        LogUtils.i("EDF", "timeLimitPayTips,code==" + state + ",msg==" + message);
                        if (9010 == state) {
                            PayManager.getInstance().payCallbackHandler(activity, 0);
                        }
                    }
                });
            }

            @Override
            public void onFinish(ResultBean<PayInitBean> result) {
                // These early returns only log. Unlike the failure path, no payment callback is
                // sent for an empty response or missing data.
                if (result == null) {
                    LogUtils.e("EDF", "initPayParams data 为空");
                    return;
                }
                PayInitBean information = result.getData();
                if (information == null) {
                    LogUtils.e("EDF", "initPayParams result 为空");
                    return;
                }
                // With the terms switch off, the isOppoOwnBrand check is tried before
                // isRunningCloud, so a device that passes both goes to preOrderPay. With the
                // switch on, both pre-order routes are skipped and the H5 page is used.
                boolean paymentTermsSwitch = information.isPaymentTermsSwitch();
                LogUtils.i("EDF", "paymentTermsSwitch==" + paymentTermsSwitch);
                if (!paymentTermsSwitch && OPPOLoginAndPay.getInstance().isOppoOwnBrand(activity)) {
                    preOrderPay(activity, payParams);
                } else if (!paymentTermsSwitch && DouYinUtils.getInstance().isRunningCloud()) {
                    preDouYinOrderPay(activity, payParams);
                } else {
                    // The H5 route needs the domain. When it is empty the method returns after
                    // logging, without opening the page or sending a payment callback.
                    if (TextUtils.isEmpty(information.getDomainUrl())) {
                        LogUtils.e("EDF", "initPayParams DomainUrl 为空");
                        return;
                    }
                    // The domain is published globally before turenToPay runs, so it is already
                    // set when the page is opened.
                    URLConstant.PAY_REFERER = result.getData().getDomainUrl();
                    PayManager.getInstance().turenToPay(information.getH5Url(), activity);
                }
            }
        });
    }

    /**
     * 查询支付结果
     *
     * @param context
     */
    public static void consultPayResult(final Context context, final int zfmn,  final String amountType, final String gameZfId,
                                        final String zfId, final String channelZfId, final String buyProductId,  final String method, final String coupon, final Handler handler, final String payOrderId) {
        // Without an order id there is nothing to query. The call returns without touching the
        // Handler, so this call never stops the polling.
        if(TextUtils.isEmpty(zfId)){
            return;
        }
        RequestHttp.getInstance().consultPayResult(context, zfId,true, new GsonCallback<ResultBean<Integer>>() {

            @Override
            public void onFailure(ResultBean e) {
                // A null failure body returns silently; otherwise the code and message go to
                // LoginUtils.onFailed. Neither case stops polling, so the Handler keeps driving
                // further queries.
                if (e == null) {
                    return;
                }
                // 调用失败回调
                LoginUtils.onFailed(context,e.getCode(),e.getMsg());

            }

            @Override
            public void onFinish(ResultBean<Integer> result) {
                // 正常逻辑
                if (result.getCode() == 200) {
                    // 查询支付状态码，2 为支付成功
                    int state = result.getData();
                    LogUtils.e("consultPayResult state>>> " + state);
                    // Only state 2 acts. Any other state leaves the Handler polling, so a later
                    // query can still see the payment complete.
                    if (state == 2) {
                        // The three reports share one try block, so an exception in an earlier one
                        // skips the ones after it. STOPPOLLING is still sent below because it sits
                        // outside the try.
                        try {
                            mediaReoprtCheck(context,zfmn, amountType,  gameZfId, zfId, channelZfId,  buyProductId,   method,  coupon);
                            AliSLS.aliYunSls_chargeSuccess(SDKInitManager.getAppContext(), new HashMap<>());
                            CommonUtils.sdkInitiatedSuccessV2(context,String.valueOf(zfmn), amountType, gameZfId, zfId, payOrderId,buyProductId);
                        } catch (Exception e) {
                            LogUtils.e(e, "EDF", "test log");
                        }
                        // 当前为已支付成功
                        Message message = handler.obtainMessage();
                        // The message comes from the same Handler that receives it, so the stop
                        // request runs on that Handler's thread.
                        message.what = JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue();
                        handler.sendMessage(message);
                        LogUtils.e("handler sendMessage stopPolling>>> " );

                    }
                }
            }
        });
    }


    /**
     * Asks the server whether this payment should be reported and with what amount, then calls
     * CommonUtils.recharge. A reply of {"report":true,"money":600} reports 600 instead of zfmn,
     * while {"report":false} reports nothing. A non-JSON reply or a failed request reports zfmn.
     * An empty reply or one without the "report" key reports nothing.
     */
    private static void mediaReoprtCheck(final Context context, final int zfmn,  final String amountType, final String gameZfId,
                                                final String zfId, final String channelZfId, final String buyProductId,  final String method, final String coupon
              ){
        LogUtils.i("zfmn = " + zfmn + "amountType = " + amountType + "gameZfId = " + gameZfId + "channelZfId = " + channelZfId + "buyProductId = " + buyProductId + "method = " + method + "coupon = " + coupon);
        RequestHttp.getInstance().mediareportInit(context,zfId,zfmn,new GsonCallback<String>() {
            @Override
            public void onFinish(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        if (json.has("report")) {
                            boolean report = json.optBoolean("report");
                            // optInt returns 0 when "money" is missing, so {"report":true} alone
                            // reports an amount of 0 rather than zfmn.
                            int money = json.optInt("money");
                            LogUtils.i("mediaReoprtCheck report ==" + report);
                            if (report){
                                LogUtils.i( "mediaReoprtCheck is success report");
                                CommonUtils.recharge(context,money,  amountType, gameZfId,  zfId,  channelZfId,  buyProductId,  method,  coupon);

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse falls back to reporting with the client-side
                    // amount zfmn.
                    LogUtils.e(e,"EDF","test log mediaReoprtCheck exception");
                    CommonUtils.recharge(context,zfmn,  amountType, gameZfId,  zfId,  channelZfId,  buyProductId,  method,  coupon);
                }
            }

            @Override
            public void onFailure(String e) {
                // A failed check also reports by default with zfmn. The recharge event is
                // suppressed only when a reply parses and says false, lacks the key, or is empty.
                LogUtils.i("MediaReoprtInitBean is fail default report" + e);
                CommonUtils.recharge(context,zfmn,  amountType, gameZfId,  zfId,  channelZfId,  buyProductId,  method,  coupon);

            }
        });
    }


    /**
     * Writes the route-specific fields into the same bean the caller passed to goInitpay, then
     * sends the pre-order. The bean keeps these fields afterwards.
     */
    private static void preDouYinOrderPay(Activity mActivity, PayParams.PreOrderParamBean bean) {
        LogUtils.i("EDF", "preDouYinOrderPay 开始预下单...");
        // goodId is transient in the bean, so its value is copied into feepointId, which is not.
        bean.setFeepointId(bean.getGoodId());
        bean.setByteDanceOpenId(Global.DOUYIN_SDKOPENID);
        bean.setRiskControlInfo(DouYinUtils.getInstance().getRiskControlInfo());
        bean.setOsdkPkgType(DouYinUtils.getInstance().getOSDKPkgType(mActivity));
        // clientType is forced to 1, whatever the caller set.
        bean.setClientType(1);
        bean.setCommon(DeviceUtils.getCommonBean());
        RequestHttp.getInstance().preOrderPay(mActivity, bean, new GsonCallback<ResultBean<PreOrderResponseBean>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponseBean> e) {
                // Any request failure ends the payment with 0.
                PayManager.getInstance().payCallbackHandler(mActivity, 0);
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponseBean> preOrderResponseBeanResultBean) {
                PreOrderResponseBean result = preOrderResponseBeanResultBean.getData();
                LogUtils.i("EDF", "预下单返回结果：" + result.toString());
                // Only a reply carrying byteDancePayInfo starts gbSdkPay; otherwise the payment
                // closes with 0. The reply data is dereferenced before this check, so a reply
                // without data does not reach it.
                if (result.getByteDancePayInfo() == null) {
                    PayManager.getInstance().payCallbackHandler(mActivity, 0);
                } else {
                    PreOrderResponseBean.ByteDancePayInfoBean byteDancePayInfoBean = result.getByteDancePayInfo();
                    if (byteDancePayInfoBean != null) {
                        LogUtils.i("EDF", "开始调起抖音支付");
                        DouYinUtils.getInstance().gbSdkPay(mActivity, byteDancePayInfoBean.getCpOrderId(),
                                byteDancePayInfoBean.getAmountInCent(), byteDancePayInfoBean.getProductId(), byteDancePayInfoBean.getProductName(),
                                byteDancePayInfoBean.getSdkParam());
                    } else {
                        PayManager.getInstance().payCallbackHandler(mActivity, 0);
                    }
                }
            }
        });
    }

    private static void preOrderPay(Activity mActivity, PayParams.PreOrderParamBean bean) {
        LogUtils.i("EDF", "开始预下单...");
        // Needs Global.OPPO_SSOID from an earlier sign-in. When it is empty the pre-order is not
        // sent and the payment ends with 0.
        if (TextUtils.isEmpty(Global.OPPO_SSOID)) {
            LogUtils.e("EDF", "oppo ssoid 为空，请检查是否授权成功");
            PayManager.getInstance().payCallbackHandler(mActivity, 0);
            return;
        }
        // Prepares the bean the same way as preDouYinOrderPay, but sets the SSO id instead of the
        // open id, risk info and package type.
        bean.setFeepointId(bean.getGoodId());
        bean.setOppoSsoId(Global.OPPO_SSOID);
        bean.setClientType(1);
        bean.setCommon(DeviceUtils.getCommonBean());
        RequestHttp.getInstance().preOrderPay(mActivity, bean, new GsonCallback<ResultBean<PreOrderResponseBean>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponseBean> e) {
                PayManager.getInstance().payCallbackHandler(mActivity, 0);
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponseBean> preOrderResponseBeanResultBean) {
                PreOrderResponseBean result = preOrderResponseBeanResultBean.getData();
                LogUtils.i("EDF", "预下单返回结果：" + result.toString());
                // Only a reply carrying oppoPayInfo launches the pay call; without it the payment
                // closes with 0.
                if (result.getOppoPayInfo() == null) {
                    PayManager.getInstance().payCallbackHandler(mActivity, 0);
                } else {
                    PreOrderResponseBean.OppoPayInfoBean oppoPayInfoBean = result.getOppoPayInfo();
                    if (oppoPayInfoBean != null) {
                        LogUtils.i("EDF", "开始调起oppo支付");
                        // The arguments follow oppoPay's parameter order, not the bean's field
                        // order, so keep them aligned if that signature changes.
                        OPPOLoginAndPay.getInstance().oppoPay(mActivity, oppoPayInfoBean.getAccountId(), oppoPayInfoBean.getAmount(),
                                oppoPayInfoBean.getOrder(), oppoPayInfoBean.getAttach(), oppoPayInfoBean.getProductName(),
                                oppoPayInfoBean.getProductDesc(), oppoPayInfoBean.getCallbackUrl(), oppoPayInfoBean.getRoleId(), oppoPayInfoBean.getPayTicket());
                    } else {
                        PayManager.getInstance().payCallbackHandler(mActivity, 0);
                    }
                }
            }
        });
    }

    /**
     * 设置公共参数
     */
    private static void setBasePayParams(PayParams.PreOrderParamBean orderParamBean) {
        // Builds a fresh ParamOrderBean on each call and replaces the global one, so
        // ConstantUtils.payParams always holds the latest order started through goInitpay. uuid,
        // currency, region, cpNotifyUrl, common and the route-specific ids are not copied.
        ParamOrderBean payParam = new ParamOrderBean();
        payParam.setAmountType(orderParamBean.getAmountType());
        payParam.setClientStatus(orderParamBean.getClientStatus());
        payParam.setClientType(orderParamBean.getClientType());
        payParam.setCpExtendParam(orderParamBean.getCpExtendParam());
        payParam.setCpOrderId(orderParamBean.getCpOrderId());
        payParam.setCurrencyLimit(orderParamBean.isCurrencyLimit());
        payParam.setGoodDesc(orderParamBean.getGoodDesc());
        payParam.setGoodId(orderParamBean.getGoodId());
        payParam.setGoodName(orderParamBean.getGoodName());
        payParam.setMoney(orderParamBean.getMoney());
        payParam.setNetwork(orderParamBean.getNetwork());
        payParam.setPhoneModel(orderParamBean.getPhoneModel());
        payParam.setRoleId(orderParamBean.getRoleId());
        payParam.setRoleLevel(orderParamBean.getRoleLevel());
        payParam.setRoleName(orderParamBean.getRoleName());
        payParam.setRolePower(orderParamBean.getRolePower());
        payParam.setRoleVip(orderParamBean.getRoleVip());
        payParam.setServerId(orderParamBean.getServerId());
        payParam.setServerName(orderParamBean.getServerName());
        payParam.setUserId(orderParamBean.getUserId());
        ConstantUtils.payParams = payParam;
    }
}
