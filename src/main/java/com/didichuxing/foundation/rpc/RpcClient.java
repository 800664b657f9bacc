package com.didichuxing.foundation.rpc;

/** Makes calls of one protocol; newBuilder() gives a builder of a client set up like this one. */
public interface RpcClient<Req, Res> {

    Builder<Req, Res> newBuilder();

    Rpc<Req, Res> newRpc(Req request);

    interface Builder<Req, Res> {
        RpcClient<Req, Res> build();
    }
}
