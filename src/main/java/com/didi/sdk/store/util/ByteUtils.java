package com.didi.sdk.store.util;

import java.nio.ByteBuffer;

public class ByteUtils {
    /**
     * Writes the value big-endian into a new 8-byte buffer at index 0 and returns its backing
     * array, so each call hands out its own array.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.putLong(0, x);
        return buffer.array();
    }

    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        // Input longer than 8 bytes overflows the buffer; shorter input leaves too few bytes for
        // getLong after flip.
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }


}
