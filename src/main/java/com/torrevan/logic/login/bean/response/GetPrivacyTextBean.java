/*
 * Holds agreement text, three agreement URLs and two display flags. Each setter stores its value
 * as given. The URLs and text stay null and the flags false until set, so a caller must handle
 * null before showing or opening them.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 获取隐私协议
 */
public class GetPrivacyTextBean {
    private String agreement;
    private String childRuleUrl;
    /**
     * Defaults to false, so a response that omits this flag reads as no forced alert.
     */
    private boolean forceAgreementAlert;
    private String privacyAgreementUrl;
    /**
     * Like forceAgreementAlert, this reads false when never set.
     */
    private boolean showLogo;
    private String userAgreementUrl;

    public String getAgreement() {
        return this.agreement;
    }

    public String getChildRuleUrl() {
        return this.childRuleUrl;
    }

    public String getPrivacyAgreementUrl() {
        return this.privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return this.userAgreementUrl;
    }

    public boolean isForceAgreementAlert() {
        return this.forceAgreementAlert;
    }

    public boolean isShowLogo() {
        return this.showLogo;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setChildRuleUrl(String childRuleUrl) {
        this.childRuleUrl = childRuleUrl;
    }

    public void setForceAgreementAlert(boolean forceAgreementAlert) {
        this.forceAgreementAlert = forceAgreementAlert;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }
}
