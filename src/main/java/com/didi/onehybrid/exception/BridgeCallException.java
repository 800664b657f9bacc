package com.didi.onehybrid.exception;

/** A bridge call that failed inside the native method, with what was called and where. */
public class BridgeCallException extends RuntimeException {

    public BridgeCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
