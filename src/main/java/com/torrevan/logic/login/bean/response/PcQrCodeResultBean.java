/*
 * Holds sixteen string values that describe an order: ids for the game order, fee point, product
 * user and uuid, goods name and description, amount and amount type, package name, role id, name,
 * power and VIP level, server id and name, and callback text. Every field is a String with a plain
 * getter and setter, so nothing here parses, checks or formats a value, and each stays null until
 * set.
 */
package com.torrevan.logic.login.bean.response;

public class PcQrCodeResultBean {
    private String amountType;
    private String callbackText;
    private String feePointId;
    private String gameOrderId;
    private String goodsDesc;
    private String goodsName;
    /**
     * The amount is stored as text, so any numeric parsing, and any handling of empty or malformed
     * amounts, happens outside this class.
     */
    private String money;
    private String packageName;
    private String productUserId;
    private String roleId;
    private String roleName;
    /**
     * Role power and VIP level are strings as well, so comparing them as numbers needs an explicit
     * conversion by the caller.
     */
    private String rolePower;
    private String roleVip;
    private String serverId;
    private String serverName;
    private String uuid;

    public String getAmountType() {
        return this.amountType;
    }

    public String getCallbackText() {
        return this.callbackText;
    }

    public String getFeePointId() {
        return this.feePointId;
    }

    public String getGameOrderId() {
        return this.gameOrderId;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getMoney() {
        return this.money;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProductUserId() {
        return this.productUserId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getRolePower() {
        return this.rolePower;
    }

    public String getRoleVip() {
        return this.roleVip;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    /**
     * Stores the callback text unchanged, with no escaping or length limit applied here.
     */
    public void setCallbackText(String callbackText) {
        this.callbackText = callbackText;
    }

    public void setFeePointId(String feePointId) {
        this.feePointId = feePointId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductUserId(String productUserId) {
        this.productUserId = productUserId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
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

    /**
     * The uuid is kept as given; this class neither generates one nor checks its format.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
