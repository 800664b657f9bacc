/*
 * Packs a message type and a push type into one long, with the message type in the high 32 bits,
 * and splits such a key back into the two ints.
 */
package com.didi.sdk.dpush;

public class PushUtils {
    public static int[] key2msgTypeAndpushType(Long key) {
        return new int[]{
                (int) ((key & 0xFFFFFFFF00000000L) >> 32),
                (int) (key & 0xFFFFFFFFL)
        };
    }

    public static long msgTypeAndpushType2Key(int msgType, int pushType) {
        // For example, msgType 3 and pushType 5 give 0x0000000300000005. Masking pushType stops a
        // negative value from sign-extending into the high half.
        return (((long) msgType << 32) & 0xFFFFFFFF00000000L) | (pushType & 0xFFFFFFFFL);
    }
}
