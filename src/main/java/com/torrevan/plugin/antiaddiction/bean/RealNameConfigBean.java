/*
 * Holds a flat set of switches, limits, intervals and text values as a mutable bean, with a getter
 * and setter per field and a toString that prints every field. The six boolean switches with
 * explicit initialisers start false, openPreTipsGame is also false by Java's default, and every
 * int starts at 0. An instance that is never filled therefore has every boolean switch false and
 * every int limit at zero. No setter checks its argument or relates one field to another, so
 * callers must keep a switch and its matching value consistent themselves.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameConfigBean {
    /**
     * An int with no initialiser, so it reads 0 when never set; nothing in this class treats 0 or
     * any other value specially.
     */
    private int gameTimeLimitType;
    /**
     * Stored as an unparsed String, unlike the int limit fields; this class never parses or
     * validates its contents.
     */
    private String minorAntiAddictionTime;
    /**
     * Kept as a plain String, and no format check is made on it here.
     */
    private String realNamePageUrl;
    private String tipsTextVersion;
    /**
     * The explicit false matches Java's default for a boolean field, so removing these
     * initialisers would not change behaviour.
     */
    private boolean openLoginRealName = false;
    private boolean openChargeRealName = false;
    private boolean openGameTimeLimit = false;
    private boolean openShowFloat = false;
    private boolean resetNoAuthLimit = false;
    /**
     * These int values are stored and returned exactly as given, including zero or negatives, and
     * this class fixes no unit for them.
     */
    private int noAuthLimitGameTime;
    private int minorLimitGameTime;
    private int reportingInterval;
    private int preTipsGameTime;
    private int showFloatInterval;
    private boolean openManMachine = false;
    /**
     * Has no initialiser, yet it is still false by default, like the switches above.
     */
    private boolean openPreTipsGame;

    public int getGameTimeLimitType() {
        return this.gameTimeLimitType;
    }

    public String getMinorAntiAddictionTime() {
        return this.minorAntiAddictionTime;
    }

    public int getMinorLimitGameTime() {
        return this.minorLimitGameTime;
    }

    public int getNoAuthLimitGameTime() {
        return this.noAuthLimitGameTime;
    }

    public int getPreTipsGameTime() {
        return this.preTipsGameTime;
    }

    public String getRealNamePageUrl() {
        return this.realNamePageUrl;
    }

    public int getReportingInterval() {
        return this.reportingInterval;
    }

    public int getShowFloatInterval() {
        return this.showFloatInterval;
    }

    public String getTipsTextVersion() {
        return this.tipsTextVersion;
    }

    public boolean isOpenChargeRealName() {
        return this.openChargeRealName;
    }

    public boolean isOpenGameTimeLimit() {
        return this.openGameTimeLimit;
    }

    public boolean isOpenLoginRealName() {
        return this.openLoginRealName;
    }

    public boolean isOpenManMachine() {
        return this.openManMachine;
    }

    public boolean isOpenPreTipsGame() {
        return this.openPreTipsGame;
    }

    public boolean isOpenShowFloat() {
        return this.openShowFloat;
    }

    public boolean isResetNoAuthLimit() {
        return this.resetNoAuthLimit;
    }

    public void setGameTimeLimitType(int gameTimeLimitType) {
        this.gameTimeLimitType = gameTimeLimitType;
    }

    public void setMinorAntiAddictionTime(String minorAntiAddictionTime) {
        this.minorAntiAddictionTime = minorAntiAddictionTime;
    }

    public void setMinorLimitGameTime(int minorLimitGameTime) {
        this.minorLimitGameTime = minorLimitGameTime;
    }

    public void setNoAuthLimitGameTime(int noAuthLimitGameTime) {
        this.noAuthLimitGameTime = noAuthLimitGameTime;
    }

    public void setOpenChargeRealName(boolean openChargeRealName) {
        this.openChargeRealName = openChargeRealName;
    }

    public void setOpenGameTimeLimit(boolean openGameTimeLimit) {
        this.openGameTimeLimit = openGameTimeLimit;
    }

    public void setOpenLoginRealName(boolean openLoginRealName) {
        this.openLoginRealName = openLoginRealName;
    }

    public void setOpenManMachine(boolean openManMachine) {
        this.openManMachine = openManMachine;
    }

    public void setOpenPreTipsGame(boolean openPreTipsGame) {
        this.openPreTipsGame = openPreTipsGame;
    }

    public void setOpenShowFloat(boolean openShowFloat) {
        this.openShowFloat = openShowFloat;
    }

    public void setPreTipsGameTime(int preTipsGameTime) {
        this.preTipsGameTime = preTipsGameTime;
    }

    public void setRealNamePageUrl(String realNamePageUrl) {
        this.realNamePageUrl = realNamePageUrl;
    }

    public void setReportingInterval(int reportingInterval) {
        this.reportingInterval = reportingInterval;
    }

    public void setResetNoAuthLimit(boolean resetNoAuthLimit) {
        this.resetNoAuthLimit = resetNoAuthLimit;
    }

    public void setShowFloatInterval(int showFloatInterval) {
        this.showFloatInterval = showFloatInterval;
    }

    public void setTipsTextVersion(String tipsTextVersion) {
        this.tipsTextVersion = tipsTextVersion;
    }

    /**
     * Lists all sixteen fields, in an order that differs from declaration. The three String fields
     * are wrapped in single quotes, and a null one prints as the text null. Adding or renaming a
     * field means editing this concatenation by hand.
     */
    @Override
    public String toString() {
        return "RealNameConfigBean{openLoginRealName=" + this.openLoginRealName + ", openChargeRealName=" + this.openChargeRealName + ", openGameTimeLimit=" + this.openGameTimeLimit + ", openShowFloat=" + this.openShowFloat + ", resetNoAuthLimit=" + this.resetNoAuthLimit + ", noAuthLimitGameTime=" + this.noAuthLimitGameTime + ", minorLimitGameTime=" + this.minorLimitGameTime + ", minorAntiAddictionTime='" + this.minorAntiAddictionTime + "', reportingInterval=" + this.reportingInterval + ", preTipsGameTime=" + this.preTipsGameTime + ", showFloatInterval=" + this.showFloatInterval + ", realNamePageUrl='" + this.realNamePageUrl + "', tipsTextVersion='" + this.tipsTextVersion + "', openManMachine=" + this.openManMachine + ", openPreTipsGame=" + this.openPreTipsGame + ", gameTimeLimitType=" + this.gameTimeLimitType + '}';
    }
}
