/*
 * Abstracts one request for a byte range of a URL: a factory creates it, connect sends it, and
 * then the status and body are read.
 */
package com.didichuxing.download.task;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadConnection {

    int getContentLength();

    void connect(boolean header) throws IOException;

    boolean isSuccessful();

    InputStream getInputStream() throws IOException;

    void close();

    interface ConnectionFactory {
        DownloadConnection create(String url, long start, long end);
    }
}
