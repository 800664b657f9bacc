package com.didi.sdk.push.thread;

/** The thread on which the push client hands a message to a listener. */
public enum ThreadMode {
    /** the main (UI) thread */
    MAIN,
    /** a thread of its own for each message */
    ASYNC,
    /** the push client's one background thread, in order */
    BACKGROUND
}
