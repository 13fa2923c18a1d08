/*
 * Request body for an xjLeague login that wraps an openId, a unionId and a token in a nested
 * params object. The wrapper field and each nested value can be changed through setters after
 * construction.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: xjLeague登录请求参数
 */
public class XjLeagueAccountParamsBean extends MRequestBase {

    /**
     * Assigned only by the constructor or its setter; no null check is made.
     */
    private XjLeagueAccountParams xjLeagueAccountParams;

    public XjLeagueAccountParamsBean(XjLeagueAccountParams xjLeagueAccountParams) {
        this.xjLeagueAccountParams = xjLeagueAccountParams;
    }

    public XjLeagueAccountParams getXjLeagueAccountParams() {
        return xjLeagueAccountParams;
    }

    public void setXjLeagueAccountParams(XjLeagueAccountParams xjLeagueAccountParams) {
        this.xjLeagueAccountParams = xjLeagueAccountParams;
    }

    /**
     * Static nested holder for the three xjLeague login strings, built first and handed to the
     * outer constructor.
     */
    public static class XjLeagueAccountParams{
        /**
         * openId
         */
        private String openId;

        /**
         * unionId
         */
        private String unionId;

        /**
         * token
         */
        private String token;

        /**
         * Parameters are all Strings in the order openId, unionId, token. A swapped pair still
         * compiles, so call sites must keep this order. Values are stored as given, including null
         * or empty.
         */
        public XjLeagueAccountParams(String openId, String unionId, String token) {
            this.openId = openId;
            this.unionId = unionId;
            this.token = token;
        }

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
