package com.didichuxing.foundation.rpc;

/** Makes the clients of the URL schemes that it names. */
public interface RpcClientFactory {

    String[] getSupportedSchemes();

    RpcClient<?, ?> newRpcClient(RpcServiceFactory serviceFactory);
}
