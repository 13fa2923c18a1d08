/*
 * Holds whether a phone is bound and which number, with no link kept between the two: the flag can
 * be true while the number is still null.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 绑定手机实体类bean
 */
public class BindPhoneResult {
    private String bindPhoneNumber;
    private boolean isBindPhone;

    public String getBindPhoneNumber() {
        return this.bindPhoneNumber;
    }

    public boolean isBindPhone() {
        return this.isBindPhone;
    }

    public void setBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }
}
