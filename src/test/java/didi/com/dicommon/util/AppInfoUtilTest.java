/*
 * Checks AppInfoUtil.getChannelId by writing a small zip to a temporary file, pointing the
 * application's sourceDir at it and reading the channel back. One test puts an APK Signing Block
 * holding a channel JSON pair just before the zip's central directory and expects the "channel"
 * value; the other uses the plain zip and expects "0".
 */
package didi.com.dicommon.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilTest {

    /**
     * The ID the channel pair is stored under in the signing block.
     */
    private static final int CHANNEL_BLOCK_ID = 1903654775;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A one-entry zip with no archive comment, so its end-of-central-directory record is exactly
     * its last 22 bytes.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The zip with an APK Signing Block, holding the channel pair, put before its central directory. */
    private static byte[] apkWithChannel(String channelJson) throws Exception {
        byte[] zip = zip();
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // With no comment, the end record starts 22 bytes from the end; offset 16 within it holds
        // the central directory's start.
        int eocd = zip.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        byte[] value = channelJson.getBytes(StandardCharsets.UTF_8);
        // A pair is an 8-byte length, a 4-byte ID and the value. For the 33-byte JSON in the first
        // test that is 45 bytes, and the block is 8 + 45 + 8 + 16 = 77 bytes.
        int pairs = 8 + 4 + value.length;
        int blockSize = 8 + pairs + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(blockSize).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields hold the block size minus the leading 8-byte field, 69 for the 77-byte
        // block.
        block.putLong(blockSize - 8);
        // The pair's length, 37 for a 33-byte value, counts the ID and the value but not the
        // length field itself.
        block.putLong(4 + value.length).putInt(CHANNEL_BLOCK_ID).put(value);
        block.putLong(blockSize - 8);
        // The 16-byte magic that ends an APK Signing Block.
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(zip.length + blockSize).order(ByteOrder.LITTLE_ENDIAN);
        // The entries up to the central directory are copied, then the block, then the central
        // directory and end record, all shifted by blockSize.
        apk.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // The end record now starts blockSize bytes later, and its central directory offset is
        // rewritten to the shifted start, cdOffset + blockSize.
        apk.putInt(eocd + blockSize + 16, cdOffset + blockSize);
        return apk.array();
    }

    private String channelOf(byte[] apk) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), apk);
        Application app = RuntimeEnvironment.getApplication();
        // The test relies on getChannelId reading the file at sourceDir.
        app.getApplicationInfo().sourceDir = file.getAbsolutePath();
        return AppInfoUtil.getChannelId(app);
    }

    @Test
    public void channelComesFromTheApkSigningBlock() throws Exception {
        assertEquals("store_a", channelOf(apkWithChannel("{\"channel\":\"store_a\",\"extra\":\"x\"}")));
    }

    @Test
    public void apkWithoutChannelGivesTheDefault() throws Exception {
        // With no signing block in the file, the default channel "0" is expected.
        assertEquals("0", channelOf(zip()));
    }
}
