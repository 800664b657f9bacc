package com.didichuxing.foundation.util;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the foundation kit. */
public final class IOUtil {

    private IOUtil() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
