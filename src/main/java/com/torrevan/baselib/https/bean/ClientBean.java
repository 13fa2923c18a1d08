/*
 * Carries nine strings that describe the SDK build and the device. The class has no setters or
 * getters, so the constructor fixes every field, and the values can only be read through
 * reflection. It travels as the client field of CommonBean.
 */
package com.torrevan.baselib.https.bean;

/**
 * The SDK build and the device it runs on (see DeviceUtils.getCommonBean).
 */
public class ClientBean {
    private String sdkVersion;
    private String buildVersion;
    private String os;
    private String region;
    private String language;
    private String channel;
    private String packageType;
    private String serverArea;
    private String deviceModel;

    public ClientBean(String sdkVersion, String buildVersion, String os, String region, String language, String channel,
                      String packageType, String serverArea, String deviceModel) {
        this.sdkVersion = sdkVersion;
        this.buildVersion = buildVersion;
        this.os = os;
        this.region = region;
        this.language = language;
        this.channel = channel;
        this.packageType = packageType;
        this.serverArea = serverArea;
        this.deviceModel = deviceModel;
    }
}
