/*
 * Request body for PC scan-code payment holding an order id, a status string and a uuid, all null
 * until set.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Only the implicit no-argument constructor exists, so every field must be set through its setter
 * before use.
 */
public class PCScanCodePayBean extends MRequestBase {

    private String orderId;
    private String pcScanCodePayParamStatus;
    private String uuid;

    public String getOrderId() {
        return orderId;
    }

    public String getPcScanCodePayParamStatus() {
        return pcScanCodePayParamStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPcScanCodePayParamStatus(String pcScanCodePayParamStatus) {
        this.pcScanCodePayParamStatus = pcScanCodePayParamStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
