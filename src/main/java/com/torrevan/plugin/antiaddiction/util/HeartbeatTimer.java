/*
 * Keeps a running clock that starts from the server's currentTime in
 * TouristLimitManager.trouristDuration, or from the device clock when that is null, and moves it
 * forward five seconds on each handler tick. start() sets the starting value and schedules the
 * first tick, and each tick re-posts itself until stop() removes it. checkInLimitTime() hands the
 * current value to CommonUtils.isInLimitTime.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.os.Handler;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;

public class HeartbeatTimer {


    /**
     * Handler() with no Looper binds to the creating thread's looper, so the timer must be created
     * on a thread that has one, and the ticks run there.
     */
    private final Handler handler = new Handler();
    private long timestamp;
    private static final long heartbeatInterval = 5 * 1000;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The clock moves only in whole 5000 ms steps: a start at 1000 reads 6000 after the
            // first tick and 11000 after the second.
            timestamp = timestamp + heartbeatInterval;
            LogUtils.i("EDF", "timestamp==" + timestamp);
            handler.postDelayed(this, heartbeatInterval);
        }
    };


    public HeartbeatTimer() {
    }

    public void start() {
        TrouristDuration result = TouristLimitManager.trouristDuration;
        if (result != null) {
            // 设置起始数值：服务器返回的当前时间
            timestamp = result.getCurrentTime();
            LogUtils.i("EDF", "heartResultDuration==" + timestamp);
        } else {
            timestamp = System.currentTimeMillis();
            LogUtils.i("EDF", "本机系统时间==" + timestamp);
        }
        // Calling start() twice posts the runnable twice, so the clock gains two steps per
        // interval; one stop() removes every pending post.
        handler.postDelayed(tickRunnable, heartbeatInterval);

    }

    public boolean checkInLimitTime() {
        return CommonUtils.isInLimitTime(timestamp);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

}
