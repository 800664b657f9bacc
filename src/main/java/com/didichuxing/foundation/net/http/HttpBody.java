/*
 * A request body whose concrete instances come from newInstance. Text is encoded to bytes in the
 * charset named by the media type, or in UTF-8 when it names none. The bytes are then wrapped in a
 * body that reports their exact length and gives a fresh stream on each getContent. Subclasses
 * that override only getContent report a length of -1.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A request body. newInstance makes one of bytes or text (in the type's charset, else UTF-8). */
public abstract class HttpBody implements HttpEntity {

    public static HttpBody newInstance(String contentType, String content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(MimeType contentType, String content) {
        // Example: with "text/plain; charset=ISO-8859-1", "é" becomes one byte, while with
        // "application/json" and no charset it becomes two UTF-8 bytes.
        Charset charset = contentType.getCharset() != null ? contentType.getCharset() : StandardCharsets.UTF_8;
        return newInstance(contentType, content.getBytes(charset));
    }

    public static HttpBody newInstance(String contentType, byte[] content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(final MimeType contentType, final byte[] content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() {
                // A new stream on every call, so writeTo can run more than once over the same
                // body.
                return new ByteArrayInputStream(content);
            }

            @Override
            public long getContentLength() {
                return content.length;
            }
        };
    }

    @Override
    public Charset getCharset() {
        return getContentType() == null ? null : getContentType().getCharset();
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // Only the content stream is closed here; the output stays open for the caller that owns
        // it.
        try (InputStream input = getContent()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
    }

    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public void close() throws IOException {
    }
}
