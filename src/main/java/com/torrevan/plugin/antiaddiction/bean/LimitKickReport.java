/*
 * Carries two int durations on top of whatever MRequestBase holds, set and read through plain
 * accessors with no validation; both read 0 until set.
 */
package com.torrevan.plugin.antiaddiction.bean;

import com.torrevan.baselib.data.MRequestBase;

public class LimitKickReport extends MRequestBase {
    private int dailyDuration;
    private int totalDuration;

    public int getDailyDuration() {
        return this.dailyDuration;
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public void setDailyDuration(int dailyDuration) {
        this.dailyDuration = dailyDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
