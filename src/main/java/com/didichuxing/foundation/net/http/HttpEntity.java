package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** The content of a request or a response, of a media type. */
public interface HttpEntity extends Closeable {

    MimeType getContentType();

    Charset getCharset();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream output) throws IOException;

    /** -1 where unknown. */
    long getContentLength();
}
