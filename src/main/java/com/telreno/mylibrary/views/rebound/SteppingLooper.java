/*
 * Spring looper advanced by hand through step instead of by a clock.
 */
package com.telreno.mylibrary.views.rebound;

import com.facebook.rebound.SpringLooper;

/**
 * 自己控制步骤
 */
public class SteppingLooper extends SpringLooper {

    private boolean mStarted;
    private long mLastTime;

    @Override
    public void start() {
        mStarted = true;
        mLastTime = 0;
    }

    public boolean step(long timestep) {
        if (mSpringSystem == null || !mStarted) {
            return false;

        }
        // Time is virtual: starting at 0, two steps of 16 reach 32. Returns true once the spring
        // system is idle, false if not started or no system is set.
        long newTime = mLastTime + timestep;

        mSpringSystem.loop(newTime);
        mLastTime = newTime;

        return mSpringSystem.getIsIdle();
    }

    @Override
    public void stop() {
        mStarted = false;
    }
}
