/*
 * Plain holder of one order's pay details: the product and its price, the player's role and
 * server, the user, and the client's device and network. Each field has its own setter, and the
 * class holds no other logic.
 */
package com.torrevan.baselib.view.captcha.bean;

/**
 * The last order's pay parameters (ConstantUtils.payParams).
 */
public class ParamOrderBean {
    private String amountType;
    private String clientStatus;
    private int clientType;
    private String cpExtendParam;
    private String cpOrderId;
    private boolean currencyLimit;
    private String goodDesc;
    private String goodId;
    private String goodName;
    /**
     * Unlike the money-related strings, the amount is an int, so it holds whole numbers only.
     */
    private int money;
    private String network;
    private String phoneModel;
    private String roleId;
    private String roleLevel;
    private String roleName;
    /**
     * Role power is an int, while role level and VIP are kept as strings.
     */
    private int rolePower;
    private String roleVip;
    private String serverId;
    private String serverName;
    /**
     * The user id is a long, while the role and server ids are strings.
     */
    private long userId;

    public void setAmountType(String amountType) {
        // No setter checks its argument, so null, empty strings and any number are stored exactly
        // as given.
        this.amountType = amountType;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCpExtendParam(String cpExtendParam) {
        this.cpExtendParam = cpExtendParam;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCurrencyLimit(boolean currencyLimit) {
        // A boolean flag; until it is set, it keeps the Java default of false, just as the ints
        // and the long start at zero.
        this.currencyLimit = currencyLimit;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setMoney(int money) {
        // A zero or negative amount is stored as given, with no range check.
        this.money = money;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(int rolePower) {
        this.rolePower = rolePower;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
