/*
 * Computes a 16-byte MD5 digest of a byte array and can render it as 32 hex characters.
 * computeDigest resets the state and bit count, then streams the input through updateStream, which
 * fills the 64-byte buffer and passes each full block to processBlock. finish then pads the tail,
 * appends the bit length and encodes state into digestOut. Words are little-endian throughout:
 * decodeWords reads 4 bytes per word and encodeWords writes them back the same way. The instance
 * holds state across these calls, so it must not run two digests at once.
 */
package com.sdk.address.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Md5Digest {
    /**
     * Four chaining words held in longs; only their low 32 bits matter, since each step casts its
     * sum to int and encodeWords writes only the low 4 bytes.
     */
    private long[] state;
    /**
     * count[0] holds the message length in bits; count[1] gets len >>> 29, the part of the bit
     * count above 32 bits, so the two low words together give a 64-bit length.
     */
    private long[] count;
    /**
     * Bytes of the current unfinished block; count[0] >>> 3 & 63 of them are filled.
     */
    private byte[] buffer;
    /**
     * Returned directly by computeDigest, so the next call on the same instance overwrites an
     * array a caller may still hold.
     */
    private byte[] digestOut;
    /**
     * finish feeds the first padlen bytes of this; its 64 entries cover the largest padlen, which
     * is 64 when the tail is 56 bytes.
     */
    static final byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0 };

    public static String toHex(byte b) {
        final char[] digits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
        // The byte is sign-extended to int before the shift, so the mask keeps just the high 4
        // bits: for b = -1, 0xFFFFFFFF >>> 4 & 0xF is 15.
        final char[] chars = { digits[b >>> 4 & 0xF], digits[b & 0xF] };
        return new String(chars);
    }

    public static String md5Hex(String message) {
        byte[] bytes;
        try {
            // ISO8859_1 maps each character up to 0xFF to a single byte; the default charset is
            // only a fallback.
            bytes = message.getBytes("ISO8859_1");
        } catch (UnsupportedEncodingException e) {
            bytes = message.getBytes();
        }
        Md5Digest md5Digest = new Md5Digest();
        byte[] digest = md5Digest.computeDigest(bytes);
        String result = "";
        // Each of the 16 bytes gives two characters, high half first, for 32 in all.
        for (int i = 0; i < 16; i++) {
            result += toHex(digest[i]);
        }
        return result;
    }

    public Md5Digest() {
        state = new long[4];
        count = new long[2];
        buffer = new byte[64];
        digestOut = new byte[16];
        reset();
    }

    private boolean updateStream(InputStream inputStream, long len) {
        final long limit = 64L;
        byte[] input = new byte[64];
        // Number of bytes already waiting in buffer before this input.
        int index = (int) (count[0] >>> 3 & 0x3FL);
        // Adds the input's bit length. The extra increment of count[1] runs only when the long sum
        // wraps past its top.
        if ((count[0] += len << 3) < len << 3) {
            final long[] count = this.count;
            final int n = 1;
            ++count[n];
        }
        this.count[1] += len >>> 29;
        final int partlen = (int) (limit - index);
        int neededlen;
        // Enough input to complete the waiting block: top it up, process it, then process whole
        // 64-byte blocks straight from the stream. For 100 bytes after reset, 64 are processed and
        // the last 36 land in buffer[0..35].
        if (len >= partlen) {
            final byte[] tmp = new byte[partlen];
            try {
                inputStream.read(tmp, 0, partlen);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            copyBytes(buffer, tmp, index, 0, partlen);
            processBlock(buffer);
            neededlen = partlen;
            // neededlen + 63 < len means at least 64 unread bytes remain, so a partial block is
            // never processed here.
            while (neededlen + 63 < len) {
                try {
                    inputStream.read(input);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                processBlock(input);
                neededlen += (int) limit ;
            }
            index = 0;
        } else {
            neededlen = 0;
        }
        // The remaining fewer-than-64 bytes wait in buffer for more input or for finish.
        final byte[] tmp2 = new byte[(int) (len - neededlen)];
        try {
            inputStream.read(tmp2);
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
        copyBytes(buffer, tmp2, index, 0, tmp2.length);
        return true;
    }

    /**
     * Same block logic as updateStream but on an array; finish uses it for the padding and the
     * length bytes.
     */
    private void updateBytes(final byte[] input, final int len) {
        final byte[] block = new byte[64];
        int index = (int) (count[0] >>> 3 & 0x3F);
        if ((count[0] += len << 3) < len << 3) {
            final long[] count = this.count;
            final int n = 1;
            ++count[n];
        }
        this.count[1] += len >>> 29;
        final int partlen = 64 - index;
        int i;
        if (len >= partlen) {
            copyBytes(buffer, input, index, 0, partlen);
            processBlock(buffer);
            i = partlen;
            while (i + 63 < len) {
                copyBytes(block, input, 0, i, 64 );
                processBlock(block);
                i += 64;
            }
            index = 0;
        } else {
            i = 0;
        }
        copyBytes(buffer, input, index, i, len - i);
    }

    public byte[] computeDigest(final byte[] input){
        // Needed because the instance may be reused: without it the count and state of the
        // previous message would carry over.
        reset();
        updateStream(new ByteArrayInputStream(input),input.length);
        finish();
        return digestOut;
    }

    private void reset() {
        count[0] = 0L;
        count[1] = 0L;
        state[0] = 1732584193L;
        state[1] = 4023233417L;
        state[2] = 2562383102L;
        state[3] = 271733878L;
    }

    private void finish() {
        final byte[] bits = new byte[8];
        // The length is encoded before padding because updateBytes adds to count, so the appended
        // length covers only the message. Only the low 32 bits of each count entry are written.
        encodeWords(bits, count, 8);
        final int index = (int) (count[0] >>> 3 & 0x3FL);
        // Pads to 56 bytes into a block, leaving 8 for the length. For 100 bytes the index is 36
        // and padlen is 20; for an index of 60, padlen is 60 and ends at 56 in the next block.
        final int padlen = (index < 56) ? (56 - index) : (120 - index);
        updateBytes(PADDING, padlen);
        updateBytes(bits, 8);
        // The last updateBytes filled the block to 64 and processed it, so state is final here.
        encodeWords(digestOut, state, 16);
    }

    private void encodeWords(final byte[] output, final long[] input, final int len) {
        int i = 0;
        // len counts bytes, so one word is used per 4 bytes: 8 for the two count words, 16 for the
        // four state words.
        for (int j = 0; j < len; j += 4) {
            output[j] = (byte) (input[i] & 0xFFL);
            output[j + 1] = (byte) (input[i] >>> 8 & 0xFFL);
            output[j + 2] = (byte) (input[i] >>> 16 & 0xFFL);
            output[j + 3] = (byte) (input[i] >>> 24 & 0xFFL);
            ++i;
        }
    }

    private void decodeWords(final long[] output, final byte[] input, final int len) {
        int j = 0;
        for (int i = 0; i < len; i += 4) {
            // Each byte goes through toUnsigned first so a negative byte can't spread set sign
            // bits into the upper bytes of the word.
            output[j] = (toUnsigned(input[i]) | toUnsigned(input[i + 1]) << 8
                    | toUnsigned(input[i + 2]) << 16 | toUnsigned(input[i + 3]) << 24);
            ++j;
        }
    }

    public static long toUnsigned(final byte b) {
        int value = b;
        // Maps -128..-1 to 128..255; for example -1 becomes 255, and non-negative bytes are
        // unchanged.
        if (value < 0) {
            value &= 0xFF;
        }
        return value;
    }

    private long funcF(long x, long y, long z) {
        return ((~x & z) | (y & x));
    }

    private long funcG(long x, long y, long z) {
        return ((x & z) | (y & ~z));
    }

    private long funcH(long x, long y, long z) {
        return (x ^ y ^ z);
    }

    // The sum and the rotation are done on 32-bit ints, then b is added as long.
    private long roundF(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (funcF(b, c, d) + x + ac + a);
        // sum >>> (32 - s) | sum << s is a left rotation by s within 32 bits, so with s = 7 the
        // top 7 bits move to the bottom.
        return (sum >>> (int) (32L - s) | sum << (int) s) + b;
    }

    private long roundG(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (funcG(b, c, d) + x + ac + a);
        return (sum >>> (int) (32L - s) | sum << (int) s) + b;
    }

    private long roundH(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (funcH(b, c, d) + x + ac + a);
        return (sum >>> (int) (32L - s) | sum << (int) s) + b;
    }

    private long funcI(long x, long y, long z) {
        return ((x | ~z) ^ y);
    }

    private long roundI(long a, long b, long c, long d, long x, long s, long ac) {
        int sum = (int) (funcI(b, c, d) + x + ac + a);
        return (sum >>> (int) (32L - s) | sum << (int) s) + b;
    }

    private void processBlock(byte[] bytes) {
        long r_64_1 = 7L;
        long r_64_2 = 12L;
        long r_64_3 = 17L;
        long r_64_4 = 22L; // F
        long r_64_5 = 5L;
        long r_64_6 = 9L;
        long r_64_7 = 14L;
        long r_64_8 = 20L; // G
        long r_64_9 = 4L;
        long r_64_10 = 11L;
        long r_64_11 = 16L;
        long r_64_12 = 23L; // H
        long r_64_13 = 6L;
        long r_64_14 = 10L;
        long r_64_15 = 15L;
        long r_64_16 = 21L; // I

        // Works on copies of the four words and adds the results back at the end. Each group of 16
        // steps uses its own function and four shift amounts, and reads every block word once in
        // its own order.
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long[] a_in = new long[16];
        decodeWords(a_in, bytes, 64);
        a = roundF(a, b, c, d, a_in[0], r_64_1, 3614090360L);
        d = roundF(d, a, b, c, a_in[1], r_64_2, 3905402710L);
        c = roundF(c, d, a, b, a_in[2], r_64_3, 606105819L);
        b = roundF(b, c, d, a, a_in[3], r_64_4, 3250441966L);
        a = roundF(a, b, c, d, a_in[4], r_64_1, 4118548399L);
        d = roundF(d, a, b, c, a_in[5], r_64_2, 1200080426L);
        c = roundF(c, d, a, b, a_in[6], r_64_3, 2821735955L);
        b = roundF(b, c, d, a, a_in[7], r_64_4, 4249261313L);
        a = roundF(a, b, c, d, a_in[8], r_64_1, 1770035416L);
        d = roundF(d, a, b, c, a_in[9], r_64_2, 2336552879L);
        c = roundF(c, d, a, b, a_in[10], r_64_3, 4294925233L);
        b = roundF(b, c, d, a, a_in[11], r_64_4, 2304563134L);
        a = roundF(a, b, c, d, a_in[12], r_64_1, 1804603682L);
        d = roundF(d, a, b, c, a_in[13], r_64_2, 4254626195L);
        c = roundF(c, d, a, b, a_in[14], r_64_3, 2792965006L);
        b = roundF(b, c, d, a, a_in[15], r_64_4, 1236535329L);
        a = roundG(a, b, c, d, a_in[1], r_64_5, 4129170786L);
        d = roundG(d, a, b, c, a_in[6], r_64_6, 3225465664L);
        c = roundG(c, d, a, b, a_in[11], r_64_7, 643717713L);
        b = roundG(b, c, d, a, a_in[0], r_64_8, 3921069994L);
        a = roundG(a, b, c, d, a_in[5], r_64_5, 3593408605L);
        d = roundG(d, a, b, c, a_in[10], r_64_6, 38016083L);
        c = roundG(c, d, a, b, a_in[15], r_64_7, 3634488961L);
        b = roundG(b, c, d, a, a_in[4], r_64_8, 3889429448L);
        a = roundG(a, b, c, d, a_in[9], r_64_5, 568446438L);
        d = roundG(d, a, b, c, a_in[14], r_64_6, 3275163606L);
        c = roundG(c, d, a, b, a_in[3], r_64_7, 4107603335L);
        b = roundG(b, c, d, a, a_in[8], r_64_8, 1163531501L);
        a = roundG(a, b, c, d, a_in[13], r_64_5, 2850285829L);
        d = roundG(d, a, b, c, a_in[2], r_64_6, 4243563512L);
        c = roundG(c, d, a, b, a_in[7], r_64_7, 1735328473L);
        b = roundG(b, c, d, a, a_in[12], r_64_8, 2368359562L);
        a = roundH(a, b, c, d, a_in[5], r_64_9, 4294588738L);
        d = roundH(d, a, b, c, a_in[8], r_64_10, 2272392833L);
        c = roundH(c, d, a, b, a_in[11], r_64_11, 1839030562L);
        b = roundH(b, c, d, a, a_in[14], r_64_12, 4259657740L);
        a = roundH(a, b, c, d, a_in[1], r_64_9, 2763975236L);
        d = roundH(d, a, b, c, a_in[4], r_64_10, 1272893353L);
        c = roundH(c, d, a, b, a_in[7], r_64_11, 4139469664L);
        b = roundH(b, c, d, a, a_in[10], r_64_12, 3200236656L);
        a = roundH(a, b, c, d, a_in[13], r_64_9, 681279174L);
        d = roundH(d, a, b, c, a_in[0], r_64_10, 3936430074L);
        c = roundH(c, d, a, b, a_in[3], r_64_11, 3572445317L);
        b = roundH(b, c, d, a, a_in[6], r_64_12, 76029189L);
        a = roundH(a, b, c, d, a_in[9], r_64_9, 3654602809L);
        d = roundH(d, a, b, c, a_in[12], r_64_10, 3873151461L);
        c = roundH(c, d, a, b, a_in[15], r_64_11, 530742520L);
        b = roundH(b, c, d, a, a_in[2], r_64_12, 3299628645L);
        a = roundI(a, b, c, d, a_in[0], r_64_13, 4096336452L);
        d = roundI(d, a, b, c, a_in[7], r_64_14, 1126891415L);
        c = roundI(c, d, a, b, a_in[14], r_64_15, 2878612391L);
        b = roundI(b, c, d, a, a_in[5], r_64_16, 4237533241L);
        a = roundI(a, b, c, d, a_in[12], r_64_13, 1700485571L);
        d = roundI(d, a, b, c, a_in[3], r_64_14, 2399980690L);
        c = roundI(c, d, a, b, a_in[10], r_64_15, 4293915773L);
        b = roundI(b, c, d, a, a_in[1], r_64_16, 2240044497L);
        a = roundI(a, b, c, d, a_in[8], r_64_13, 1873313359L);
        d = roundI(d, a, b, c, a_in[15], r_64_14, 4264355552L);
        c = roundI(c, d, a, b, a_in[6], r_64_15, 2734768916L);
        b = roundI(b, c, d, a, a_in[13], r_64_16, 1309151649L);
        a = roundI(a, b, c, d, a_in[4], r_64_13, 4149444226L);
        d = roundI(d, a, b, c, a_in[11], r_64_14, 3174756917L);
        c = roundI(c, d, a, b, a_in[2], r_64_15, 718787259L);
        b = roundI(b, c, d, a, a_in[9], r_64_16, 3951481745L);
        // Adding instead of replacing chains this block onto every earlier one.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    private void copyBytes(byte[] to, byte[] from, int toOffset, int fromOffset, int length) {
        int i = length;
        while (i-- > 0) {
            to[toOffset + i] = from[fromOffset + i];
        }
    }
}
