/*
 * Appends each entry as a timed line to the current day's file in a folder chosen by
 * FileLoggerTree's storage type, creating the folder as needed. append is synchronized, so
 * concurrent writers neither interleave lines nor race the cleanup. When a write creates a new
 * file, the oldest .log files beyond FileLoggerTree.getMaxLogFiles() are deleted. Until init runs,
 * every write is silently dropped.
 */
package com.dradarix.nagini.utils.FileLogger.writer;

import android.content.Context;
import android.util.Log;

import com.dradarix.nagini.utils.FileLogger.FileLoggerTree;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Writes FileLoggerTree's entries to one file a day (yyyy-MM-dd.log) in the "logs" folder of the
 * cache or of the app's external files, as FileLoggerTree.getStorageType() says, and keeps the
 * newest FileLoggerTree.getMaxLogFiles() files. Nothing is written before init.
 */
public final class LogFileWriter {
  private static final String FOLDER = "logs";
  private static Context appContext;

  private LogFileWriter() {
  }

  public static void init(Context context) {
    // Keeps the application context, so no Activity is held after init.
    appContext = context.getApplicationContext();
  }

  public static void write(int priority, String tag, String message) {
    append(priority, tag, message, null);
  }

  public static void writeError(Throwable t) {
    append(Log.ERROR, null, null, t);
  }

  public static void writeWarning(Throwable t) {
    append(Log.WARN, null, null, t);
  }

  private static synchronized void append(int priority, String tag, String message, Throwable t) {
    File folder = folder();
    // The entry is dropped when there is no context or no base directory, or when the folder
    // cannot be created.
    if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
      return;
    }
    Date now = new Date();
    File file = new File(folder,
        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
    // Checked before the writer opens, because opening in append mode creates the file.
    boolean newFile = !file.exists();
    try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
      // A line looks like "14:03:07.125 E/Tag: message"; entries from a Throwable have an empty
      // tag, followed by the stack trace.
      out.print(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now));
      out.print(' ');
      out.print(letter(priority));
      out.print('/');
      out.print(tag != null ? tag : "");
      out.print(": ");
      if (t != null) {
        t.printStackTrace(out);
      } else {
        out.println(message);
      }
    } catch (IOException e) {
      // A failed write is only logged to logcat; the caller never sees it.
      Log.e("LogFileWriter", "cannot write " + file, e);
    }
    if (newFile) {
      // Cleanup runs only when this call created the file, so at most once for each new file.
      dropOldFiles(folder);
    }
  }

  private static File folder() {
    if (appContext == null) {
      return null;
    }
    // The external files dir is null when shared storage is unavailable, and the entry is then
    // dropped.
    File base = FileLoggerTree.getStorageType() == FileLoggerTree.StorageType.STORAGE
        ? appContext.getExternalFilesDir(null) : appContext.getCacheDir();
    return base == null ? null : new File(base, FOLDER);
  }

  /** The file names sort by date, so the first ones are the oldest. */
  private static void dropOldFiles(File folder) {
    // Only names ending in .log are counted.
    File[] files = folder.listFiles((dir, name) -> name.endsWith(".log"));
    if (files == null) {
      return;
    }
    Arrays.sort(files);
    // Keeps the last getMaxLogFiles() after sorting: with 9 files and a maximum of 7, i runs over
    // 0 and 1, deleting the two oldest; a maximum at or above the count deletes nothing.
    for (int i = 0; i < files.length - FileLoggerTree.getMaxLogFiles(); i++) {
      files[i].delete();
    }
  }

  private static char letter(int priority) {
    switch (priority) {
      case Log.VERBOSE: return 'V';
      case Log.DEBUG: return 'D';
      case Log.INFO: return 'I';
      case Log.WARN: return 'W';
      case Log.ERROR: return 'E';
      // Any priority outside the five levels, such as Log.ASSERT, is written as A.
      default: return 'A';
    }
  }
}
