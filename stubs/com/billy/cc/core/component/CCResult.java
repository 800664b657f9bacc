// Stand-in for com.billy.cc.core.component.CCResult (CC component bus, which no registry here
// serves): the outcome of one component call and the data it returns.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * error(int, String) is package-private here, so code outside this package can build a failure
 * only through error(String), which always carries CODE_ERROR_BUSINESS.
 */
public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_BUSINESS = 1;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_TIMEOUT = -9;
    public static final int CODE_ERROR_CANCELED = -8;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null);
    }

    public static CCResult success(String key, Object value) {
        CCResult result = success();
        result.data.put(key, value);
        return result;
    }

    public static CCResult success(Map<String, Object> data) {
        CCResult result = success();
        if (data != null) {
            result.data.putAll(data);
        }
        return result;
    }

    public static CCResult error(String message) {
        return new CCResult(CODE_ERROR_BUSINESS, message);
    }

    static CCResult error(int code, String message) {
        return new CCResult(code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
