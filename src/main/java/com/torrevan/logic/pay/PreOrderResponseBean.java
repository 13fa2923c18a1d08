/*
 * Reply to the pre-order request that PayHelper reads. byteDancePayInfo feeds gbSdkPay on the
 * preDouYinOrderPay route and oppoPayInfo feeds oppoPay on the preOrderPay route. Each route ends
 * the payment with 0 when its block is null. All three classes hold plain getters and setters with
 * no checks.
 */
package com.torrevan.logic.pay;

public class PreOrderResponseBean {

    /**
     * Read only by preDouYinOrderPay; a null value there closes the payment with 0.
     */
    private ByteDancePayInfoBean byteDancePayInfo;
    private String currency;
    /**
     * A String here, while the request's currencyLimit is a boolean.
     */
    private String currencyLimit;
    private String domainUrl;
    /**
     * Read only by preOrderPay; a null value there closes the payment with 0.
     */
    private OppoPayInfoBean oppoPayInfo;
    /**
     * Boxed, so an absent order id stays null rather than becoming 0.
     */
    private Long orderId;
    private String outOrderId;

    public ByteDancePayInfoBean getByteDancePayInfo() {
        return byteDancePayInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyLimit() {
        return currencyLimit;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public OppoPayInfoBean getOppoPayInfo() {
        return oppoPayInfo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setByteDancePayInfo(ByteDancePayInfoBean byteDancePayInfo) {
        this.byteDancePayInfo = byteDancePayInfo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyLimit(String currencyLimit) {
        this.currencyLimit = currencyLimit;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public void setOppoPayInfo(OppoPayInfoBean oppoPayInfo) {
        this.oppoPayInfo = oppoPayInfo;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    /**
     * preOrderPay passes accountId, amount, order, attach, productName, productDesc, callbackUrl,
     * roleId and payTicket to oppoPay in that order. A new field reaches the pay call only if that
     * call is changed too.
     */
    public static class OppoPayInfoBean {
        private String accountId;
        /**
         * Boxed Integer, unlike the int amountInCent in the other block, so a missing amount stays
         * null here.
         */
        private Integer amount;
        private String attach;
        private String callbackUrl;
        private String order;
        private String payTicket;
        private String productDesc;
        private String productName;
        private String roleId;

        public String getAccountId() {
            return accountId;
        }

        public Integer getAmount() {
            return amount;
        }

        public String getAttach() {
            return attach;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getOrder() {
            return order;
        }

        public String getPayTicket() {
            return payTicket;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductName() {
            return productName;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setPayTicket(String payTicket) {
            this.payTicket = payTicket;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }
    }

    /**
     * gbSdkPay receives cpOrderId, amountInCent, productId, productName and sdkParam, in that
     * order. productNumber and productType are held here but not passed by preDouYinOrderPay.
     */
    public static class ByteDancePayInfoBean {
        /**
         * A primitive int, so a missing value becomes 0 rather than null before it is handed to
         * gbSdkPay.
         */
        private int amountInCent;
        private String cpOrderId;
        private String productId;
        private String productName;
        private int productNumber;
        private String productType;
        /**
         * Passed through to gbSdkPay as the last argument without being parsed on this side.
         */
        private String sdkParam;

        public int getAmountInCent() {
            return amountInCent;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public String getProductType() {
            return productType;
        }

        public String getSdkParam() {
            return sdkParam;
        }

        public void setAmountInCent(int amountInCent) {
            this.amountInCent = amountInCent;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setSdkParam(String sdkParam) {
            this.sdkParam = sdkParam;
        }
    }
}
