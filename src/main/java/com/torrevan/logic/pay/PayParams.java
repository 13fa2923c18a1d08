/*
 * Request model for a payment. PayParams extends MRequestBase and wraps one PreOrderParamBean, the
 * order used both to initialise and to pre-order a payment. UserRealNameBO is a separate holder
 * for a birthday and an ID card type. PayHelper reads the caller's PreOrderParamBean, copies part
 * of it into a global order bean, and writes route-specific fields into the same instance before
 * sending it. Several fields are transient, which Java serialization and Gson with default
 * settings skip.
 */
package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.CommonBean;

/**
 * 支付参数
 *
 */
public class PayParams extends MRequestBase {

    /**
     * The only field; it stays null until setPreOrderParam is called.
     */
    private PreOrderParamBean preOrderParam;

    public PreOrderParamBean getPreOrderParam() {
        return preOrderParam;
    }

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * A mutable order shared across the payment flow. goInitpay reads it and the pre-order paths
     * write into the same instance, so reusing one instance for a second order keeps fields set by
     * the earlier route.
     */
    public static class PreOrderParamBean {
        /**
         * Transient, like goodId, roleLevel, rolePower and roleVip. setBasePayParams still copies
         * all five into the global order bean, because it reads them through their getters.
         */
        private transient String amountType;
        /**
         * Set only by preDouYinOrderPay, from Global.DOUYIN_SDKOPENID.
         */
        private String byteDanceOpenId;
        private String clientStatus; //客户端根据当前状态传值
        /**
         * Both pre-order paths overwrite this with 1, whatever the caller passed.
         */
        private int clientType; //sdk支付默认为1
        /**
         * Device data that the pre-order paths fill from DeviceUtils.getCommonBean;
         * setBasePayParams does not copy it.
         */
        private CommonBean common;
        private String cpExtendParam;
        private String cpNotifyUrl;
        private String cpOrderId;
        private String currency;
        private boolean currencyLimit;
        /**
         * The pre-order paths fill this from goodId, so the product id is held by a field that is
         * not transient.
         */
        private String feepointId;
        private String goodDesc;
        private transient String goodId;
        private String goodName;
        private int money;
        private String network;
        /**
         * Set by preOrderPay from Global.OPPO_SSOID; that path refuses to send when the value is
         * empty.
         */
        private String oppoSsoId;
        private String phoneModel;
        private String region;  //请选择用户所在地区
        /**
         * Filled only on the preDouYinOrderPay path, from DouYinUtils.
         */
        private String riskControlInfo;
        private String roleId;
        private transient String roleLevel; //角色等级
        private String roleName;
        private transient int rolePower;//角色战力
        private transient String roleVip;
        /**
         * Boxed with a default of 0, so it is non-null unless a caller sets null.
         * preDouYinOrderPay replaces it with the value from getOSDKPkgType.
         */
        private Integer osdkPkgType = 0;
        private String serverId;
        private String serverName;
        /**
         * A primitive long, so it reads 0 when never set rather than null.
         */
        private long userId;
        private String uuid;

        public String getAmountType() {
            return amountType;
        }

        public String getByteDanceOpenId() {
            return byteDanceOpenId;
        }

        public String getClientStatus() {
            return clientStatus;
        }

        public int getClientType() {
            return clientType;
        }

        public CommonBean getCommon() {
            return common;
        }

        public String getCpExtendParam() {
            return cpExtendParam;
        }

        public String getCpNotifyUrl() {
            return cpNotifyUrl;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFeepointId() {
            return feepointId;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public int getMoney() {
            return money;
        }

        public String getNetwork() {
            return network;
        }

        public String getOppoSsoId() {
            return oppoSsoId;
        }

        public Integer getOsdkPkgType() {
            return osdkPkgType;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public String getRegion() {
            return region;
        }

        public String getRiskControlInfo() {
            return riskControlInfo;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getRolePower() {
            return rolePower;
        }

        public String getRoleVip() {
            return roleVip;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public long getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isCurrencyLimit() {
            return currencyLimit;
        }

        public void setAmountType(String amountType) {
            this.amountType = amountType;
        }

        public void setByteDanceOpenId(String byteDanceOpenId) {
            this.byteDanceOpenId = byteDanceOpenId;
        }

        public void setClientStatus(String clientStatus) {
            this.clientStatus = clientStatus;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public void setCommon(CommonBean common) {
            this.common = common;
        }

        public void setCpExtendParam(String cpExtendParam) {
            this.cpExtendParam = cpExtendParam;
        }

        public void setCpNotifyUrl(String cpNotifyUrl) {
            this.cpNotifyUrl = cpNotifyUrl;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyLimit(boolean currencyLimit) {
            this.currencyLimit = currencyLimit;
        }

        public void setFeepointId(String feepointId) {
            this.feepointId = feepointId;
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
            this.money = money;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setOppoSsoId(String oppoSsoId) {
            this.oppoSsoId = oppoSsoId;
        }

        public void setOsdkPkgType(Integer osdkPkgType) {
            this.osdkPkgType = osdkPkgType;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRiskControlInfo(String riskControlInfo) {
            this.riskControlInfo = riskControlInfo;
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

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * The birthday is a long and the card type is a String. The accessors are named getType and
     * setType while the field is idCardType, so accessor-based mappers see "type" and field-based
     * JSON tools such as Gson see "idCardType".
     */
    public static class UserRealNameBO {
        private long birthday;
        private String idCardType;

        public long getBirthday() {
            return birthday;
        }

        /**
         * The accessor name differs from the field name on purpose of mapping only as the code
         * shows: it returns idCardType.
         */
        public String getType() {
            return idCardType;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setType(String type) {
            this.idCardType = type;
        }
    }
}
