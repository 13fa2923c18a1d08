/*
 * Holds the result of a login as a flat record: login type, user id, token, sign, mobile, a
 * timestamp, a new-user flag and a PC QR-code result string. The fields are public and are also
 * exposed by getters and setters that add no checks.
 */
package com.torrevan.logic.login.bean.response;

public class LoginResult {
    public String loginType;
    public String mobile;
    public boolean newProductUser;
    /**
     * Kept as one string that this class does not parse, so any structure inside it is read
     * elsewhere.
     */
    public String pcQrCodeResult;
    public String sign;
    /**
     * This long value reads 0 when never set, as does userId.
     */
    public long timestamp;
    public String token;
    public long userId;

    public String getLoginType() {
        return this.loginType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPcQrCodeResult() {
        return this.pcQrCodeResult;
    }

    public String getSign() {
        return this.sign;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public long getUserId() {
        return this.userId;
    }

    public boolean isNewProductUser() {
        return this.newProductUser;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }

    public void setPcQrCodeResult(String pcQrCodeResult) {
        this.pcQrCodeResult = pcQrCodeResult;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
