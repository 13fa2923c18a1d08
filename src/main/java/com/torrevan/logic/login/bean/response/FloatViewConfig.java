/*
 * Holds four settings as strings: three switch values and an address. The fields are public and
 * also have getters and setters, so code can write them either way, and neither path validates.
 */
package com.torrevan.logic.login.bean.response;

public class FloatViewConfig {
    /**
     * Switch values are kept as strings, not booleans, so any reading of on or off is left to the
     * code that uses them.
     */
    public String buoySwitch;
    public String customerServiceSwitch;
    public String personalCenterSwitch;
    public String redPaperAddress;

    public String getBuoySwitch() {
        return this.buoySwitch;
    }

    public String getCustomerServiceSwitch() {
        return this.customerServiceSwitch;
    }

    public String getPersonalCenterSwitch() {
        return this.personalCenterSwitch;
    }

    public String getRedPaperAddress() {
        return this.redPaperAddress;
    }

    public void setBuoySwitch(String buoySwitch) {
        this.buoySwitch = buoySwitch;
    }

    public void setCustomerServiceSwitch(String customerServiceSwitch) {
        this.customerServiceSwitch = customerServiceSwitch;
    }

    public void setPersonalCenterSwitch(String personalCenterSwitch) {
        this.personalCenterSwitch = personalCenterSwitch;
    }

    public void setRedPaperAddress(String redPaperAddress) {
        this.redPaperAddress = redPaperAddress;
    }
}
