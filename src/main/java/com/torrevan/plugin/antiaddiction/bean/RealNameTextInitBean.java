package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

/**
 * Body of the tip-text request: the text version the game holds.
 */
public class RealNameTextInitBean extends MRequestBase {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
