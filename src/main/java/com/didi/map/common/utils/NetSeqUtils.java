/*
 * Builds a per-process network session id and hands out sequence numbers. init() sets the session
 * id to the MD5 of the device IMEI, the last ten digits of the current millisecond time and a
 * random number, and resets the counter. getSeqNumber() returns "" until init() has run.
 */
package com.didi.map.common.utils;

import com.didi.hawaii.utils.Md5Util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * net session no. and message tid util
 */
public final class NetSeqUtils {
    private static boolean inited;

    private static String sessionId;

    private static AtomicInteger atomicInteger;

    private NetSeqUtils() {

    }

    public static void init() {
        sessionId = generateSessionId();
        atomicInteger = new AtomicInteger(0);
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    private static String generateSessionId() {
        String imei = SystemUtil.obtainIMei();
        StringBuilder stringBuilder = new StringBuilder(imei.length() + 20);
        stringBuilder.append(imei);

        String timeStamp = Long.toString(System.currentTimeMillis());
        int length = timeStamp.length();
        // Keeps only the last ten characters, so a 13-digit millisecond value contributes its low
        // ten digits.
        stringBuilder.append(timeStamp.substring(length - 10, length));
        stringBuilder.append((int) ((Math.random() * 9 + 1) * 1000000000));

        return Md5Util.getMD5(stringBuilder.toString());
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSeqNumber() {
        if (atomicInteger == null) {
            return "";
        }
        // Counter starts at 0, so the first call after init() yields "1".
        return atomicInteger.incrementAndGet() + "";
    }
}
