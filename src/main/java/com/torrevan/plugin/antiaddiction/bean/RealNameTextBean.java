/*
 * Holds a fixed set of message texts as String fields, each read and written through its own
 * getter and setter with no formatting, defaults or checks. Every field is null until its setter
 * runs, so a caller that displays one must handle null itself. The fields fall into naming
 * families by prefix: chargeLimitTips, parentLimitTips, noRealNameTips, realNameTips and underAge.
 * Age bands such as 12_16 and 16_18 appear only in field and method names, and no code here
 * compares ages or picks a text. Adding a text means adding a field plus both accessors by hand.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameTextBean {
    private String agreement;
    /**
     * The singular chargeLimitTip is a separate field from the chargeLimitTips family below, and
     * the one-letter difference matters when calling the accessors.
     */
    private String chargeLimitTip;
    /**
     * The Month and Single variants of each band are independent fields, so setting one does not
     * fill the other.
     */
    private String chargeLimitTipsAge12_16Month;
    private String chargeLimitTipsAge12_16Single;
    private String chargeLimitTipsAge16_18Month;
    private String chargeLimitTipsAge16_18Single;
    /**
     * Per-case texts are kept apart from the general chargeLimitTip, and nothing here falls back
     * from a missing specific text to the general one.
     */
    private String chargeLimitTipsNoRealName;
    private String chargeLimitTipsUnder12Age;
    /**
     * The three noRealName texts are separate fields. noRealNameTipsRemaining10Minutes carries the
     * 10 only in its name, and no timer or countdown lives in this class.
     */
    private String noRealNameTips;
    private String noRealNameTipsExpires;
    private String noRealNameTipsRemaining10Minutes;
    /**
     * Mirrors the chargeLimitTips age fields with a parentLimitTips prefix; the two sets are not
     * linked, so updating one leaves the other unchanged.
     */
    private String parentLimitTipsChargeAge12_16Month;
    private String parentLimitTipsChargeAge12_16Single;
    private String parentLimitTipsChargeAge16_18Month;
    private String parentLimitTipsChargeAge16_18Single;
    private String parentLimitTipsChargeUnder12Age;
    /**
     * Login texts in the parentLimitTips family sit beside its charge texts but share no value
     * with them.
     */
    private String parentLimitTipsLoginLimit;
    private String parentLimitTipsLoginUnderAge;
    /**
     * realNameTips and realNameTipsUnderAge are independent, and a null under-age text does not
     * fall back to realNameTips here.
     */
    private String realNameTips;
    private String realNameTipsUnderAge;
    /**
     * The underAge texts close the list and, like every field here, start null.
     */
    private String underAgeExpires;
    private String underAgeNonGameHours;

    /**
     * Getters and setters follow the same order as the field list, so a new text's accessors
     * belong at the matching position in each block.
     */
    public String getAgreement() {
        return this.agreement;
    }

    public String getChargeLimitTip() {
        return this.chargeLimitTip;
    }

    public String getChargeLimitTipsAge12_16Month() {
        return this.chargeLimitTipsAge12_16Month;
    }

    public String getChargeLimitTipsAge12_16Single() {
        return this.chargeLimitTipsAge12_16Single;
    }

    public String getChargeLimitTipsAge16_18Month() {
        return this.chargeLimitTipsAge16_18Month;
    }

    public String getChargeLimitTipsAge16_18Single() {
        return this.chargeLimitTipsAge16_18Single;
    }

    public String getChargeLimitTipsNoRealName() {
        return this.chargeLimitTipsNoRealName;
    }

    public String getChargeLimitTipsUnder12Age() {
        return this.chargeLimitTipsUnder12Age;
    }

    public String getNoRealNameTips() {
        return this.noRealNameTips;
    }

    public String getNoRealNameTipsExpires() {
        return this.noRealNameTipsExpires;
    }

    public String getNoRealNameTipsRemaining10Minutes() {
        return this.noRealNameTipsRemaining10Minutes;
    }

    public String getParentLimitTipsChargeAge12_16Month() {
        return this.parentLimitTipsChargeAge12_16Month;
    }

    public String getParentLimitTipsChargeAge12_16Single() {
        return this.parentLimitTipsChargeAge12_16Single;
    }

    public String getParentLimitTipsChargeAge16_18Month() {
        return this.parentLimitTipsChargeAge16_18Month;
    }

    public String getParentLimitTipsChargeAge16_18Single() {
        return this.parentLimitTipsChargeAge16_18Single;
    }

    public String getParentLimitTipsChargeUnder12Age() {
        return this.parentLimitTipsChargeUnder12Age;
    }

    public String getParentLimitTipsLoginLimit() {
        return this.parentLimitTipsLoginLimit;
    }

    public String getParentLimitTipsLoginUnderAge() {
        return this.parentLimitTipsLoginUnderAge;
    }

    public String getRealNameTips() {
        return this.realNameTips;
    }

    public String getRealNameTipsUnderAge() {
        return this.realNameTipsUnderAge;
    }

    public String getUnderAgeExpires() {
        return this.underAgeExpires;
    }

    public String getUnderAgeNonGameHours() {
        return this.underAgeNonGameHours;
    }

    /**
     * Each setter keeps the reference as given, including null or an empty string, without
     * trimming.
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setChargeLimitTip(String chargeLimitTip) {
        this.chargeLimitTip = chargeLimitTip;
    }

    public void setChargeLimitTipsAge12_16Month(String chargeLimitTipsAge12_16Month) {
        this.chargeLimitTipsAge12_16Month = chargeLimitTipsAge12_16Month;
    }

    public void setChargeLimitTipsAge12_16Single(String chargeLimitTipsAge12_16Single) {
        this.chargeLimitTipsAge12_16Single = chargeLimitTipsAge12_16Single;
    }

    public void setChargeLimitTipsAge16_18Month(String chargeLimitTipsAge16_18Month) {
        this.chargeLimitTipsAge16_18Month = chargeLimitTipsAge16_18Month;
    }

    public void setChargeLimitTipsAge16_18Single(String chargeLimitTipsAge16_18Single) {
        this.chargeLimitTipsAge16_18Single = chargeLimitTipsAge16_18Single;
    }

    public void setChargeLimitTipsNoRealName(String chargeLimitTipsNoRealName) {
        this.chargeLimitTipsNoRealName = chargeLimitTipsNoRealName;
    }

    public void setChargeLimitTipsUnder12Age(String chargeLimitTipsUnder12Age) {
        this.chargeLimitTipsUnder12Age = chargeLimitTipsUnder12Age;
    }

    public void setNoRealNameTips(String noRealNameTips) {
        this.noRealNameTips = noRealNameTips;
    }

    public void setNoRealNameTipsExpires(String noRealNameTipsExpires) {
        this.noRealNameTipsExpires = noRealNameTipsExpires;
    }

    public void setNoRealNameTipsRemaining10Minutes(String noRealNameTipsRemaining10Minutes) {
        this.noRealNameTipsRemaining10Minutes = noRealNameTipsRemaining10Minutes;
    }

    public void setParentLimitTipsChargeAge12_16Month(String parentLimitTipsChargeAge12_16Month) {
        this.parentLimitTipsChargeAge12_16Month = parentLimitTipsChargeAge12_16Month;
    }

    public void setParentLimitTipsChargeAge12_16Single(String parentLimitTipsChargeAge12_16Single) {
        this.parentLimitTipsChargeAge12_16Single = parentLimitTipsChargeAge12_16Single;
    }

    public void setParentLimitTipsChargeAge16_18Month(String parentLimitTipsChargeAge16_18Month) {
        this.parentLimitTipsChargeAge16_18Month = parentLimitTipsChargeAge16_18Month;
    }

    public void setParentLimitTipsChargeAge16_18Single(String parentLimitTipsChargeAge16_18Single) {
        this.parentLimitTipsChargeAge16_18Single = parentLimitTipsChargeAge16_18Single;
    }

    public void setParentLimitTipsChargeUnder12Age(String parentLimitTipsChargeUnder12Age) {
        this.parentLimitTipsChargeUnder12Age = parentLimitTipsChargeUnder12Age;
    }

    public void setParentLimitTipsLoginLimit(String parentLimitTipsLoginLimit) {
        this.parentLimitTipsLoginLimit = parentLimitTipsLoginLimit;
    }

    public void setParentLimitTipsLoginUnderAge(String parentLimitTipsLoginUnderAge) {
        this.parentLimitTipsLoginUnderAge = parentLimitTipsLoginUnderAge;
    }

    public void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }

    public void setRealNameTipsUnderAge(String realNameTipsUnderAge) {
        this.realNameTipsUnderAge = realNameTipsUnderAge;
    }

    public void setUnderAgeExpires(String underAgeExpires) {
        this.underAgeExpires = underAgeExpires;
    }

    public void setUnderAgeNonGameHours(String underAgeNonGameHours) {
        this.underAgeNonGameHours = underAgeNonGameHours;
    }
}
