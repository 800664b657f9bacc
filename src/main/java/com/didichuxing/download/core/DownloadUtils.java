/*
 * Static helpers for the downloader: a network check, readable sizes for log lines, and closing
 * streams while swallowing any IOException.
 */
package com.didichuxing.download.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/** Helpers of the downloader. */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    @SuppressWarnings("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager and no active network both read as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The size in B, KB or MB, for the log. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // Example: 1536 bytes gives 1.5KB. Locale.US keeps the dot as the decimal separator.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }

    /**
     * Null is skipped, and an IOException from close is dropped, so this can sit in a finally
     * block without throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
