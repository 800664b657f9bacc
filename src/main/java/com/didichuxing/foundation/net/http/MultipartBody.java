package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A multipart/form-data request body: its named parts, each under its own header, between boundaries. */
public class MultipartBody extends HttpBody {

    private final String boundary;
    private final List<String> names;
    private final List<MultipartEntity> parts;

    private MultipartBody(Builder builder) {
        this.boundary = builder.boundary;
        this.names = new ArrayList<String>(builder.names);
        this.parts = new ArrayList<MultipartEntity>(builder.parts);
    }

    @Override
    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + boundary);
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeTo(output);
        return new ByteArrayInputStream(output.toByteArray());
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        for (int i = 0; i < parts.size(); i++) {
            MultipartEntity part = parts.get(i);
            StringBuilder header = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (part.getFilename() != null) {
                header.append("; filename=\"").append(part.getFilename()).append('"');
            }
            header.append("\r\n");
            if (part.getContentType() != null) {
                header.append("Content-Type: ").append(part.getContentType()).append("\r\n");
            }
            if (part.getTransferEncoding() != null) {
                header.append("Content-Transfer-Encoding: ").append(part.getTransferEncoding()).append("\r\n");
            }
            output.write(header.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            part.writeTo(output);
            output.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        output.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws IOException {
        for (MultipartEntity part : parts) {
            part.close();
        }
    }

    public static class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private final List<String> names = new ArrayList<String>();
        private final List<MultipartEntity> parts = new ArrayList<MultipartEntity>();

        public Builder addPart(String name, MultipartEntity part) {
            names.add(name);
            parts.add(part);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(this);
        }
    }
}
