/*
 * Request body for an OPPO login that wraps four string credentials (ssoId, ticket, token,
 * unionId) in a nested params object. Both the wrapper field and each credential can be replaced
 * after construction through setters.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: OPPO登录请求参数
 */
public class OppoAccountParamsBean extends MRequestBase {

    /**
     * Null unless passed to the constructor or set later; nothing here checks it.
     */
    private OppoAccountParams oppoAccountParams;

    public OppoAccountParamsBean(OppoAccountParams oppoAccountParams) {
        this.oppoAccountParams = oppoAccountParams;
    }

    public OppoAccountParams getOppoAccountParams() {
        return oppoAccountParams;
    }

    public void setOppoAccountParams(OppoAccountParams oppoAccountParams) {
        this.oppoAccountParams = oppoAccountParams;
    }

    /**
     * Static nested holder for the four OPPO credential strings, built separately and handed to
     * the outer constructor.
     */
    public static class OppoAccountParams{
        private String ssoId;
        private String ticket;
        private String token;
        private String unionId;

        /**
         * All four parameters are Strings in the order ssoId, ticket, token, unionId. Swapping any
         * two still compiles, so call sites must match this order exactly.
         */
        public OppoAccountParams(String ssoId, String ticket, String token, String unionId) {
            this.ssoId = ssoId;
            this.ticket = ticket;
            this.token = token;
            this.unionId = unionId;
        }

        public String getSsoId() {
            return ssoId;
        }

        public String getTicket() {
            return ticket;
        }

        public String getToken() {
            return token;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setSsoId(String ssoId) {
            this.ssoId = ssoId;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
