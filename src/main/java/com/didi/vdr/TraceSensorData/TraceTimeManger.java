/*
 * Tracks how many milliseconds were traced today against a daily cap, keeping the total in the
 * default SharedPreferences under the prefix plus a yyyyMMdd date. init must run first, to fix the
 * date and load the stored total; start sets a time mark; canTrace and stop add the time passed
 * since the last mark; stop writes the total. The date is fixed at init, so time counted after
 * midnight still goes to the day of init.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceTimeManger {

    private final static String TRACE_STR = "vdr_trace_date:";

    private static TraceTimeManger MANGER;
    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;
    /**
     * Defaults to 2 hours in milliseconds; canTrace uses <=, so a total equal to the cap still
     * allows tracing.
     */
    private long mMaxTraceTime = 7200000L;
    private String mDate = null;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMdd");
    private long mTracedTime;
    private long mStartTime;


    private TraceTimeManger(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mPreferences.edit();
    }

    static TraceTimeManger getInstance(Context context) {
        if (MANGER == null) {
            synchronized (TraceTimeManger.class) {
                if (MANGER == null) {
                    MANGER = new TraceTimeManger(context);
                }
            }
        }
        return MANGER;
    }


    void setMaxTraceTimeOneDay(long traceTime) {
        // Negative values are ignored and the previous cap stays in force.
        if (traceTime < 0) return;
        mMaxTraceTime = traceTime;
    }

    void init() {
        mDate = mFormatter.format(new Date());
        String key = TRACE_STR + mDate;
        if (mPreferences.contains(key)) {
            mTracedTime = mPreferences.getLong(key, 0);
        } else {
            // The removals queued below stay pending in the shared mEditor and are written only
            // when stop() calls apply.
            mTracedTime = 0;
            // A new day removes only older trace dates from the default preferences file.
            for (String k : mPreferences.getAll().keySet()) {
                if (k.startsWith(TRACE_STR)) mEditor.remove(k);  // clear others date time
            }
        }
    }


    void start() {
        mStartTime = System.currentTimeMillis();
    }

    void stop() {
        updateTracedTime();
        mEditor.putLong(TRACE_STR + mDate, mTracedTime).apply();
    }

    void updateTracedTime() {
        long current = System.currentTimeMillis();
        // Adds the time since the last mark and moves the mark forward, so nothing is counted
        // twice: start at 1000, canTrace at 4000 adds 3000, stop at 5000 adds 1000.
        mTracedTime += (current - mStartTime);
        mStartTime = current;
    }

    boolean canTrace() {
        updateTracedTime();
        return mTracedTime <= mMaxTraceTime;
    }

    long getCollectedTime() {
        // Reads the stored value, so time counted since the last stop() is not included.
        return mPreferences.getLong(TRACE_STR + mDate, 0);
    }


}
