package com.didichuxing.gallery.exif;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

/**
 * One EXIF entry: its id (the IFD in the high 16 bits, the TIFF tag in the low ones), its IFD, its
 * TIFF data type and its value: byte[] for BYTE, ASCII and UNDEFINED, int[] for SHORT and SLONG,
 * long[] for LONG, Rational[] for RATIONAL and SRATIONAL.
 */
public class ExifTag {

    public static final short TYPE_UNSIGNED_BYTE = 1;
    public static final short TYPE_ASCII = 2;
    public static final short TYPE_UNSIGNED_SHORT = 3;
    public static final short TYPE_UNSIGNED_LONG = 4;
    public static final short TYPE_UNSIGNED_RATIONAL = 5;
    public static final short TYPE_UNDEFINED = 7;
    public static final short TYPE_LONG = 9;
    public static final short TYPE_RATIONAL = 10;

    private final int tagId;
    private final int ifd;
    private final short dataType;
    private final Object value;

    ExifTag(int tagId, int ifd, short dataType, Object value) {
        this.tagId = tagId;
        this.ifd = ifd;
        this.dataType = dataType;
        this.value = value;
    }

    /** The size in bytes of one component of a TIFF type; 0 for a type that is not known. */
    static int sizeOf(short type) {
        switch (type) {
            case TYPE_UNSIGNED_BYTE:
            case TYPE_ASCII:
            case TYPE_UNDEFINED:
                return 1;
            case TYPE_UNSIGNED_SHORT:
                return 2;
            case TYPE_UNSIGNED_LONG:
            case TYPE_LONG:
                return 4;
            case TYPE_UNSIGNED_RATIONAL:
            case TYPE_RATIONAL:
                return 8;
            default:
                return 0;
        }
    }

    public int getTagId() {
        return tagId;
    }

    public int getIfd() {
        return ifd;
    }

    public short getDataType() {
        return dataType;
    }

    public int getComponentCount() {
        return Array.getLength(value);
    }

    public Object getValue() {
        return value;
    }

    /** The component at index of a rational tag; null for a tag of another type. */
    public Rational getRational(long index) {
        return value instanceof Rational[] ? ((Rational[]) value)[(int) index] : null;
    }

    /** Text up to the first NUL for byte values; the components joined by "," otherwise. */
    public String getValueAsString() {
        if (value instanceof byte[]) {
            String text = new String((byte[]) value, StandardCharsets.US_ASCII);
            int end = text.indexOf('\0');
            return end < 0 ? text : text.substring(0, end);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getComponentCount(); i++) {
            text.append(i == 0 ? "" : ",").append(Array.get(value, i));
        }
        return text.toString();
    }
}
