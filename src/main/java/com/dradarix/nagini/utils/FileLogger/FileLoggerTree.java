/*
 * A Timber tree that drops log calls below a minimum priority and passes the rest to
 * LogFileWriter. At ERROR and WARN it also writes any attached throwable. The file count and
 * storage type are static, so the static getters return whatever the most recent instance set, for
 * the whole process. The constructor resets both to 7 and CACHE, so call the setters after
 * constructing the tree.
 */
package com.dradarix.nagini.utils.FileLogger;

import android.util.Log;

import com.dradarix.nagini.utils.FileLogger.writer.LogFileWriter;

import timber.log.Timber;

public class FileLoggerTree extends Timber.Tree {

  private int minPriority = Log.DEBUG;
  private static int maxLogFiles;
  private static StorageType storageType;

  public FileLoggerTree() {
    maxLogFiles = 7;
    storageType = StorageType.CACHE;
  }

  public static int getMaxLogFiles() {
    return maxLogFiles;
  }

  public static StorageType getStorageType() {
    return storageType;
  }

  public FileLoggerTree setMinPriority(int priority) {
    this.minPriority = priority;
    return this;
  }

  public FileLoggerTree setMaxLogFiles(int count) {
    maxLogFiles = count;
    return this;
  }

  public FileLoggerTree setStorageType(StorageType storageType) {
    FileLoggerTree.storageType = storageType;
    return this;
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable t) {
    // Calls below the threshold are ignored before anything is written; with the DEBUG default,
    // VERBOSE calls are dropped.
    if (priority < minPriority) {
      return;
    }

    LogFileWriter.write(priority, tag, message);
    // A throwable at any other priority, such as INFO, is not written; only the message is.
    if (t != null) {
      if (priority == Log.ERROR) {
        LogFileWriter.writeError(t);
      } else if (priority == Log.WARN) {
        LogFileWriter.writeWarning(t);
      }
    }
  }

  public enum StorageType {
    CACHE,
    STORAGE
  }
}
