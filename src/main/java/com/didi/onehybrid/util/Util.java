/*
 * Makes random strings of ASCII letters and digits, drawn with a SecureRandom.
 */
package com.didi.onehybrid.util;

import java.security.SecureRandom;

public final class Util {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Util() {
    }

    /** Letters and digits, length long. */
    public static String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS, and a length of 0 gives an
            // empty string.
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
