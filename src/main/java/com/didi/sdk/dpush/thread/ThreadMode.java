package com.didi.sdk.dpush.thread;

/** The thread on which a push listener is told of a message. */
public enum ThreadMode {
    /** the main (UI) thread */
    MAIN,
    /** a thread of its own for each message */
    ASYNC,
    /** the push client's one background thread, in order */
    BACKGROUND
}
