// Stand-in for the aggregator SDK (com.ly.sdk, not served): role data handed to the channel.
package com.ly.sdk;

public class UserExtraData {
    /** 1 select server, 2 create role, 3 enter game. */
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String vip;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }

    @Override
    public String toString() {
        return "role " + roleID + "/" + roleName + " lv" + roleLevel + " vip" + vip + " server " + serverID + "/" + serverName;
    }
}
