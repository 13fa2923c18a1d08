package com.torrevan.baselib.log;

/**
 * Debug switches, kept in memory only. Debug (test hosts) is off in this build; the log-report
 * switch (debug panel row 101) gates LogUtils' reports and starts on.
 */
public class DebugHelper {
    private static final DebugHelper instance = new DebugHelper();
    private boolean logOn = true;

    public static DebugHelper getInstance() {
        return instance;
    }

    public boolean isDebugOn() {
        return false;
    }

    public boolean isLogOn() {
        return logOn;
    }

    public void setLogOn(boolean logOn) {
        this.logOn = logOn;
    }
}
