/*
 * A plain error value holding a numeric code, normally one of the three constants, and a message;
 * both can be changed after construction, and toString shows them as LocationError{code, message}.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * Why no location could be had: 101 no permission or location switched off, 301 no network,
 * 1000 any other cause.
 */
public class LocationError {
    public static final int ERROR_NO_PERMISSION = 101;
    public static final int ERROR_NETWORK = 301;
    public static final int ERROR_OTHER = 1000;

    private int errorCode;
    private String errorMessage;

    /**
     * Leaves the code at 0 and the message null until the setters fill them.
     */
    public LocationError() {
    }

    public LocationError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // With code 301 and message "no network", this gives LocationError{301, no network}.
        return "LocationError{" + errorCode + ", " + errorMessage + "}";
    }
}
