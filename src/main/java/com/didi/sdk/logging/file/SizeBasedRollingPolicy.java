/*
 * Rolls the active log file by size alone, naming it from the held period date and a counter that
 * increments each time the file exceeds maxSize. The constructor resumes the counter from existing
 * files matching that date's pattern. rollover asks LogFileRemover to cap total size. Nothing here
 * changes the period date or resets the counter.
 */
package com.didi.sdk.logging.file;

import com.didi.sdk.logging.file.utils.Util;

import java.io.File;

public class SizeBasedRollingPolicy extends AbstractRollingPolicy {
    public static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024;//Byte

    private final LogFileRemover mLogFileRemover;
    /**
     * Defaults to 1,048,576 bytes, and the file must grow strictly past it to trigger a roll.
     */
    long maxSize = DEFAULT_MAX_FILE_SIZE;
    int currentPeriodsCounter = 0;

    InvocationGate invocationGate = new DefaultInvocationGate();

    public SizeBasedRollingPolicy() {
        // The regex uses the date held at construction, and this class never moves that date, so
        // later file names keep it.
        String todaysRegex = Util.toRegexForFixedDate(mDateInCurrentPeriod);
        computeCurrentPeriodsHighestCounterValue(todaysRegex);
        mLogFileRemover = new LogFileRemover();
    }

    private void computeCurrentPeriodsHighestCounterValue(String todaysRegex) {
        File[] matchingFileArray = Util.filesInFolderMatchingStemRegex(Util.getLogFileDirectory(), todaysRegex);
        if (matchingFileArray == null || matchingFileArray.length == 0) {
            currentPeriodsCounter = 0;
            return;
        }
        currentPeriodsCounter = Util.findHighestCounter(matchingFileArray, todaysRegex);
    }

    @Override
    public boolean isTriggeringEvent(File activeFile) {
        final long time = System.currentTimeMillis();
        // Throttled calls return false without reading the file length.
        if (invocationGate.isTooSoon(time)) {
            return false;
        }

        if (activeFile.length() > maxSize) {
            // Incrementing here is the only place the name changes, so getActiveFile returns the
            // next numbered path after this call.
            currentPeriodsCounter++;
            return true;
        }
        return false;
    }

    @Override
    public String getActiveFile() {
        return Util.getLogFilePath(mDateInCurrentPeriod, currentPeriodsCounter);
    }

    @Override
    public void rollover() {
        if (mLogFileRemover != null) {
            mLogFileRemover.capTotalSize(mDateInCurrentPeriod);
        }
    }
}
