/*
 * Polls the payment result of one order after a web page asks for it. A STARTPOLLING message
 * carries the order as JSON, which handleMessage copies into fields before scheduling
 * mTimeCounterRunnable. Each run adds 3 to times, asks PayHelper for the result with this handler,
 * and posts itself again 3 seconds later. Polling stops on a STOPPOLLING message, when times
 * reaches totalTime, or when Global.USER_TOKEN is empty at a reschedule.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebManagerCenterHandler extends Handler {
    private Activity activity;
    private WeakReference<Activity> mWeakReference;

    public WebManagerCenterHandler(Activity activity) {
        this.activity = activity;
        mWeakReference = new WeakReference<>(activity);
    }

    /**
     * 开始轮询
     */
    private void startPolling() {
        LogUtils.e("startPolling >>>");
        if(TextUtils.isEmpty(Global.USER_TOKEN)){
            LogUtils.e("EDF","user token" + "为空，不再轮询。");
            return ;
        }
        postDelayed(mTimeCounterRunnable, 3000);
    }

    // 已轮询的累计时长，每次加 3
    private int times = 0;
    /**
     * Polling ends only when times equals this value exactly. Since times starts at 0 and moves in
     * steps of 3, 30 is reached on the tenth run, about 30 seconds after the first post.
     */
    private int totalTime = 30;
    /**
     * The order fields below are filled from the STARTPOLLING JSON and passed unchanged to each
     * consultPayResult call.
     */
    private int zfMn;
    private String amountType;
    private String gameZfId;
    private String zfId;
    private String channelZfId;
    private String buyProductId;
    private String method;
    private String coupon;
    private String payOrderId;
    /**
     * 开启循环
     */
    private Runnable mTimeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            times = times + 3;
            // Until a message has set zfId, runs only count time and reschedule.
            if (zfId != null) {
                LogUtils.e("consultPayResult start, times:" + times + " , orderId:" + zfId);
                PayHelper.consultPayResult(
                        activity, zfMn, amountType, gameZfId, zfId,
                        channelZfId, buyProductId, method, coupon, WebManagerCenterHandler.this, payOrderId
                );
            }
            // Rescheduling happens before the limit check, so the removeCallbacks below can cancel
            // the run that was just posted.
            startPolling();
            if(times == totalTime){
                times = 0;
                WebManagerCenterHandler.this.removeCallbacks(mTimeCounterRunnable);
                LogUtils.e("poliing time out,stop runnable>>> ");
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == JSBridgeBase.MESSAGE_TYPE.STARTPOLLING.getValue()) {
            LogUtils.e("handleMessage obj = " + msg.obj);
            String result = "";
            // A non-String obj leaves result empty, so the parse throws and the fields keep their
            // earlier values.
            if (msg.obj instanceof String){
                result = (String) msg.obj;
            }
            try {
                JSONObject jsonobject = new JSONObject(result);
                // getInt and getString throw on a missing key, so fields read before that key are
                // updated and later ones are not. Only pay_order_id may be absent, and it then
                // reads as an empty string.
                this.zfMn = jsonobject.getInt("zfMn");
                this.amountType = jsonobject.getString("amountType");
                this.gameZfId = jsonobject.getString("gameZfId");
                this.zfId = jsonobject.getString("zfId");
                this.channelZfId = jsonobject.getString("channelZfId");
                this.buyProductId = jsonobject.getString("buyProductId");
                this.method = jsonobject.getString("method");
                this.coupon = jsonobject.getString("coupon");
                this.payOrderId = jsonobject.optString("pay_order_id");
            } catch (JSONException e) {
                LogUtils.e(e,"EDF","test log");
            }
            startPolling();
        } else if (msg.what == JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue()) {
            // Resetting the counter gives the next STARTPOLLING a full ten runs.
            times = 0;
            this.removeCallbacks(mTimeCounterRunnable);
            LogUtils.e("stop runnable>>> ");
        }
    }

}
