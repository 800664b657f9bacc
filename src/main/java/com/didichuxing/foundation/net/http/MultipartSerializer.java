package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.Serializer;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes the body parameters of a call as a multipart/form-data body: bytes as a binary file part
 * under the parameter's name, a MultipartEntity as it is, anything else as a text field.
 */
public class MultipartSerializer implements Serializer<Map<String, Object>> {

    @Override
    public InputStream serialize(Map<String, Object> fields) throws IOException {
        return toBody(fields).getContent();
    }

    /** The body with its boundary, which the request's Content-Type has to name. */
    public MultipartBody toBody(Map<String, Object> fields) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            if (value instanceof MultipartEntity) {
                builder.addPart(field.getKey(), (MultipartEntity) value);
            } else if (value instanceof byte[]) {
                builder.addPart(field.getKey(), new Part((byte[]) value, MimeType.APPLICATION_OCTET_STREAM, field.getKey(), "binary"));
            } else if (value != null) {
                byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                builder.addPart(field.getKey(), new Part(text, MimeType.parse("text/plain; charset=utf-8"), null, null));
            }
        }
        return builder.build();
    }

    private static final class Part extends MultipartEntity {
        private final byte[] content;
        private final MimeType type;
        private final String filename;
        private final String transferEncoding;

        Part(byte[] content, MimeType type, String filename, String transferEncoding) {
            this.content = content;
            this.type = type;
            this.filename = filename;
            this.transferEncoding = transferEncoding;
        }

        @Override
        public MimeType getContentType() {
            return type;
        }

        @Override
        public Charset getCharset() {
            return type.getCharset();
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(content);
        }

        @Override
        public void writeTo(OutputStream output) throws IOException {
            output.write(content);
        }

        @Override
        public long getContentLength() {
            return content.length;
        }

        @Override
        public void close() {
        }

        @Override
        public String getFilename() {
            return filename;
        }

        @Override
        public String getTransferEncoding() {
            return transferEncoding;
        }
    }
}
