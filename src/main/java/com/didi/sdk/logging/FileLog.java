/*
 * write formats one line of timestamp, level, tag and message, plus the stack trace when a
 * throwable is given. It picks the target file through current, appends the line, and then calls
 * trim to hold the total size. The synchronized write is the only entry, and it also guards the
 * two SimpleDateFormat fields, which keep state and must not be used from two threads at once. The
 * lock belongs to one instance, so two FileLog objects on the same folder do not wait for each
 * other.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The file log of LoggerConfig: lines go to logback-yyyy-MM-dd<n>.log in the log folder; a file
 * that would pass maxFileSize is followed by <n+1>, and when all the files pass totalFileSize the
 * oldest are deleted.
 */
final class FileLog {
    private final File dir;
    private final long maxFileSize;
    private final long totalFileSize;
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    FileLog(LoggerConfig config) {
        dir = config.getLogDir();
        maxFileSize = config.getMaxFileSize();
        totalFileSize = config.getTotalFileSize();
    }

    synchronized void write(String level, String tag, String message, Throwable throwable) {
        Date now = new Date();
        StringBuilder line = new StringBuilder(time.format(now)).append(' ').append(level).append(' ')
                .append(tag).append(": ").append(message).append('\n');
        if (throwable != null) {
            line.append(Log.getStackTraceString(throwable)).append('\n');
        }
        // The line is encoded before the file is chosen, because the size test in current counts
        // UTF-8 bytes, not characters.
        byte[] bytes = line.toString().getBytes(StandardCharsets.UTF_8);
        // If the folder is missing and cannot be made, the line is dropped without any log.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The day comes from the line's own timestamp, so the first line after midnight starts the
        // new day's files at number 1.
        File file = current(day.format(now), bytes.length);
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        } catch (IOException e) {
            Log.w("FileLog", "cannot write " + file, e);
            return;
        }
        // Reached only after a successful write; a failed write returns before any trimming.
        trim();
    }

    /** The day's newest file, or the next one when this line would take it past maxFileSize. */
    private File current(String date, int length) {
        // Starts at 1, so the first file of a day is number 1; the highest number found on disk
        // for that day wins.
        int counter = 1;
        for (String n : dir.list()) {
            if (n.startsWith("logback-" + date) && n.endsWith(".log")) {
                counter = Math.max(counter, counter(n));
            }
        }
        File file = new File(dir, name(date, counter));
        // A new number is taken only when the newest file already has content and the line would
        // push it past maxFileSize. An empty file always takes the line, even one larger than the
        // limit. Example: a limit of 100, a file at 90 bytes and a 20-byte line give 110 > 100, so
        // the line goes to counter + 1.
        if (file.exists() && file.length() > 0 && file.length() + length > maxFileSize) {
            file = new File(dir, name(date, counter + 1));
        }
        return file;
    }

    private static String name(String date, int counter) {
        return "logback-" + date + counter + ".log";
    }

    private static int counter(String name) {
        // Index 18 is the length of "logback-" plus the ten-character date, and the last 4
        // characters are ".log"; the digits in between are parsed, e.g. 12 from a name ending in
        // 12.log.
        return Integer.parseInt(name.substring(18, name.length() - 4));
    }

    /** Oldest first: by day, then by the file's number within the day. */
    static final Comparator<File> OLDEST_FIRST = Comparator.comparing((File f) -> f.getName().substring(8, 18))
            .thenComparingInt(f -> counter(f.getName()));

    private void trim() {
        File[] files = dir.listFiles((d, n) -> n.startsWith("logback-") && n.endsWith(".log"));
        if (files == null) {
            return;
        }
        List<File> oldestFirst = new ArrayList<>(Arrays.asList(files));
        Collections.sort(oldestFirst, OLDEST_FIRST);
        long total = 0;
        for (File file : oldestFirst) {
            total += file.length();
        }
        // Deletes from the oldest while the total is over totalFileSize, but never the newest
        // file, so the file just written stays even if it alone passes the limit. Example: three
        // files of 30 with a limit of 50 give 90, then 60, then 30, and the loop stops.
        for (int i = 0; i < oldestFirst.size() - 1 && total > totalFileSize; i++) {
            total -= oldestFirst.get(i).length();
            oldestFirst.get(i).delete();
        }
    }
}
