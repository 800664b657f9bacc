/*
 * Base class that obtains the "http" RPC client from an RpcServiceFactory built on the given
 * context and exposes it to subclasses as client; the cast throws if that client is not an
 * HttpRpcClient.
 */
package com.didichuxing.map.maprouter.sdk.modules.psglocation.model;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class HttpLocationClient {

    protected HttpRpcClient client;

    public HttpLocationClient(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        client = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
    }

}
