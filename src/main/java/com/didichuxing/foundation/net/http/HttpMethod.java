package com.didichuxing.foundation.net.http;

/** The HTTP methods; those of permitsBody send a body. */
public enum HttpMethod {
    GET(false),
    HEAD(false),
    DELETE(false),
    POST(true),
    PUT(true),
    PATCH(true);

    private final boolean permitsBody;

    HttpMethod(boolean permitsBody) {
        this.permitsBody = permitsBody;
    }

    public boolean permitsBody() {
        return permitsBody;
    }
}
