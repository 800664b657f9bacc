package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.Reader;

/** Reads streams whole. */
public final class Streams {

    private Streams() {
    }

    /** All the characters that the reader gives, then closes it. */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }
}
