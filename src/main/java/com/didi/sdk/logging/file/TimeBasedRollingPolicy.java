/*
 * Rolls the log file only at period boundaries, using RollingCalendar to find the next one. On a
 * trigger it moves the period date to the current time before computing the next boundary. The
 * active path always uses counter 0, so there is one file per period. setCurrentTime can fix the
 * clock, and -1 restores the system time.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

/**
 * Rolls the log file when the current time period ends.
 */
class TimeBasedRollingPolicy extends AbstractRollingPolicy {
    private long mArtificialCurrentTime = -1;
    /**
     * Starts at 0, so the first check triggers for any non-negative current time.
     */
    private long mNextCheck;
    private final RollingCalendar mRollingCalendar;
    private final LogFileRemover mLogFileRemover;

    public TimeBasedRollingPolicy() {
        mRollingCalendar = new RollingCalendar();
        mLogFileRemover = new LogFileRemover();
    }

    @Override
    public boolean isTriggeringEvent(File activeFile) {
        final long time = getCurrentTime();
        // Uses >= here, so a time exactly on the boundary rolls, unlike the strict check in the
        // size-and-time policy.
        if (time >= mNextCheck) {
            setDateInCurrentPeriod(time);
            computeNextCheck();
            return true;
        }
        return false;
    }

    private void computeNextCheck() {
        mNextCheck = mRollingCalendar.getNextTriggeringMillis(mDateInCurrentPeriod);
    }

    @Override
    public void rollover() {
        if (mLogFileRemover != null) {
            mLogFileRemover.clean(mDateInCurrentPeriod);
        }
    }

    @Override
    public String getActiveFile() {
        return Util.getLogFilePath(mDateInCurrentPeriod, 0);
    }

    public long getCurrentTime() {
        return mArtificialCurrentTime < 0 ? System.currentTimeMillis() : mArtificialCurrentTime;
    }

    public void setCurrentTime(long mArtificialCurrentTime) {
        this.mArtificialCurrentTime = mArtificialCurrentTime;
    }
}
