package com.didi.unifylogin.utils;

import com.didi.unifylogin.base.log.LogListener;

/** The login SDK's log: lines go to the listener that LoginInitParam hands in. */
public final class LoginLog {
    private static LogListener listener;

    private LoginLog() {
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void write(String text) {
        if (listener != null) {
            listener.addLogWithTab(text);
        }
    }
}
