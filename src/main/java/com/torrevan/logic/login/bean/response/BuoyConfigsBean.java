/*
 * Describes a main icon and URL plus a list of BuoysBean entries, each with its own name, icon,
 * URL, type, position, message id and hot-tip data. Accessors store and return references as
 * given, with no copying or checks.
 */
package com.torrevan.logic.login.bean.response;

import java.util.List;

public class BuoyConfigsBean {
    private List<BuoysBean> buoys;
    private String mainIcon;
    private String mainUrl;

    /**
     * Every field here uses a boxed type, so an unset value reads as null rather than 0 or false.
     * Assigning the result of getHotTip, getType or a similar getter to a primitive throws
     * NullPointerException when the value is absent.
     */
    public static class BuoysBean {
        private String hotIconUrl;
        private Boolean hotTip;
        private Integer hotType;
        private String icon;
        private Integer msgId;
        private String name;
        private Integer position;
        private Integer type;
        private String url;

        public String getHotIconUrl() {
            return this.hotIconUrl;
        }

        public Boolean getHotTip() {
            return this.hotTip;
        }

        public Integer getHotType() {
            return this.hotType;
        }

        public String getIcon() {
            return this.icon;
        }

        public Integer getMsgId() {
            return this.msgId;
        }

        public String getName() {
            return this.name;
        }

        public Integer getPosition() {
            return this.position;
        }

        public Integer getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setHotIconUrl(String hotIconUrl) {
            this.hotIconUrl = hotIconUrl;
        }

        public void setHotTip(Boolean hotTip) {
            this.hotTip = hotTip;
        }

        public void setHotType(Integer hotType) {
            this.hotType = hotType;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMsgId(Integer msgId) {
            this.msgId = msgId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Returns the stored list itself, which is null until setBuoys runs, so changes made through
     * it show up in this object.
     */
    public List<BuoysBean> getBuoys() {
        return this.buoys;
    }

    public String getMainIcon() {
        return this.mainIcon;
    }

    public String getMainUrl() {
        return this.mainUrl;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to that list also change this bean.
     */
    public void setBuoys(List<BuoysBean> buoys) {
        this.buoys = buoys;
    }

    public void setMainIcon(String mainIcon) {
        this.mainIcon = mainIcon;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }
}
