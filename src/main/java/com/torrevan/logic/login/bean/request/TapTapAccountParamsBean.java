/*
 * Request body for a TapTap login that nests a params object. The params hold the user's open and
 * union ids plus the access token, kid, token type, MAC key, MAC algorithm and scope. The outer
 * wrapper and every nested value can be replaced through setters after construction.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: TapTap登录请求参数
 */
public class TapTapAccountParamsBean extends MRequestBase {

    /**
     * Only assigned by the constructor or its setter; nothing here guards against null.
     */
    private TapTapAccountParams tapTapAccountParams;

    public TapTapAccountParamsBean(TapTapAccountParams tapTapAccountParams) {
        this.tapTapAccountParams = tapTapAccountParams;
    }

    public TapTapAccountParams getTapTapAccountParams() {
        return tapTapAccountParams;
    }

    public void setTapTapAccountParams(TapTapAccountParams tapTapAccountParams) {
        this.tapTapAccountParams = tapTapAccountParams;
    }

    /**
     * Static nested holder for the eight TapTap strings, built first and passed to the outer
     * constructor. Every field is a String with no validation, so empty or null values are kept as
     * given.
     */
    public static class TapTapAccountParams{
        /**
         * 用户id
         */
        private String openId;

        /**
         * TapTap开放平台联合id
         */
        private String unionId;

        /**
         * MAC 认证信息
         */
        private String accessToken;

        /**
         * MAC 认证信息
         */
        private String kid;

        /**
         * MAC 认证信息
         */
        private String tokenType;

        /**
         * MAC 认证信息
         */
        private String macKey;

        /**
         * MAC 认证信息
         */
        private String macAlgorithm;

        /**
         * MAC 认证信息
         */
        private String scope;

        /**
         * Takes eight Strings in the order openId, unionId, accessToken, kid, tokenType, macKey,
         * macAlgorithm, scope. Since they share one type, a swapped pair still compiles, so each
         * call must follow this order. The last five are commented above as MAC authentication
         * details.
         */
        public TapTapAccountParams(String openId, String unionId, String accessToken, String kid, String tokenType, String macKey, String macAlgorithm, String scope) {
            this.openId = openId;
            this.unionId = unionId;
            this.accessToken = accessToken;
            this.kid = kid;
            this.tokenType = tokenType;
            this.macKey = macKey;
            this.macAlgorithm = macAlgorithm;
            this.scope = scope;
        }

        /**
         * The getters and setters below read and write the fields one to one, with no copying or
         * checks.
         */
        public String getAccessToken() {
            return accessToken;
        }

        public String getKid() {
            return kid;
        }

        public String getMacAlgorithm() {
            return macAlgorithm;
        }

        public String getMacKey() {
            return macKey;
        }

        public String getOpenId() {
            return openId;
        }

        public String getScope() {
            return scope;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public void setMacAlgorithm(String macAlgorithm) {
            this.macAlgorithm = macAlgorithm;
        }

        public void setMacKey(String macKey) {
            this.macKey = macKey;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
