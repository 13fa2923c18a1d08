/*
 * Carries three long values on top of MRequestBase. The sole constructor sets all three, and
 * setters may change each later.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class TrouristDuration extends MRequestBase {
    private long curDayDuration;
    private long currentTime;
    private long totalDuration;

    /**
     * The parameter order differs from the field order: the second argument is totalDuration and
     * the third is currentTime, so new TrouristDuration(a, b, c) stores b as totalDuration and c
     * as currentTime.
     */
    public TrouristDuration(long curDayDuration, long totalDuration, long currentTime) {
        this.curDayDuration = curDayDuration;
        this.totalDuration = totalDuration;
        this.currentTime = currentTime;
    }

    public long getCurDayDuration() {
        return this.curDayDuration;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public long getTotalDuration() {
        return this.totalDuration;
    }

    public void setCurDayDuration(long curDayDuration) {
        this.curDayDuration = curDayDuration;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }
}
