/*
 * Locates the APK Signing Block in an apk and splits it into ID-value pairs.
 * findCentralDirStartOffset scans the file tail for the ZIP end-of-central-directory record to
 * learn where the central directory starts. findApkSigningBlock then reads the 24-byte footer just
 * before that offset, checks its magic and size, and reads the whole block. findIdValues walks the
 * length-prefixed pairs of that buffer. Every read goes through read, which fills a little-endian
 * buffer from an absolute offset and moves the channel's position; structural mismatches raise
 * SignatureNotFoundException, short reads IOException.
 */
package didi.com.dicommon.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block of an apk (the block that sits just before the ZIP central
 * directory) and reads its ID-value pairs, where the channel is written.
 */
final class ApkSigningBlockUtil {

    /**
     * The 16-byte magic is compared as two little-endian longs: the low half at footer offset 8,
     * the high half at 16.
     */
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final int APK_SIG_BLOCK_MIN_SIZE = 32;
    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
    private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;
    private static final int ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET = 16;
    private static final int UINT16_MAX_VALUE = 0xffff;

    private ApkSigningBlockUtil() {
    }

    /** The signing block (without its leading size field) and the offset where it starts. */
    static Pair2<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirStartOffset(channel);
        if (centralDirOffset < APK_SIG_BLOCK_MIN_SIZE) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        // The footer is the block's last 24 bytes: an 8-byte size at 0, then the 16-byte magic.
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size counts everything after the leading size field, so it cannot be below the
        // 24-byte footer; the cap keeps size + 8 within an int.
        if (sizeInFooter < footer.capacity() || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        // Adds the leading 8-byte size field; e.g. a footer size of 4088 gives a 4096-byte block
        // starting at centralDirOffset - 4096.
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(channel, blockOffset, totalSize);
        // The leading size must repeat the footer's size, confirming the computed offset really is
        // the block's start.
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes do not match");
        }
        return Pair2.of(block, blockOffset);
    }

    /** The ID-value pairs of a block found by {@link #findApkSigningBlock}. */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        // the pairs lie between the leading size (8 bytes) and the footer (size 8 + magic 16)
        int end = block.capacity() - 24;
        int pos = 8;
        while (pos < end) {
            if (end - pos < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of pair");
            }
            long len = block.getLong(pos);
            // A pair's length covers its 4-byte id plus the value, so it must be at least 4 and
            // fit in what remains after its own 8-byte length field.
            if (len < 4 || len > end - pos - 8) {
                throw new SignatureNotFoundException("Pair size out of range: " + len);
            }
            int id = block.getInt(pos + 8);
            int valueStart = pos + 12;
            int valueEnd = pos + 8 + (int) len;
            // The value shares the block's backing array; wrap and slice give a big-endian view,
            // so the order is set to little-endian.
            ByteBuffer value = ByteBuffer.wrap(block.array(), block.arrayOffset() + valueStart, valueEnd - valueStart)
                    .slice().order(ByteOrder.LITTLE_ENDIAN);
            // A repeated id keeps its first position in the map but takes the later value.
            result.put(id, value);
            pos = valueEnd;
        }
        return result;
    }

    private static long findCentralDirStartOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
            throw new SignatureNotFoundException("APK too small for ZIP End of Central Directory record");
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes, so only that tail is read;
        // a smaller file caps the comment at what it can hold.
        int maxCommentSize = (int) Math.min(UINT16_MAX_VALUE, fileSize - ZIP_EOCD_REC_MIN_SIZE);
        int tailSize = ZIP_EOCD_REC_MIN_SIZE + maxCommentSize;
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        // Trying comment sizes from 0 upward checks record positions from the file end backwards;
        // a candidate counts only when its comment-length field equals the bytes after it.
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocd = tailSize - ZIP_EOCD_REC_MIN_SIZE - commentSize;
            if (tail.getInt(eocd) == ZIP_EOCD_REC_SIG
                    && (tail.getShort(eocd + ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET) & 0xffff) == commentSize) {
                // Masking widens the 32-bit offset as unsigned.
                return tail.getInt(eocd + ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("Not an APK file: ZIP End of Central Directory record not found");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        while (buffer.hasRemaining()) {
            // A channel read may return fewer bytes than asked, so it loops; -1 before the buffer
            // fills means the file ends before offset + size.
            if (channel.read(buffer) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        // flip makes the filled bytes readable from index 0 for later relative reads.
        buffer.flip();
        return buffer;
    }
}
