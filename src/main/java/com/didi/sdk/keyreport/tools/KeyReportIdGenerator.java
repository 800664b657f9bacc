/*
 * Builds 32-character lowercase hex ids from 16 bytes: 4 from the given address (random when it is
 * null), 4 from the current seconds, 4 from the process id and 4 from a shared counter. The
 * counter starts at a random value and increments atomically, so ids made in the same process and
 * second still differ until the counter wraps.
 */
package com.didi.sdk.keyreport.tools;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class KeyReportIdGenerator {

    private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());

    private KeyReportIdGenerator(){}

    public static String generate(final InetAddress value) {
        final byte[] bytes = new byte[16];
        byte[] leadingMachineIdBytes;
        if (value == null) {
            leadingMachineIdBytes = new byte[4];
            new SecureRandom().nextBytes(leadingMachineIdBytes);
        } else {
            leadingMachineIdBytes = value.getAddress();
        }
        // An IPv6 address gives 16 bytes; all of them are copied, but bytes 4 to 15 are
        // overwritten below, so only the first 4 remain.
        System.arraycopy(leadingMachineIdBytes, 0, bytes, 0, leadingMachineIdBytes.length);
        final long secondsFromEpoch = System.currentTimeMillis() / 1000;
        bytes[4] = (byte) ((secondsFromEpoch >> 24) & 0xFF);
        bytes[5] = (byte) ((secondsFromEpoch >> 16) & 0xFF);
        bytes[6] = (byte) ((secondsFromEpoch >> 8) & 0xFF);
        bytes[7] = (byte) (secondsFromEpoch & 0xFF);
        final int pid = android.os.Process.myPid();
        bytes[8] = (byte) ((pid >> 24) & 0xFF);
        bytes[9] = (byte) ((pid >> 16) & 0xFF);
        bytes[10] = (byte) ((pid >> 8) & 0xFF);
        bytes[11] = (byte) (pid & 0xFF);
        final int nextValue = sCounter.getAndIncrement();
        bytes[12] = (byte) ((nextValue >> 24) & 0xFF);
        bytes[13] = (byte) ((nextValue >> 16) & 0xFF);
        bytes[14] = (byte) ((nextValue >> 8) & 0xFF);
        bytes[15] = (byte) (nextValue & 0xFF);
        return toHexString(bytes);
    }

    private static String toHexString(byte[] bytes) {
        final int length = bytes.length;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // Each byte becomes two hex digits after masking to 0..255, e.g. -1 gives "ff" and 10
            // gives "0a".
            result.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return result.toString();
    }
}
