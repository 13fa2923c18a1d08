/*
 * Holds a payment-init result: domain and H5 URLs, an amount, a payment-terms switch, a pay type,
 * anti-addiction details and a monthly limit. Unlike the other request beans it does not extend
 * MRequestBase. Unset ints read as 0 and the boolean reads as false, so a missing value cannot be
 * told from a real zero or false.
 */
package com.torrevan.logic.login.bean.request;

public class PayInitBean {

    private String domainUrl;
    private String h5Url;
    private int money;
    private boolean paymentTermsSwitch;

    private AntiAddictInfo antiAddictInfo;
    /**
     * Typed Object, so whatever value shape is assigned is kept as is. Readers must check its
     * runtime type before using it.
     */
    private Object monthMoneyLimit;
    private int payType;

    public AntiAddictInfo getAntiAddictInfo() {
        return antiAddictInfo;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getMoney() {
        return money;
    }

    public Object getMonthMoneyLimit() {
        return monthMoneyLimit;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isPaymentTermsSwitch() {
        return paymentTermsSwitch;
    }

    public void setAntiAddictInfo(AntiAddictInfo antiAddictInfo) {
        this.antiAddictInfo = antiAddictInfo;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMonthMoneyLimit(Object monthMoneyLimit) {
        this.monthMoneyLimit = monthMoneyLimit;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentTermsSwitch(boolean paymentTermsSwitch) {
        this.paymentTermsSwitch = paymentTermsSwitch;
    }

    /**
     * Static nested anti-addiction details with public fields as well as accessors, so the fields
     * can be read or written directly. The Integer source may be null, unlike an int.
     */
    public static class AntiAddictInfo {

        public Integer antiAddictSource;
        public String monthMoney;

        public Integer getAntiAddictSource() {
            return antiAddictSource;
        }

        public String getMonthMoney() {
            return monthMoney;
        }

        public void setAntiAddictSource(Integer antiAddictSource) {
            this.antiAddictSource = antiAddictSource;
        }

        public void setMonthMoney(String monthMoney) {
            this.monthMoney = monthMoney;
        }
    }
}
