package com.didichuxing.foundation.rpc.annotation;

/** Where a call's callback runs: on the main thread, or on the worker that made the call. */
public enum ThreadType {
    MAIN,
    WORKER
}
