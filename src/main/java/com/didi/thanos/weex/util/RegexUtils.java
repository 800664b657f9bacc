/*
 * Tells whether a host string is a dotted IPv4 address.
 */
package com.didi.thanos.weex.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    /**
     * Each octet is 0 to 255, written without a leading zero.
     */
    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private RegexUtils() {
    }

    /** True for a dotted IPv4 address. */
    public static boolean isIP(String host) {
        return host != null && IP.matcher(host).matches();
    }
}
