package com.didi.security.wireless;

/** A failure of the security SDK's cipher or store. */
public class DAQException extends Exception {

    public DAQException(String message) {
        super(message);
    }

    public DAQException(String message, Throwable cause) {
        super(message, cause);
    }
}
