/*
 * Carries the fields of a password login response: user id, token, sign, mobile, login time,
 * agreement and new-user flags, real-name details and a FloatViewConfig. Each field has a plain
 * getter and setter with no checks, so a value reads exactly as last set. Fields never set read as
 * null, zero or false, except activeStatus, which starts at -1.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.logic.login.bean.RealNameInfo;

/**
 * 密码登录响应
 */
public class AccountPsdLoginBean {
    private boolean agreeAgreement;
    /**
     * Uses the FloatViewConfig type declared in this package, so changing that class changes what
     * this response can carry.
     */
    private FloatViewConfig buoy;
    private long loginTime;
    private String mobile;
    private boolean newProductUser;
    private RealNameInfo realNameInfo;
    private String sign;
    private long userId;
    private String userToken;
    /**
     * Starts at -1 rather than 0, so a response that never sets this field reads -1 and stays
     * apart from a real status of 0.
     */
    private int activeStatus = -1;

    public int getActiveStatus() {
        return this.activeStatus;
    }

    public FloatViewConfig getBuoy() {
        return this.buoy;
    }

    public long getLoginTime() {
        return this.loginTime;
    }

    public String getMobile() {
        return this.mobile;
    }

    public RealNameInfo getRealNameInfo() {
        return this.realNameInfo;
    }

    public String getSign() {
        return this.sign;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public boolean isAgreeAgreement() {
        return this.agreeAgreement;
    }

    public boolean isNewProductUser() {
        return this.newProductUser;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }

    public void setBuoy(FloatViewConfig buoy) {
        this.buoy = buoy;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }

    public void setRealNameInfo(RealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
