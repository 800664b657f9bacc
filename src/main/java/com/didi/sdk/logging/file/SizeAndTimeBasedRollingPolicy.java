/*
 * Decides when the active log file rolls, using both a period boundary from RollingCalendar and a
 * size limit, and names the active file from the period date plus a counter. The constructor seeds
 * the counter from the highest counter among existing files matching the current date's pattern,
 * so numbering resumes after a restart. isTriggeringEvent resets or increments that counter, and
 * getActiveFile reads it, so a new name appears only after a triggering call. rollover hands the
 * period date to LogFileRemover.clean.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

public class SizeAndTimeBasedRollingPolicy extends AbstractRollingPolicy {
    /**
     * A negative value makes getCurrentTime use the system clock, and this class never assigns any
     * other value.
     */
    private long mArtificialCurrentTime = -1;
    /**
     * Zero means no boundary has been computed yet, which makes the first isTriggeringEvent call
     * roll.
     */
    private long mNextCheck = 0;
    private InvocationGate invocationGate = new DefaultInvocationGate();

    /**
     * 1024 * 1024 = 1,048,576 bytes, the size the active file must exceed before it rolls.
     */
    public static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;
    public static final long DEFAULT_MAX_TOTAL_SIZE = 9 * 1024 * 1024;

    private final RollingCalendar mRollingCalendar;
    private final LogFileRemover mLogFileRemover;

    private long maxSize = DEFAULT_MAX_FILE_SIZE;

    private int currentPeriodsCounter = 0;

    public SizeAndTimeBasedRollingPolicy() {
        // The period date must be set before the regex is built so the counter search matches
        // files for the current date.
        mDateInCurrentPeriod.setTime(getCurrentTime());
        computeCurrentPeriodsHighestCounterValue(Util.toRegexForFixedDate(mDateInCurrentPeriod));
        mRollingCalendar = new RollingCalendar();
        mLogFileRemover = new LogFileRemover();
    }

    @Override
    public boolean isTriggeringEvent(File activeFile) {
        final long time = getCurrentTime();
        // The first call always triggers and computes the next period boundary.
        if (mNextCheck == 0) {
            computeNextCheck();
            return true;
        } else {
            // The comparison is strict, so a time equal to mNextCheck does not start a new period.
            if (time > mNextCheck) {
                currentPeriodsCounter = 0; // new one period, reset.
                setDateInCurrentPeriod(time);
                computeNextCheck();
                return true;
            }
        }

        // Period checks above run on every call, but the file-length check below runs only when
        // the gate allows it.
        if (invocationGate.isTooSoon(time)) {
            return false;
        }

        // For example, with maxSize 1,048,576, a file of exactly that size does not roll, while
        // one byte more moves the counter from 2 to 3, and getActiveFile then returns the path for
        // counter 3.
        if (activeFile.length() > maxSize) {
            currentPeriodsCounter++;
            return true;
        }
        return false;
    }

    @Override
    public void rollover() {
        if (mLogFileRemover != null) {
            mLogFileRemover.clean(mDateInCurrentPeriod);
        }
    }

    @Override
    public String getActiveFile() {
        return Util.getLogFilePath(mDateInCurrentPeriod, currentPeriodsCounter);
    }

    public long getCurrentTime() {
        return mArtificialCurrentTime < 0 ? System.currentTimeMillis() : mArtificialCurrentTime;
    }

    private void computeNextCheck() {
        mNextCheck = mRollingCalendar.getNextTriggeringMillis(mDateInCurrentPeriod);
    }

    /**
     * Sets the counter to zero when no files match, otherwise to the highest counter found in the
     * matching names.
     */
    private void computeCurrentPeriodsHighestCounterValue(String todaysRegex) {
        File[] matchingFileArray = Util.filesInFolderMatchingStemRegex(Util.getLogFileDirectory(), todaysRegex);
        if (matchingFileArray == null || matchingFileArray.length == 0) {
            currentPeriodsCounter = 0;
            return;
        }
        currentPeriodsCounter = Util.findHighestCounter(matchingFileArray, todaysRegex);
    }
}
