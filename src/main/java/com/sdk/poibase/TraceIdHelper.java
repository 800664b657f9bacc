package com.sdk.poibase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Trace ids that tie a place's requests and logs together: the upper-case hex MD5 of the device
 * id (none when null), the current millis and a random number.
 */
public final class TraceIdHelper {
    private static final Random RANDOM = new Random();

    private TraceIdHelper() {
    }

    public static String createTraceId(String deviceId) {
        String content = (deviceId == null ? "" : deviceId) + System.currentTimeMillis() + RANDOM.nextInt(Integer.MAX_VALUE);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return content;
        }
    }
}
