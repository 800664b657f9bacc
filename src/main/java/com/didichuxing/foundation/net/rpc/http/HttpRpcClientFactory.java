/*
 * Each call of newRpcClient builds a new client with OkHttp's defaults and no interceptors, used
 * for both http and https.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/** Makes the client of http and https URLs. */
public class HttpRpcClientFactory implements RpcClientFactory {

    @Override
    public String[] getSupportedSchemes() {
        return new String[]{"http", "https"};
    }

    @Override
    public HttpRpcClient newRpcClient(RpcServiceFactory serviceFactory) {
        return new HttpRpcClient.Builder().build();
    }
}
