/*
 * Groups the device, package, project and session identifiers with a nested ClientBean and a
 * gray-version flag. The constructor sets each field once, and since there are no accessors, the
 * values can leave the object only through field-level reflection.
 */
package com.torrevan.baselib.https.bean;

/**
 * Device and client data sent as "common" with every request.
 */
public class CommonBean {
    private String deviceId;
    private String packageName;
    private String platform;
    private String projectId;
    private ClientBean client;
    private boolean grayVersion;
    private String channelSortId;
    private String sessionId;

    public CommonBean(String deviceId, String packageName, String platform, String projectId, ClientBean client,
                      boolean grayVersion, String channelSortId, String sessionId) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.platform = platform;
        this.projectId = projectId;
        this.client = client;
        this.grayVersion = grayVersion;
        this.channelSortId = channelSortId;
        this.sessionId = sessionId;
    }
}
