/*
 * Holds one log event built through its Builder and renders it as a single text line on demand:
 * formatLog fills the message template, then prefixes the logger's formatted date, the thread, the
 * level and the class name, while getTag reports the class name.
 */
package com.didi.sdk.logging.file.log;

import android.text.TextUtils;

import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

import java.util.Date;
import java.util.Locale;

public class LongLog extends AbstractLog {
    private Object[] args;
    private String msg;
    private Date mDate;
    private String className;
    private String threadName;

    /**
     * logLevel and logger are inherited fields, filled here from the builder along with this
     * class's own fields.
     */
    private LongLog(Builder builder) {
        this.logLevel = builder.level;
        this.msg = builder.msg;
        this.args = builder.args;
        this.mDate = builder.mDate;
        this.className = builder.className;
        this.threadName = builder.threadName;
        this.logger = builder.logger;
    }

    @Override
    public String formatLog() {
        // String.format runs only when args is non-empty, so a message logged without args keeps
        // any % verbatim; for example msg "x=%d" with args 5 gives "x=5".
        String formatMsg = (args != null && args.length > 0) ? String.format(Locale.getDefault(), msg, args) : msg;
        if (!TextUtils.isEmpty(formatMsg)) {
            return logger.format(mDate) + " [" + threadName + "] " + logLevel.name() + " " + className + " - " + formatMsg;
        }
        // A null or empty message yields null instead of a line.
        return null;
    }

    @Override
    public String getTag() {
        return className;
    }

    public static class Builder {
        private Level level;

        private String msg;
        private Object[] args;
        private Date mDate;
        private String className;
        private String threadName;
        private AbstractLogger logger;

        public Builder(Level level, Date date, String className, String threadName, AbstractLogger logger) {
            this.level = level;
            this.mDate = date;
            this.className = className;
            this.threadName = threadName;
            this.logger = logger;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder args(Object... args) {
            this.args = args;
            return this;
        }

        public LongLog build() {
            return new LongLog(this);
        }
    }
}
