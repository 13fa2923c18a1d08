/*
 * Request body for sending an SMS verification code. It carries an SMS type string and a mobile
 * number, set together through the constructor.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: 获取发送短信验证请求参数
 */
public class SendVerifyCode extends MRequestBase {

    /**
     * 短信类型
     */
    private String smsType;
    /**
     * 手机
     */
    private String mobile;

    /**
     * Both parameters are Strings, ordered smsType then mobile. Swapping them still compiles, so
     * the order must be kept.
     */
    public SendVerifyCode(String smsType, String mobile) {
        this.smsType = smsType;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
