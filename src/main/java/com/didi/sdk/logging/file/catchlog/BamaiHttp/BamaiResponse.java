/*
 * Holds the outcome of one HTTP attempt as an integer code, either the server's "ret" value or a
 * local code, together with either a message or an exception. Only code 0 counts as success.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

public class BamaiResponse {
    /**
     * Used by BamaiHttpClient for transport failures, non-200 statuses and bodies that fail to
     * parse.
     */
    public static final int EXCEPTION_CODE = -4;

    // 其他错误
    public static final int RESPONSE_OTHER_ERROR_CODE = -3;

    // 分片重复上传
    public static final int RESPONSE_SLICE_REPEAT_CODE = -2;

    // 错误code
    public static final int RESPONSE_ERROR_CODE = -1;

    // 请求成功
    public static final int RESPONSE_SUCCESS_CODE = 0;

    private String message;
    private int statusCode;
    private Exception exception = null;

    /**
     * This form carries an exception, so the message stays null.
     */
    public BamaiResponse(int statusCode, Exception exception) {
        this.statusCode = statusCode;
        this.exception = exception;
    }

    /**
     * This form carries a message, so the exception stays null. DefaultHttpRequestRetryHandler
     * treats that as not retryable when the code is EXCEPTION_CODE.
     */
    public BamaiResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only code 0 passes; for example RESPONSE_SLICE_REPEAT_CODE (-2) is not a success here.
     */
    public boolean isSuccess() {
        return statusCode == RESPONSE_SUCCESS_CODE;
    }

    @Override
    public String toString() {
        // Fields are appended without separators, and only the exception's message, not its type,
        // is included.
        StringBuilder builder = new StringBuilder();
        builder.append("BamaiResponse {");
        builder.append("statusCode=" + statusCode);
        if (message == null) {
            builder.append("message is null");
        } else {
            builder.append(message);
        }

        if (exception == null) {
            builder.append("exception is null");
        } else {
            builder.append(exception.getMessage());
        }

        return builder.toString();
    }
}
