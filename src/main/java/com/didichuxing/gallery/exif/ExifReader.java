/*
 * Parses and rebuilds the EXIF block of a JPEG held fully in memory. readExif buffers the whole
 * stream, findExifSegment walks the JPEG markers up to the start of scan to find the APP1 Exif
 * payload, and readTiff and readIfd decode its IFDs into the shared tags list, following the Exif,
 * GPS and interoperability pointers instead of storing them. getTagIntValue, buildTag and setTags
 * read and replace that list. writeExif turns the list back into big-endian TIFF through
 * writeTiff, which works out every IFD offset before writing, and splices the result in as a new
 * APP1 right after the SOI, cutting out the old one.
 */
package com.didichuxing.gallery.exif;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the EXIF entries of a JPEG (its APP1 "Exif" segment: IFD0, IFD1, the Exif, GPS and
 * interoperability IFDs) and writes a JPEG again with the entries it holds in place of the old
 * ones. A tag id holds its IFD in the high 16 bits and the TIFF tag in the low ones.
 */
public class ExifReader {

    /**
     * writeTiff indexes one list per IFD by these numbers, so a tag's ifd has to lie between 0 and
     * 4.
     */
    public static final int IFD_TYPE_0 = 0;
    public static final int IFD_TYPE_1 = 1;
    public static final int IFD_TYPE_EXIF = 2;
    public static final int IFD_TYPE_GPS = 3;
    public static final int IFD_TYPE_INTEROPERABILITY = 4;

    public static final int TAG_ORIENTATION = defineTag(IFD_TYPE_0, (short) 0x0112);
    public static final int TAG_USER_COMMENT = defineTag(IFD_TYPE_EXIF, (short) 0x9286);

    /**
     * Tags whose value is the offset of a sub-IFD; readIfd follows them instead of keeping them as
     * entries, and writeTiff adds them back with fresh offsets.
     */
    private static final int POINTER_EXIF = 0x8769;
    private static final int POINTER_GPS = 0x8825;
    private static final int POINTER_INTEROPERABILITY = 0xA005;
    /**
     * Six-byte identifier that starts an APP1 payload holding EXIF; the TIFF data follows it
     * directly.
     */
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};

    /**
     * Entries of every IFD in the order they were read; readExif never puts pointer tags in it.
     */
    private final List<ExifTag> tags = new ArrayList<ExifTag>();

    /**
     * Example: defineTag(IFD_TYPE_EXIF, (short) 0x9286) gives 0x00029286; the mask stops a tag
     * above 0x7FFF, sign-extended as a short, from overwriting the IFD bits.
     */
    public static int defineTag(int ifd, short tiffTag) {
        return (ifd << 16) | (tiffTag & 0xFFFF);
    }

    /** Degrees to turn an image by for an EXIF orientation value; 0 for an unknown value. */
    public static int getRotationForOrientationValue(short orientation) {
        // Values other than 3, 6 and 8, the mirrored ones included, give 0.
        switch (orientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /** Reads the entries of the JPEG in the stream (none where it has no EXIF segment). */
    public void readExif(InputStream in) throws IOException {
        // Clearing first means that a stream with no EXIF segment leaves the reader empty instead
        // of holding the previous image's entries.
        tags.clear();
        // The whole stream is buffered because segment lengths and IFD offsets need random access;
        // it is read to its end but not closed here.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            all.write(buffer, 0, n);
        }
        byte[] jpeg = all.toByteArray();
        int[] app1 = findExifSegment(jpeg);
        if (app1 != null) {
            // slice makes index 0 the TIFF header, so every IFD offset, which TIFF counts from
            // that header, can be used as a buffer index directly.
            ByteBuffer tiff = ByteBuffer.wrap(jpeg, app1[0], app1[1]).slice();
            readTiff(tiff);
        }
    }

    /**
     * Returns a copy, so changes to the list do not reach the reader; setTags is the way to
     * replace entries.
     */
    public List<ExifTag> getAllTags() {
        return new ArrayList<ExifTag>(tags);
    }

    /** The first component of an integer tag; null where the tag is absent or not an integer. */
    public Integer getTagIntValue(int tagId) {
        // The first entry with this id is used; ids carry the IFD, so the same TIFF tag in two
        // IFDs gives two different ids.
        for (ExifTag tag : tags) {
            if (tag.getTagId() == tagId && tag.getComponentCount() > 0) {
                Object value = tag.getValue();
                // SHORT and SLONG come as int[]; LONG comes as long[] and is cast, keeping its low
                // 32 bits. Rational and byte values give null.
                if (value instanceof int[]) {
                    return ((int[]) value)[0];
                }
                if (value instanceof long[]) {
                    return (int) ((long[]) value)[0];
                }
            }
        }
        return null;
    }

    /** A tag of bytes (UNDEFINED) or of text (ASCII) in the given IFD. */
    public ExifTag buildTag(int tagId, int ifdId, Object value) {
        // The (short) cast keeps only the low 16 bits of tagId, so a full id such as
        // TAG_USER_COMMENT and a bare TIFF tag both work; the IFD always comes from ifdId.
        int id = defineTag(ifdId, (short) tagId);
        if (value instanceof byte[]) {
            return new ExifTag(id, ifdId, ExifTag.TYPE_UNDEFINED, value);
        }
        if (value instanceof String) {
            // ASCII entries end with a NUL in TIFF, so "ab" is stored as 3 components; characters
            // outside ASCII are replaced by the charset encoder.
            byte[] text = ((String) value + '\0').getBytes(StandardCharsets.US_ASCII);
            return new ExifTag(id, ifdId, ExifTag.TYPE_ASCII, text);
        }
        throw new IllegalArgumentException("No EXIF type for " + value);
    }

    /**
     * Replaces every entry; writeExif writes exactly these, except the ones in IFD1.
     */
    public void setTags(Collection<ExifTag> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    /** Writes the JPEG with an EXIF segment of this reader's entries in place of its own. */
    public void writeExif(byte[] jpeg, OutputStream out) throws IOException {
        // Anything not starting with the FFD8 start-of-image marker is rejected before any output
        // is written.
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IOException("Not a JPEG");
        }
        // Built first because the segment length written below depends on its size.
        byte[] tiff = writeTiff();
        out.write(jpeg, 0, 2);
        // The JPEG length field counts its own 2 bytes plus the header and TIFF data and must fit
        // in 16 bits, so the TIFF data can be at most 65527 bytes.
        if (tiff.length + EXIF_HEADER.length + 2 > 0xFFFF) {
            throw new IOException("EXIF segment too large");
        }
        int length = tiff.length + EXIF_HEADER.length + 2;
        // APP1 marker, then the length's high byte and low byte; the byte casts keep the low 8
        // bits.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length});
        out.write(EXIF_HEADER);
        out.write(tiff);
        // The old segment is looked up in the input, so the new segment placed after SOI replaces
        // it wherever it stood.
        int[] old = findExifSegment(jpeg);
        if (old == null) {
            out.write(jpeg, 2, jpeg.length - 2);
        } else {
            // old[0] points past the 2-byte marker, 2-byte length and 6-byte header; an APP1 right
            // after SOI gives old[0] = 12 and segmentStart = 2, so no bytes come before the skip.
            int segmentStart = old[0] - EXIF_HEADER.length - 4;
            out.write(jpeg, 2, segmentStart - 2);
            int after = old[0] + old[1];
            out.write(jpeg, after, jpeg.length - after);
        }
        out.flush();
    }

    /** {start, length} of the TIFF data in the APP1 Exif segment; null where there is none. */
    private static int[] findExifSegment(byte[] jpeg) throws IOException {
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IOException("Not a JPEG");
        }
        int pos = 2;
        // Walks marker segments while each starts with FF; anything else ends the walk with null.
        while (pos + 4 <= jpeg.length && (jpeg[pos] & 0xFF) == 0xFF) {
            int marker = jpeg[pos + 1] & 0xFF;
            // SOS starts the image data and EOI ends the file, so an Exif APP1 can only come
            // before them.
            if (marker == 0xDA || marker == 0xD9) {
                return null;
            }
            int length = ((jpeg[pos + 2] & 0xFF) << 8) | (jpeg[pos + 3] & 0xFF);
            // The length counts its own 2 bytes; a value under 2, or one running past the array,
            // is corrupt.
            if (length < 2 || pos + 2 + length > jpeg.length) {
                throw new IOException("Bad JPEG segment");
            }
            int data = pos + 4;
            // An APP1 with another identifier, such as XMP, is skipped.
            if (marker == 0xE1 && length >= 2 + EXIF_HEADER.length && startsWith(jpeg, data, EXIF_HEADER)) {
                // Example: length 100 at pos 2 gives {12, 92}, the TIFF data after the 6-byte
                // header.
                return new int[]{data + EXIF_HEADER.length, length - 2 - EXIF_HEADER.length};
            }
            pos += 2 + length;
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int offset, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            // In bounds because the caller checked that the segment holds at least the header.
            if (data[offset + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private void readTiff(ByteBuffer tiff) throws IOException {
        try {
            // Read before the order is set: 0x4949 and 0x4D4D read the same in either byte order,
            // and a ByteBuffer starts big-endian, which is what 0x4D4D means.
            short order = tiff.getShort(0);
            if (order == 0x4949) {
                tiff.order(ByteOrder.LITTLE_ENDIAN);
            } else if (order != 0x4D4D) {
                throw new IOException("Bad TIFF header");
            }
            // Offset 4 of the TIFF header holds the first IFD's offset.
            int next = readIfd(tiff, tiff.getInt(4), IFD_TYPE_0, new HashSet<Integer>());
            // IFD0's next-IFD link leads to IFD1; 0 ends the chain, and any IFD after IFD1 is not
            // read.
            if (next > 0) {
                readIfd(tiff, next, IFD_TYPE_1, new HashSet<Integer>());
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            throw new IOException("Bad EXIF data", e);
        }
    }

    /** Reads one IFD (and the IFDs it points to) into tags; returns the offset of the next IFD. */
    private int readIfd(ByteBuffer tiff, int offset, int ifd, Set<Integer> seen) throws IOException {
        // seen holds every IFD offset of this chain and of its sub-IFDs, so a pointer back to an
        // IFD already read throws instead of recursing forever.
        if (!seen.add(offset)) {
            throw new IOException("EXIF IFDs loop");
        }
        // Entries are 12 bytes each after a 2-byte count: tag, type, component count, then 4 bytes
        // holding the value or its offset.
        int count = tiff.getShort(offset) & 0xFFFF;
        for (int i = 0; i < count; i++) {
            int entry = offset + 2 + 12 * i;
            int tag = tiff.getShort(entry) & 0xFFFF;
            short type = tiff.getShort(entry + 2);
            int components = tiff.getInt(entry + 4);
            int size = ExifTag.sizeOf(type);
            // Pointer entries are followed at once and not stored; the next link of the sub-IFD
            // they lead to is not followed.
            if (tag == POINTER_EXIF || tag == POINTER_GPS || tag == POINTER_INTEROPERABILITY) {
                int target = tag == POINTER_EXIF ? IFD_TYPE_EXIF : tag == POINTER_GPS ? IFD_TYPE_GPS : IFD_TYPE_INTEROPERABILITY;
                readIfd(tiff, tiff.getInt(entry + 8), target, seen);
                continue;
            }
            // Unknown types have no size and are skipped, as are counts too large to fit in a
            // positive int.
            if (size == 0 || components < 0) {
                continue;
            }
            // Values up to 4 bytes sit in the entry itself; one SHORT (2 bytes) is read at entry +
            // 8, while two RATIONALs (16 bytes) are read at the offset stored there. The long
            // product avoids int overflow.
            int valueAt = (long) size * components > 4 ? tiff.getInt(entry + 8) : entry + 8;
            // Written as limit - valueAt so that the bound check itself cannot overflow.
            if (valueAt < 0 || (long) size * components > tiff.limit() - valueAt) {
                throw new IOException("EXIF entry past the data");
            }
            tags.add(new ExifTag(defineTag(ifd, (short) tag), ifd, type, readValue(tiff, valueAt, type, components)));
        }
        // The 4 bytes after the last entry hold the next IFD's offset, or 0 when there is none.
        return tiff.getInt(offset + 2 + 12 * count);
    }

    /**
     * Multi-byte values are read in the byte order readTiff set; unknown types never reach here
     * because readIfd skips size 0.
     */
    private static Object readValue(ByteBuffer tiff, int at, short type, int count) {
        switch (type) {
            case ExifTag.TYPE_UNSIGNED_SHORT: {
                int[] values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = tiff.getShort(at + 2 * i) & 0xFFFF;
                }
                return values;
            }
            case ExifTag.TYPE_LONG: {
                int[] values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = tiff.getInt(at + 4 * i);
                }
                return values;
            }
            case ExifTag.TYPE_UNSIGNED_LONG: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) {
                    values[i] = tiff.getInt(at + 4 * i) & 0xFFFFFFFFL;
                }
                return values;
            }
            case ExifTag.TYPE_UNSIGNED_RATIONAL:
            case ExifTag.TYPE_RATIONAL: {
                Rational[] values = new Rational[count];
                for (int i = 0; i < count; i++) {
                    long numerator = tiff.getInt(at + 8 * i);
                    long denominator = tiff.getInt(at + 8 * i + 4);
                    // RATIONAL is unsigned, so both halves are masked to 0..2^32-1; SRATIONAL
                    // keeps the sign from getInt.
                    if (type == ExifTag.TYPE_UNSIGNED_RATIONAL) {
                        numerator &= 0xFFFFFFFFL;
                        denominator &= 0xFFFFFFFFL;
                    }
                    values[i] = new Rational(numerator, denominator);
                }
                return values;
            }
            default: {
                // BYTE, ASCII and UNDEFINED are copied raw.
                byte[] values = new byte[count];
                for (int i = 0; i < count; i++) {
                    values[i] = tiff.get(at + i);
                }
                return values;
            }
        }
    }

    /** The TIFF data (big-endian) of the entries of IFD0, Exif, GPS and interoperability IFDs. */
    private byte[] writeTiff() throws IOException {
        // One list per IFD number 0 to 4; IFD1 entries are dropped, so the output has no IFD1 and
        // IFD0's next link is 0.
        List<List<ExifTag>> ifds = new ArrayList<List<ExifTag>>();
        for (int ifd = 0; ifd <= IFD_TYPE_INTEROPERABILITY; ifd++) {
            ifds.add(new ArrayList<ExifTag>());
        }
        for (ExifTag tag : tags) {
            if (tag.getIfd() != IFD_TYPE_1) {
                ifds.get(tag.getIfd()).add(tag);
            }
        }
        boolean hasInterop = !ifds.get(IFD_TYPE_INTEROPERABILITY).isEmpty();
        // An interoperability IFD can only be reached through the Exif IFD, so it forces an Exif
        // IFD even when there are no Exif entries.
        boolean hasExif = hasInterop || !ifds.get(IFD_TYPE_EXIF).isEmpty();
        boolean hasGps = !ifds.get(IFD_TYPE_GPS).isEmpty();
        int[] order = {IFD_TYPE_0, IFD_TYPE_EXIF, IFD_TYPE_GPS, IFD_TYPE_INTEROPERABILITY};
        int[] pointers = {0, 0, 0, 0, 0};
        int[] entryCounts = new int[5];
        // The counts include the pointer entries added later, because every offset must be known
        // before any byte is written.
        entryCounts[IFD_TYPE_0] = ifds.get(IFD_TYPE_0).size() + (hasExif ? 1 : 0) + (hasGps ? 1 : 0);
        entryCounts[IFD_TYPE_EXIF] = ifds.get(IFD_TYPE_EXIF).size() + (hasInterop ? 1 : 0);
        entryCounts[IFD_TYPE_GPS] = ifds.get(IFD_TYPE_GPS).size();
        entryCounts[IFD_TYPE_INTEROPERABILITY] = ifds.get(IFD_TYPE_INTEROPERABILITY).size();
        // First pass: IFD0 starts right after the 8-byte header; each IFD takes 2 + 12 per entry +
        // 4 bytes, then its out-of-line values padded to even length. IFD0 with two short tags
        // plus an Exif pointer takes 2 + 36 + 4 = 42 bytes, which puts the Exif IFD at 50.
        int offset = 8;
        for (int ifd : order) {
            // IFD0 is written even when empty; the others only when they have entries.
            boolean written = ifd == IFD_TYPE_0 || (ifd == IFD_TYPE_EXIF ? hasExif : entryCounts[ifd] > 0);
            if (!written) {
                continue;
            }
            pointers[ifd] = offset;
            offset += 2 + 12 * entryCounts[ifd] + 4;
            for (ExifTag tag : ifds.get(ifd)) {
                int size = dataSize(tag);
                // Pointer entries are not in these lists, which works because their 4-byte value
                // never goes out of line.
                offset += size > 4 ? size + (size & 1) : 0;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The second pass writes big-endian data, the 42 marker and IFD0 at offset 8, matching the
        // first pass.
        out.writeShort(0x4D4D);
        out.writeShort(42);
        out.writeInt(8);
        for (int ifd : order) {
            // pointers is 0 exactly for the IFDs the first pass skipped, since no IFD can start at
            // offset 0.
            if (pointers[ifd] == 0) {
                continue;
            }
            List<ExifTag> entries = new ArrayList<ExifTag>(ifds.get(ifd));
            if (ifd == IFD_TYPE_0 && hasExif) {
                entries.add(pointer(POINTER_EXIF, pointers[IFD_TYPE_EXIF]));
            }
            if (ifd == IFD_TYPE_0 && hasGps) {
                entries.add(pointer(POINTER_GPS, pointers[IFD_TYPE_GPS]));
            }
            if (ifd == IFD_TYPE_EXIF && hasInterop) {
                entries.add(pointer(POINTER_INTEROPERABILITY, pointers[IFD_TYPE_INTEROPERABILITY]));
            }
            // TIFF needs entries in ascending tag order, so this sorts in the pointers appended
            // last; the masked 16-bit values cannot overflow the subtraction.
            Collections.sort(entries, new Comparator<ExifTag>() {
                @Override
                public int compare(ExifTag a, ExifTag b) {
                    return (a.getTagId() & 0xFFFF) - (b.getTagId() & 0xFFFF);
                }
            });
            // Out-of-line values go right after this IFD's next link, in entry order, with the
            // same sizes the first pass added.
            int dataAt = pointers[ifd] + 2 + 12 * entries.size() + 4;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            out.writeShort(entries.size());
            for (ExifTag tag : entries) {
                out.writeShort(tag.getTagId() & 0xFFFF);
                out.writeShort(tag.getDataType());
                out.writeInt(tag.getComponentCount());
                byte[] value = valueBytes(tag);
                // Values over 4 bytes are written by offset and padded to even length, as in the
                // first pass; shorter ones sit at the start of the 4-byte field and are
                // zero-filled.
                if (value.length > 4) {
                    out.writeInt(dataAt + data.size());
                    data.write(value);
                    if ((value.length & 1) == 1) {
                        data.write(0);
                    }
                } else {
                    out.write(value);
                    out.write(new byte[4 - value.length]);
                }
            }
            // Next-IFD link 0: the written chain ends at IFD0, and sub-IFDs have no next link.
            out.writeInt(0);
            data.writeTo(out);
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static ExifTag pointer(int tag, int offset) {
        // The value is a LONG holding the sub-IFD's offset; writeTiff never reads the ifd field of
        // these entries.
        return new ExifTag(tag, IFD_TYPE_0, ExifTag.TYPE_UNSIGNED_LONG, new long[]{offset});
    }

    /**
     * Size of the whole value; it decides in-entry or out-of-line storage in both passes.
     */
    private static int dataSize(ExifTag tag) {
        return ExifTag.sizeOf(tag.getDataType()) * tag.getComponentCount();
    }

    private static byte[] valueBytes(ExifTag tag) {
        // Big-endian to match the 0x4D4D header that writeTiff writes, whatever order the entries
        // were read in.
        ByteBuffer buffer = ByteBuffer.allocate(dataSize(tag)).order(ByteOrder.BIG_ENDIAN);
        Object value = tag.getValue();
        for (int i = 0; i < tag.getComponentCount(); i++) {
            switch (tag.getDataType()) {
                case ExifTag.TYPE_UNSIGNED_SHORT:
                    buffer.putShort((short) ((int[]) value)[i]);
                    break;
                case ExifTag.TYPE_LONG:
                    buffer.putInt(((int[]) value)[i]);
                    break;
                case ExifTag.TYPE_UNSIGNED_LONG:
                    // LONG is held as long[]; the cast keeps its low 32 bits, which is its full
                    // unsigned value.
                    buffer.putInt((int) ((long[]) value)[i]);
                    break;
                case ExifTag.TYPE_UNSIGNED_RATIONAL:
                case ExifTag.TYPE_RATIONAL:
                    buffer.putInt((int) ((Rational[]) value)[i].getNumerator());
                    buffer.putInt((int) ((Rational[]) value)[i].getDenominator());
                    break;
                default:
                    buffer.put(((byte[]) value)[i]);
            }
        }
        return buffer.array();
    }
}
