/*
 * Request body for PC scan-code login holding a status string and a uuid, both null until set.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * No constructor is declared, so the default one leaves both fields null and callers fill them
 * through setters.
 */
public class PCScanCodeBean extends MRequestBase {
    private String pcScanCodeLoginStatus;
    private String uuid;

    public String getPcScanCodeLoginStatus() {
        return pcScanCodeLoginStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPcScanCodeLoginStatus(String pcScanCodeLoginStatus) {
        this.pcScanCodeLoginStatus = pcScanCodeLoginStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
