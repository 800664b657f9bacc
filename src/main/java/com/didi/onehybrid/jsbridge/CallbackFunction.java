package com.didi.onehybrid.jsbridge;

/** The callback that a web page passed with its call; a module answers through it. */
public interface CallbackFunction {
    void onCallBack(Object... args);
}
