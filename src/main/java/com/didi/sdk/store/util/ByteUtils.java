package com.didi.sdk.store.util;

import java.nio.ByteBuffer;

public class ByteUtils {
    private static ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);

    /**
     * Writes the value big-endian into the shared 8-byte buffer at index 0 and returns its backing
     * array, so each call overwrites the array handed out by earlier calls.
     */
    public static byte[] longToBytes(long x) {
        buffer.putLong(0, x);
        return buffer.array();
    }

    public static long bytesToLong(byte[] bytes) {
        buffer.clear();
        // Input longer than 8 bytes overflows the buffer; shorter input leaves too few bytes for
        // getLong after flip.
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }


}
