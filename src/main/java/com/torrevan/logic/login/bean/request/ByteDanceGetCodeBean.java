/*
 * Request body for fetching a ByteDance game code. It carries a risk-info string and two int codes
 * for OS and package type, all set through the constructor and changeable afterwards.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: 字节跳动获取游戏code请求参数
 */
public class ByteDanceGetCodeBean extends MRequestBase {
    /**
     * riskInfo
     */
    private String riskInfo;

    /**
     * 操作系统
     */
    private int os;

    /**
     * 包类型
     */
    private int osdkPkgType;

    /**
     * Argument order is riskInfo, os, osdkPkgType. The two ints can be swapped without a compile
     * error, so callers must keep this order.
     */
    public ByteDanceGetCodeBean(String riskInfo,int os,int osdkPkgType) {
        this.riskInfo = riskInfo;
        this.os = os;
        this.osdkPkgType = osdkPkgType;
    }

    public int getOs() {
        return os;
    }

    public int getOsdkPkgType() {
        return osdkPkgType;
    }

    public String getRiskInfo() {
        return riskInfo;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsdkPkgType(int osdkPkgType) {
        this.osdkPkgType = osdkPkgType;
    }

    public void setRiskInfo(String riskInfo) {
        this.riskInfo = riskInfo;
    }
}
