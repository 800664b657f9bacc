package com.didichuxing.omega.sdk.common;

/** Hooks that the host hands to the analytics SDK. */
public final class OmegaCallback {

    private OmegaCallback() {
    }

    /** Receives the SDK's log lines (android.util.Log levels). */
    public interface PrintLogListener {
        void printLog(int level, String message, Throwable throwable);
    }

    /** Runs once when the SDK has been initialised. */
    public interface AsyncInit {
        void init();
    }
}
