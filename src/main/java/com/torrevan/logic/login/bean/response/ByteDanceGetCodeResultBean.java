/*
 * Holds a game code and an SDK open id as plain strings, each null until its setter runs, with no
 * checks on either value.
 */
package com.torrevan.logic.login.bean.response;

public class ByteDanceGetCodeResultBean {
    private String gameCode;
    private String sdkOpenId;

    public String getGameCode() {
        return this.gameCode;
    }

    public String getSdkOpenId() {
        return this.sdkOpenId;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }
}
