// Stand-in for the OPPO game-service SDK (not served); sign-in and billing service, not rebuilt.
package com.nearme.game.sdk;

public class PayInfo {
    public String accountId;
    public Integer amount;
    public String order;
    public String attach;
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String roleId;
    public String payTicket;
}
