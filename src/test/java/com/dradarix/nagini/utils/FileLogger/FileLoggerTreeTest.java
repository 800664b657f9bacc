/*
 * Plants FileLoggerTree into Timber after LogFileWriter is set up with the app context, then reads
 * back the log folder under the cache dir, where each day's lines go to a yyyy-MM-dd.log file. One
 * test checks the minimum priority filter and the line format, including an exception logged as
 * its own E line with an empty tag. The other checks that logging trims the older files so that
 * only the newest ones, up to the configured maximum, remain alongside today's.
 */
package com.dradarix.nagini.utils.FileLogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.dradarix.nagini.utils.FileLogger.writer.LogFileWriter;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTreeTest {
  private File folder;
  private File today;

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    // Initialised before any tree is planted; the folder and today's file name are computed here
    // to match the writer's naming.
    LogFileWriter.init(context);
    folder = new File(context.getCacheDir(), "logs");
    // Locale.US keeps the date digits ASCII whatever the default locale is.
    today = new File(folder,
        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
  }

  @After
  public void tearDown() {
    // Uprooted so that a tree from one test does not also log during the next.
    Timber.uprootAll();
  }

  @Test
  public void writesTheLinesFromMinPriorityOnToTodaysFile() throws Exception {
    Timber.plant(new FileLoggerTree().setMinPriority(Log.INFO));

    Timber.tag("Chat").d("below the minimum");
    Timber.tag("Chat").i("sent %d messages", 3);
    Timber.tag("Chat").e(new IllegalStateException("socket closed"), "send failed");

    // Read right after logging, so the writes are expected to be on disk by the time each log call
    // returns.
    String text = new String(Files.readAllBytes(today.toPath()), "UTF-8");
    assertTrue(text, text.contains(" I/Chat: sent 3 messages"));
    assertTrue(text, text.contains(" E/Chat: send failed"));
    // The exception gets its own line, with an empty tag after E/.
    assertTrue(text, text.contains(" E/: java.lang.IllegalStateException: socket closed"));
    assertFalse(text, text.contains("below the minimum"));
  }

  @Test
  public void keepsOnlyTheNewestMaxLogFiles() throws Exception {
    assertTrue(folder.mkdirs());
    // Three old files plus today's make four; with a maximum of 2, only the newest old file and
    // today's remain.
    for (String day : new String[] { "2020-01-01", "2020-01-02", "2020-01-03" }) {
      assertTrue(new File(folder, day + ".log").createNewFile());
    }
    Timber.plant(new FileLoggerTree().setMaxLogFiles(2));

    // Logging once creates today's file; the listing afterwards shows the two older files removed.
    Timber.w("first line of the day");

    String[] left = folder.list();
    Arrays.sort(left);
    assertArrayEquals(new String[] { "2020-01-03.log", today.getName() }, left);
  }
}
