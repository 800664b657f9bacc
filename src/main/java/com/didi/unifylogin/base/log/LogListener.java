package com.didi.unifylogin.base.log;

/** Where the login SDK writes its log lines; the app hands it in. */
public interface LogListener {
    void addLogWithTab(String text);
}
