/*
 * Helpers that decode a byte slice as UTF-8, giving an empty string whenever decoding throws, or
 * copy a slice into a new array.
 */
package com.autonavi.amap.mapcore;

public class ByteUtils {
    public static String decodeUtf8(byte[] bytes, int start, int length) {
        try {
            return new String(bytes, start, length, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    public static byte[] copyRange(byte[] bytes, int start, int length) {
        byte[] arr = new byte[length];
        System.arraycopy(bytes, start, arr, 0, length);
        return arr;
    }
}
