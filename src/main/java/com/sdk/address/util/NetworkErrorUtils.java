/*
 * Reports whether an exception's direct cause looks like a connect, timeout or unknown-host
 * failure, by matching those class names in the cause's toString text.
 */
package com.sdk.address.util;

import android.text.TextUtils;

/**
 * 判断异常的 cause 是否为网络错误
 */
public class NetworkErrorUtils {


    public static boolean isNetworkError(Throwable e) {
        if (e == null) {
            return false;
        }
        // Only the immediate cause is checked, so e itself without a cause gives false, whatever
        // its type.
        Throwable throwable = e.getCause();
        if (throwable == null) {
            return false;
        }

        String err = throwable.toString();
        if (TextUtils.isEmpty(err)) {
            return false;
        }

        if (err.contains("ConnectException")) {
            return true;
        }
        if (err.contains("SocketTimeoutException")) {
            return true;
        }
        if (err.contains("UnknownHostException")) {
            return true;
        }
        return false;
    }

}
