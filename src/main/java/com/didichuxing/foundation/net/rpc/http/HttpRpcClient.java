/*
 * Wraps an OkHttpClient together with an unmodifiable list of interceptors; HttpRpc reads both
 * fields directly when sending. A builder starts either empty or from an existing client. From a
 * client, OkHttp's newBuilder carries over its settings and the interceptor list is copied, so
 * changes to the builder leave the original client unaffected.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/** The HTTP(S) client, over OkHttp; its builders share its connections and workers. */
public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {

    final OkHttpClient okHttpClient;
    final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors;

    HttpRpcClient(OkHttpClient okHttpClient, List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors) {
        this.okHttpClient = okHttpClient;
        // The copy taken at build time means that later addInterceptor calls on the same builder
        // do not reach clients already built.
        this.interceptors = Collections.unmodifiableList(new ArrayList<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>>(interceptors));
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        return new HttpRpc(this, request);
    }

    public static class Builder implements RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {
        private final OkHttpClient.Builder okHttp;
        private final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors;

        public Builder() {
            okHttp = new OkHttpClient.Builder();
            interceptors = new ArrayList<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>>();
        }

        Builder(HttpRpcClient client) {
            // Timeouts and SSL settings of the client reach the new builder too, and can be
            // overridden there without touching the client.
            okHttp = client.okHttpClient.newBuilder();
            interceptors = new ArrayList<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>>(client.interceptors);
        }

        public Builder setConnectTimeout(long millis) {
            okHttp.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setReadTimeout(long millis) {
            okHttp.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setWriteTimeout(long millis) {
            okHttp.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        /**
         * OkHttp takes the trust manager alongside the socket factory so that it can check the
         * server's certificate chain.
         */
        public Builder setSSLSocketFactory(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            okHttp.sslSocketFactory(socketFactory, trustManager);
            return this;
        }

        /**
         * Interceptors run in the order they are added here, the first one seeing each request
         * first.
         */
        @SuppressWarnings("unchecked")
        public Builder addInterceptor(RpcInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public HttpRpcClient build() {
            return new HttpRpcClient(okHttp.build(), interceptors);
        }
    }
}
