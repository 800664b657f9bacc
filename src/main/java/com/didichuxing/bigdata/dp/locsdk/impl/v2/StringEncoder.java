package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import java.nio.ByteBuffer;

public class StringEncoder {
    /**
     * Returns the char count, not the byte count, truncated to short; null and empty both give 0.
     */
    static short stringLength(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        return (short) str.length();
    }

    // Writes a short length prefix followed by the UTF-8 bytes; strings whose
    // byte length differs from their char length are written as empty.
    static void writeString(String str, ByteBuffer bf) {
        if (str == null || str.length() == 0) {
            bf.putShort((short) 0);
            return;
        }

        byte[] tmp = null;
        try {
            tmp = str.getBytes("UTF-8");
        } catch (Exception e) {

        }
        // Only strings whose UTF-8 byte count equals their char count are written, so any
        // multi-byte character empties the whole string.
        if (tmp == null || tmp.length != str.length()) {
            bf.putShort((short) 0);
            return;
        }
        bf.putShort((short) str.length())
                .put(tmp);
    }
}
