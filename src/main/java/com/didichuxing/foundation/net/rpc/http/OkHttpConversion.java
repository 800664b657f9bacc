/*
 * Converts the kit's HTTP requests into OkHttp requests and OkHttp responses back into
 * HttpRpcResponses. toOkHttp copies the URL, method, headers and a body that OkHttp pulls from the
 * HttpBody when it sends. fromOkHttp pairs the response with the request that asked for it and
 * wraps OkHttp's body without reading it.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/** Hands HttpRpcRequests to OkHttp and its responses back. */
final class OkHttpConversion {

    private OkHttpConversion() {
    }

    static Request toOkHttp(HttpRpcRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (String[] header : request.getHeaders()) {
            // addHeader keeps repeats of a name, so two entries for one header are both sent.
            builder.addHeader(header[0], header[1]);
        }
        final HttpBody body = request.getEntity();
        RequestBody requestBody = null;
        if (body != null) {
            // MediaType.parse gives null for text it cannot read.
            final MediaType type = body.getContentType() == null ? null : MediaType.parse(body.getContentType().toString());
            requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    // OkHttp reads -1 as an unknown length.
                    return body.getContentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            };
        }
        // OkHttp rejects a null body for POST and a non-null body for GET, so the entity must
        // match the method; the enum's name, such as "GET", is the method string.
        return builder.method(request.getMethod().name(), requestBody).build();
    }

    static HttpRpcResponse fromOkHttp(HttpRpcRequest request, Response response) {
        List<String[]> headers = new ArrayList<String[]>();
        for (int i = 0; i < response.headers().size(); i++) {
            // Reading by index keeps the wire order and repeated names, such as several Set-Cookie
            // lines.
            headers.add(new String[]{response.headers().name(i), response.headers().value(i)});
        }
        final ResponseBody body = response.body();
        // An OkHttp body can be consumed only once, so getContent and writeTo exclude each other,
        // and close frees the connection.
        HttpEntity entity = body == null ? null : new HttpEntity() {
            @Override
            public MimeType getContentType() {
                MediaType type = body.contentType();
                return type == null ? null : MimeType.parse(type.toString());
            }

            @Override
            public Charset getCharset() {
                MediaType type = body.contentType();
                return type == null ? null : type.charset();
            }

            @Override
            public InputStream getContent() {
                return body.byteStream();
            }

            @Override
            public void writeTo(OutputStream output) throws IOException {
                // bytes() reads the whole body into memory before anything is written.
                output.write(body.bytes());
            }

            @Override
            public long getContentLength() {
                return body.contentLength();
            }

            @Override
            public void close() {
                body.close();
            }
        };
        return new HttpRpcResponse(request, response.code(), response.message(), headers, entity);
    }
}
