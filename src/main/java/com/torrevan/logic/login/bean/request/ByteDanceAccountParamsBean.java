/*
 * Request body for a ByteDance login that nests one cloud game token inside a params object. The
 * outer class has no setter, so the nested object is fixed at construction, while its token stays
 * changeable through its own setter.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: 字节跳动登录请求参数
 */
public class ByteDanceAccountParamsBean extends MRequestBase {

    private ByteDanceAccountParams byteDanceAccountParams;

    public ByteDanceAccountParamsBean(ByteDanceAccountParams byteDanceAccountParams) {
        this.byteDanceAccountParams = byteDanceAccountParams;
    }

    public ByteDanceAccountParams getByteDanceAccountParams() {
        return byteDanceAccountParams;
    }

    /**
     * Static nested class, so it can be built on its own, without an outer instance, and then
     * passed to the outer constructor.
     */
    public static class ByteDanceAccountParams{

        /**
         * cloudGameToken
         */
        private String cloudGameToken;

        public ByteDanceAccountParams(String cloudGameToken) {
            this.cloudGameToken = cloudGameToken;
        }

        public String getCloudGameToken() {
            return cloudGameToken;
        }

        public void setCloudGameToken(String cloudGameToken) {
            this.cloudGameToken = cloudGameToken;
        }
    }
}
