/*
 * Request body for a WeChat login that wraps an openId and a unionid in a nested params object.
 * Both the wrapper field and the nested values can be replaced through setters.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * @description: 微信登录请求参数
 */
public class WeChatLoginBean extends MRequestBase {

    /**
     * Null unless given through the constructor or setter.
     */
    private WechatAccountParamsBean wechatAccountParams;

    public WeChatLoginBean(WechatAccountParamsBean wechatAccountParams) {
        this.wechatAccountParams = wechatAccountParams;
    }

    public WechatAccountParamsBean getWechatAccountParams() {
        return wechatAccountParams;
    }

    public void setWechatAccountParams(WechatAccountParamsBean wechatAccountParams) {
        this.wechatAccountParams = wechatAccountParams;
    }

    /**
     * Static nested holder built on its own and passed to the outer constructor.
     */
    public static class WechatAccountParamsBean{
        private String openId;
        private String unionid;

        /**
         * The second field is spelled unionid, all lower case, unlike the unionId of the other
         * login params. Its getter and setter follow that spelling, so renaming it changes their
         * names as well.
         */
        public WechatAccountParamsBean(String openId, String unionid) {
            this.openId = openId;
            this.unionid = unionid;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
