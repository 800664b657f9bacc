/*
 * Writes messages to the Android log under one fixed tag and drops any call whose severity ranks
 * above the current level, which starts at 5 so every method writes.
 */
package com.didichuxing.ditest.agent.android.logging;

import android.util.Log;

/**
 * Logger implementation that delegates to android.util.Log
 */
public class LogcatLogger implements Logger {

    // 5 = debug, 4 = verbose, 3 = info, 2 = warn, 1 = error
    private int level = 5;

    @Override
    public void debug(String s) {
        // Debug needs the exact top level, so any setLevel below 5 silences it.
        if (level == 5) {
            Log.d("com.didichuxing.ditest.agent.android", s);
        }
    }

    @Override
    public void verbose(String s) {
        if (level >= 4) {
            Log.v("com.didichuxing.ditest.agent.android", s);
        }
    }

    @Override
    public void info(String s) {
        if (level >= 3) {
            Log.i("com.didichuxing.ditest.agent.android", s);
        }
    }

    @Override
    public void warn(String s) {
        if (level >= 2) {
            Log.w("com.didichuxing.ditest.agent.android", s);
        }
    }

    @Override
    public void error(String s) {
        if (level >= 1) {
            Log.e("com.didichuxing.ditest.agent.android", s);
        }
    }

    @Override
    public void errorWithThrowable(String s, Throwable t) {
        if (level >= 1) {
            Log.e("com.didichuxing.ditest.agent.android", s, t);
        }
    }

    @Override
    public void setLevel(int level) {
        // Only 1 through 5 are accepted; for example setLevel(3) keeps info, warn and error output
        // and silences verbose and debug.
        if (level > 5 || level < 1) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        }
        this.level = level;
    }
}
