package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Body of the role event report: roleEvent 1 when a role is created, 2 when it enters the game.
 */
public class RoleInfoBean extends MRequestBase {
    private String groupId;
    private String groupName;
    private String roleId;
    private String roleName;
    private Long createRoleTime;
    private int roleEvent;

    public RoleInfoBean(String groupId, String groupName, String roleId, String roleName, Long createRoleTime, int roleEvent) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.createRoleTime = createRoleTime;
        this.roleEvent = roleEvent;
    }
}
