/*
 * Runs one request through the client's interceptors and then OkHttp. execute builds a Chain at
 * index 0, and each Chain hands the request to the interceptor at its index along with a Chain one
 * step further on. The Chain past the last interceptor calls send, which converts the request for
 * OkHttp, runs it and converts the response back. cancel shares the canceled flag and the current
 * OkHttp call with send across threads, which is why both fields are volatile.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/** One HTTP call of an HttpRpcClient, through the client's interceptors in the order added. */
public class HttpRpc implements Rpc<HttpRpcRequest, HttpRpcResponse> {

    private final HttpRpcClient client;
    private final HttpRpcRequest request;
    private volatile Call call;
    private volatile boolean canceled;

    HttpRpc(HttpRpcClient client, HttpRpcRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public HttpRpcRequest getRequest() {
        return request;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        // Example: with interceptors A and B, A gets Chain(1), whose proceed calls B with
        // Chain(2). Chain(2).proceed then reaches send with whatever request B passed on.
        return new Chain(0, request).proceed(request);
    }

    /** Runs on one of the client's workers; the callback is called there. */
    @Override
    public void enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
        client.okHttpClient.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                HttpRpcResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    HttpRpcResponse send(HttpRpcRequest sent) throws IOException {
        // A cancel before sending stops the call here. A cancel during the call reaches OkHttp
        // through the call field, which is set just below.
        if (canceled) {
            throw new IOException("Canceled");
        }
        call = client.okHttpClient.newCall(OkHttpConversion.toOkHttp(sent));
        return OkHttpConversion.fromOkHttp(sent, call.execute());
    }

    private final class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final int index;
        private final HttpRpcRequest current;

        Chain(int index, HttpRpcRequest current) {
            this.index = index;
            this.current = current;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return current;
        }

        @Override
        public HttpRpcResponse proceed(HttpRpcRequest next) throws IOException {
            List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors = client.interceptors;
            if (index == interceptors.size()) {
                return send(next);
            }
            return interceptors.get(index).intercept(new Chain(index + 1, next));
        }
    }

    /** Callback of an HTTP call. */
    public interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }
}
