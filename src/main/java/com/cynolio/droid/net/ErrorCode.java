/*
 * Lists numeric result codes, each paired with a display message that can be replaced at runtime,
 * and valueOf(int) maps a raw code back to its constant.
 */
package com.cynolio.droid.net;

public enum ErrorCode {
    SERVER_CONTROL_ERROR(99999, ""),

    SUCCESS_CODE(0, "请求成功"),
    FAIL_CODE(1, "请求失败"),

    KEY_EXPIRED(100003, "key过期"),
    NO_NETWORK(100004, "网络异常");

    public static final int SERVER_CONTROL_ERROR_NO = 99999;

    private final int errNo;
    private String info;

    ErrorCode(int errNo, String info) {
        this.errNo = errNo;
        this.info = info;
    }

    @Override
    public String toString() {
        return errNo + ":" + info;
    }

    /**
     * Changes the message on the shared enum constant, so every later getErrorInfo and toString
     * call in the process sees the new text.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public int getErrorNo() {
        return errNo;
    }

    public String getErrorInfo() {
        return info;
    }

    /**
     * Linear search over values(); a code not in the table, for example 42, returns FAIL_CODE
     * rather than null.
     */
    public static ErrorCode valueOf(int errorNo) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.errNo == errorNo) {
                return errorCode;
            }
        }

        // 兜底
        return FAIL_CODE;
    }
}
