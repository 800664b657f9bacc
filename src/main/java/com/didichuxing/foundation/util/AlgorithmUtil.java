/*
 * Computes MD5 digests of text as lower-case hexadecimal strings.
 */
package com.didichuxing.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of the foundation kit. */
public final class AlgorithmUtil {

    private AlgorithmUtil() {
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            // UTF-8 gives the same digest whatever the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. The mask undoes sign extension:
                // for byte -1, b >> 4 is -1, masked to 15, so the byte prints as "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
