package com.cynolio.droid.net;

/** A server answer whose code is a failure; ApiObserver shows the code's text to the user. */
public class ApiException extends RuntimeException {
    private final ErrorCode errorCode;

    public ApiException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /** The text that tells the user what failed: the code's own. */
    public String getErrorMessage() {
        return errorCode.getErrorInfo();
    }
}
