/*
 * Adds an account id, a real-name id, two int values and an ExtendParamBean to whatever
 * MRequestBase holds, each with a plain getter and setter.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class TimeReportBean extends MRequestBase {
    private String accountId;
    private ExtendParamBean extendParam;
    /**
     * intervalTs and limitType read 0 until set, and neither is checked.
     */
    private int intervalTs;
    private int limitType;
    private String realNameId;

    /**
     * Declares no fields or methods, so an instance carries no data of its own; extendParam stays
     * null until setExtendParam is called.
     */
    public static class ExtendParamBean {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public ExtendParamBean getExtendParam() {
        return this.extendParam;
    }

    public int getIntervalTs() {
        return this.intervalTs;
    }

    public int getLimitType() {
        return this.limitType;
    }

    public String getRealNameId() {
        return this.realNameId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setExtendParam(ExtendParamBean extendParamBean) {
        this.extendParam = extendParamBean;
    }

    public void setIntervalTs(int intervalTs) {
        this.intervalTs = intervalTs;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }
}
