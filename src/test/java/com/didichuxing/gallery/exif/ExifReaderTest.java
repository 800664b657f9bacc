/*
 * Tests EXIF handling on a tiny in-memory JPEG. readExifOrientation should give 90 for the turned
 * photo, and 0 rather than an exception when the IFD offset or a component count is corrupted. The
 * write test replaces the photo's EXIF with a single user-comment tag, then checks that reading it
 * back yields only that tag and no orientation.
 */
package com.didichuxing.gallery.exif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didichuxing.gallery.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExifReaderTest {

    /** A JPEG of a photo taken turned (orientation 6), its EXIF data little-endian. */
    private static final byte[] TURNED_PHOTO = bytes(
            0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
            'I', 'I', 0x2A, 0x00, 0x08, 0x00, 0x00, 0x00,
            0x01, 0x00, 0x12, 0x01, 0x03, 0x00, 0x01, 0x00, 0x00, 0x00, 0x06, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0xFF, 0xD9);

    /**
     * The cast keeps the low 8 bits, so 0xFF becomes the byte -1 and a char like 'E' its ASCII
     * code. This lets the table be written as plain ints without a cast on each.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void aTurnedPhotoIsReadAsNinetyDegreesAndBrokenExifAsNone() {
        assertEquals(90, CameraHelper.readExifOrientation(new ByteArrayInputStream(TURNED_PHOTO)));

        // Each case corrupts its own clone, so the shared constant stays intact for the other
        // cases and the other test.
        byte[] broken = TURNED_PHOTO.clone();
        broken[16] = 0x7F; // IFD0 offset far past the segment
        assertEquals(0, CameraHelper.readExifOrientation(new ByteArrayInputStream(broken)));

        byte[] huge = TURNED_PHOTO.clone();
        huge[26] = (byte) 0xFF; // the orientation entry claims 0x7FFFFFFF components
        huge[27] = (byte) 0xFF;
        huge[28] = (byte) 0xFF;
        huge[29] = 0x7F;
        // The reader must report 0 here instead of throwing.
        assertEquals(0, CameraHelper.readExifOrientation(new ByteArrayInputStream(huge)));
    }

    @Test
    public void aWrittenCommentReplacesTheOldEntriesAndReadsBack() throws Exception {
        // The same bytes are compared after the round trip, so the text is encoded once, as
        // US-ASCII, and kept.
        byte[] comment = "UNICODE\0[{\"id\":274}]".getBytes("US-ASCII");
        ExifReader writer = new ExifReader();
        // The only tag given is the user comment in the EXIF IFD; the write test expects the old
        // entries to be replaced by it.
        writer.setTags(Collections.singletonList(writer.buildTag(ExifReader.TAG_USER_COMMENT, ExifReader.IFD_TYPE_EXIF, comment)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.writeExif(TURNED_PHOTO, out);
        byte[] written = out.toByteArray();
        // The output must still end in the JPEG end marker's last byte. The "& 0xFF" turns the
        // signed byte into 0..255, so it can equal 0xD9.
        assertEquals(0xD9, written[written.length - 1] & 0xFF);

        ExifReader reader = new ExifReader();
        reader.readExif(new ByteArrayInputStream(written));
        List<ExifTag> tags = reader.getAllTags();
        // Exactly one tag is read back: the input's orientation entry does not survive the write.
        assertEquals(1, tags.size());
        assertEquals(ExifReader.TAG_USER_COMMENT, tags.get(0).getTagId());
        assertEquals(ExifReader.IFD_TYPE_EXIF, tags.get(0).getIfd());
        assertEquals(ExifTag.TYPE_UNDEFINED, tags.get(0).getDataType());
        assertArrayEquals(comment, (byte[]) tags.get(0).getValue());
        // A tag that is absent reads as null, not 0.
        assertNull(reader.getTagIntValue(ExifReader.TAG_ORIENTATION));
    }
}
