/*
 * An immutable request made through its Builder: build checks that a URL is set, and the
 * constructor copies the header list so the request does not change when the builder does.
 * newBuilder goes the other way, starting a builder from every field. This is how a changed
 * request can be made and passed on to chain.proceed.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An HTTP request: URL, method, headers (in order, a name may repeat) and body. */
public class HttpRpcRequest {

    private final String url;
    private final HttpMethod method;
    /**
     * Headers are kept as name and value pairs in a list rather than a map, so their order and any
     * repeated names survive. The pair arrays are shared between copies, not duplicated.
     */
    private final List<String[]> headers;
    private final HttpBody body;

    HttpRpcRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = Collections.unmodifiableList(new ArrayList<String[]>(builder.headers));
        body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    /** Each header as {name, value}. */
    public List<String[]> getHeaders() {
        return headers;
    }

    /** The first value of the header name (case ignored); null when there is none. */
    public String getHeader(String name) {
        // A linear scan from the front, so with "Accept: a" followed by "accept: b" the result is
        // "a".
        for (String[] header : headers) {
            if (header[0].equalsIgnoreCase(name)) {
                return header[1];
            }
        }
        return null;
    }

    public HttpBody getEntity() {
        return body;
    }

    public Builder newBuilder() {
        // The pairs are added to the new builder's own list, so headers added there leave this
        // request's list untouched.
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers.addAll(headers);
        builder.body = body;
        return builder;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static class Builder {
        private String url;
        /**
         * The default is GET with no body, which setMethod's rules allow, so a builder given only
         * a URL builds a GET.
         */
        private HttpMethod method = HttpMethod.GET;
        private final List<String[]> headers = new ArrayList<String[]>();
        private HttpBody body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A body only for the methods that send one (POST, PUT, PATCH), and one is needed there. */
        public Builder setMethod(HttpMethod method, HttpBody body) {
            // Example: setMethod(POST, null) and setMethod(GET, body) both throw, while
            // setMethod(DELETE, null) passes.
            if (method.permitsBody() && body == null) {
                throw new IllegalArgumentException(method + " needs a body");
            }
            if (!method.permitsBody() && body != null) {
                throw new IllegalArgumentException(method + " takes no body");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        public Builder post(String url, HttpBody body) {
            return setUrl(url).setMethod(HttpMethod.POST, body);
        }

        public Builder put(String url, HttpBody body) {
            return setUrl(url).setMethod(HttpMethod.PUT, body);
        }

        public Builder patch(String url, HttpBody body) {
            return setUrl(url).setMethod(HttpMethod.PATCH, body);
        }

        public HttpRpcRequest build() {
            // Only the presence of a URL is checked here, not its form.
            if (url == null) {
                throw new IllegalStateException("No URL");
            }
            return new HttpRpcRequest(this);
        }
    }
}
