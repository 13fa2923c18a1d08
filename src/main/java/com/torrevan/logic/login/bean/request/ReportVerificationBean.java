/*
 * Holds one verification report: action type and time, package, channel and sub-package marks, OS
 * code, device identifiers (uuid, IMEI, OAID, Android ID), user agent, model, IP and extended
 * data. It has no constructor or base class, so each field is filled through a setter. Unset
 * strings stay null and unset ints stay 0. toString writes out every field, the identifiers
 * included, in plain form.
 */
package com.torrevan.logic.login.bean.request;

/**
 * @description:验证上报的类
 */
public class ReportVerificationBean {
    /**
     * 上报类型
     */
    private String actionType;
    /**
     * 时间戳
     */
    private int actionTime;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 渠道id
     */
    private String packageChannel;
    /**
     * 分包标记
     */
    private String channelSortId;
    /**
     * 操作系统
     */
    private int os;
    /**
     * 唯一标识
     */
    private String uuid;
    /**
     * 明文IMEI
     */
    private String imei;
    /**
     * 明文OAID
     */
    private String oaid;
    /**
     * 明文ANDROIDID
     */
    private String androidid;
    /**
     * ua
     */
    private String ua;
    /**
     * 机型
     */
    private String model;
    /**
     * 用户ip地址
     */
    private String ip;
    /**
     * 扩展数据
     */
    private String extendedData;

    /**
     * The time is an int, so it only holds values within int range; larger epoch values do not
     * fit.
     */
    public int getActionTime() {
        return actionTime;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    public String getExtendedData() {
        return extendedData;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * OS is an int code with default 0 when never set.
     */
    public int getOs() {
        return os;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUa() {
        return ua;
    }

    public String getUuid() {
        return uuid;
    }

    public void setActionTime(int actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public void setExtendedData(String extendedData) {
        this.extendedData = extendedData;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds the text in a fixed order that matches the field declarations. String fields are
     * wrapped in single quotes, while the two int fields are not.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportVerificationBean{actonType='");
        // StringBuilder.append writes "null" for a null field, so an unset string shows as 'null'
        // inside quotes.
        builder.append(actionType);
        builder.append('\'');
        builder.append(", actionTime=");
        builder.append(actionTime);
        builder.append(", packageName='");
        builder.append(packageName);
        builder.append('\'');
        builder.append(", packageChannel='");
        builder.append(packageChannel);
        builder.append('\'');
        builder.append(", channelSortId='");
        builder.append(channelSortId);
        builder.append('\'');
        builder.append(", os=");
        builder.append(os);
        builder.append(", uuid='");
        builder.append(uuid);
        builder.append('\'');
        builder.append(", imei='");
        // IMEI, OAID and Android ID appear unmasked, so anywhere this string is logged or shown
        // carries the raw identifiers.
        builder.append(imei);
        builder.append('\'');
        builder.append(", oaid='");
        builder.append(oaid);
        builder.append('\'');
        builder.append(", androidid='");
        builder.append(androidid);
        builder.append('\'');
        builder.append(", ua='");
        builder.append(ua);
        builder.append('\'');
        builder.append(", model='");
        builder.append(model);
        builder.append('\'');
        builder.append(", ip='");
        builder.append(ip);
        builder.append('\'');
        builder.append(", extendedData='");
        builder.append(extendedData);
        builder.append('\'');
        // The closing brace ends the one-line form; any new field must be appended before it to
        // stay inside.
        builder.append('}');
        return builder.toString();
    }
}
