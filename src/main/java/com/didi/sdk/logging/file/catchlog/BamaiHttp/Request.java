/*
 * Immutable description of one HTTP call that BamaiHttpClient sends, assembled through Builder.
 * Builder starts as a GET with an empty header set, post(...) switches the method and stores
 * either a multipart form or a raw parameter string, and build() requires a non-empty url.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import android.text.TextUtils;

import com.didi.sdk.logging.file.httpmime.MultipartForm;

public final class Request {
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";

    /**
     * 默认超时时间
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;

    /**
     * Package-private, so BamaiHttpClient reads these fields directly.
     */
    final String url;
    final String method;
    /**
     * Non-null when built through Builder; in BamaiHttpClient only post() copies these onto the
     * connection.
     */
    final Headers headers;
    // for http post
    final MultipartForm body;
    /**
     * Raw string payload for POST, sent only when body is null.
     */
    final String postParams;

    /**
     * The Headers object is shared with the builder rather than copied, so header() calls made
     * after build() also reach this Request.
     */
    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        this.postParams = builder.postParams;
    }

    public static class Builder {
        String url;
        String method = HTTP_GET;
        Headers headers;
        MultipartForm body;
        String postParams;

        public Builder() {
            headers = new Headers();
        }

        public Builder url(String url) {
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }


        public Builder header(String field, String value) {
            headers.put(field, value);
            return this;
        }

        public Builder get() {
            this.method = HTTP_GET;
            return this;
        }

        /**
         * Either post overload sets the method to POST. Calling both leaves both payloads set, and
         * the client then sends only the form.
         */
        public Builder post(MultipartForm form) {
            if (form == null) {
                throw new IllegalArgumentException(" must have a request body.");
            }
            this.method = HTTP_POST;
            body = form;
            return this;
        }

        public Builder post(String postParams) {
            // Null or empty strings are rejected, so a POST built this way always has a payload.
            if (TextUtils.isEmpty(postParams)) {
                throw new IllegalArgumentException("postParams is empty");
            }
            this.method = HTTP_POST;
            this.postParams = postParams;
            return this;
        }

        public Request build() {
            // Checked again because calling url() is optional; a builder whose url() was never
            // called fails here.
            if (TextUtils.isEmpty(url)) {
                throw new NullPointerException("url == null");
            }
            return new Request(this);
        }
    }
}
