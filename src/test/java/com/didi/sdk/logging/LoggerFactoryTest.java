/*
 * Checks file logging set up through LoggerFactory: lines land in size-capped rolling files in the
 * configured folder, and nothing is written while file logging is off. Configuration is global, so
 * tearDown re-initialises with the default builder, and each test uses its own temporary folder.
 */
package com.didi.sdk.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoggerFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Resets the factory to the default config so that a later test does not log into this
        // test's removed temporary folder.
        LoggerFactory.init(RuntimeEnvironment.getApplication(), new LoggerConfig.Builder().build());
    }

    /**
     * Sums the lengths of the given files to check the total cap.
     */
    private static long total(File[] files) {
        long sum = 0;
        for (File file : files) {
            sum += file.length();
        }
        return sum;
    }

    @Test
    public void linesGoToRollingFilesThatStayUnderTheTotal() throws Exception {
        File dir = folder.newFolder("tlog");
        LoggerFactory.init(RuntimeEnvironment.getApplication(), new LoggerConfig.Builder()
                .fileLogEnabled(true).logDir(dir).maxFileSize(300).totalFileSize(700).build());
        Logger logger = LoggerFactory.getLogger("push");

        logger.info("connected to %s", "127.0.0.1");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // One file so far, named with the date followed by the index 1.
        assertTrue(files[0].getName().matches("logback-\\d{4}-\\d{2}-\\d{2}1\\.log"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(" I push: connected to 127.0.0.1"));

        // Forty warnings exceed 300 bytes, which forces rollover and, under the total cap, removal
        // of older files.
        for (int i = 0; i < 40; i++) {
            logger.warn("message number %d of the rolling check", i);
        }
        files = dir.listFiles();
        Arrays.sort(files, FileLog.OLDEST_FIRST);
        assertTrue(files.length > 1);
        for (File file : files) {
            assertTrue(file.length() <= 300);
        }
        assertTrue(total(files) <= 700);
        String newest = new String(Files.readAllBytes(files[files.length - 1].toPath()), StandardCharsets.UTF_8);
        // The newest file holds the last message; the trailing space keeps "39" from matching a
        // longer number.
        assertTrue(newest.contains("message number 39 "));
    }

    @Test
    public void withTheFileLogOffNothingIsWritten() throws Exception {
        File dir = folder.newFolder("off");
        // The default builder leaves file logging off, so even an error with an exception writes
        // no file.
        LoggerFactory.init(RuntimeEnvironment.getApplication(), new LoggerConfig.Builder().logDir(dir).build());
        LoggerFactory.getLogger("push").error("lost", new IllegalStateException("x"));
        assertFalse(dir.listFiles().length > 0);
    }
}
