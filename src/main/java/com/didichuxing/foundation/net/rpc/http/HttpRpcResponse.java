package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;

import java.util.List;

/** An HTTP response: status, reason, headers and the body (read it once, then close it). */
public class HttpRpcResponse {

    private final HttpRpcRequest request;
    private final int status;
    private final String reason;
    private final List<String[]> headers;
    private final HttpEntity entity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<String[]> headers, HttpEntity entity) {
        this.request = request;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.entity = entity;
    }

    public HttpRpcRequest getRequest() {
        return request;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    /** A 2xx status. */
    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    /** Each header as {name, value}. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
