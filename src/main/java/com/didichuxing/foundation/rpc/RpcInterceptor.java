package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Sees each call of a client on its way: it may change the request before it hands it on
 * (chain.proceed) and the response that comes back.
 */
public interface RpcInterceptor<Req, Res> {

    Res intercept(RpcChain<Req, Res> chain) throws IOException;

    interface RpcChain<Req, Res> {
        Req getRequest();

        Res proceed(Req request) throws IOException;
    }
}
