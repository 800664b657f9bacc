/*
 * Base for model classes that make remote calls: it requires a context, builds an
 * RpcServiceFactory from it, and hands out services wrapped in a dynamic proxy so that every
 * interface call passes through ServiceInvocationHandler.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

/**
 * model基类封装Rpc服务
 */
public class BaseModel2 {
    protected RpcServiceFactory rpcServiceFactory = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public BaseModel2(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }

        rpcServiceFactory = new RpcServiceFactory(context);
    }

    /**
     * The proxy implements only the interfaces the concrete service class declares directly
     * (Class.getInterfaces), so T must be one of them for the cast to hold.
     */
    public <T extends RpcService> T createProxyService(Class<T> type, String baseUrl) {
        T service = rpcServiceFactory.newRpcService(type, baseUrl);
        ServiceInvocationHandler handler = new ServiceInvocationHandler(service);
        return (T) Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(), handler);
    }


    public Context getContext() {
        return rpcServiceFactory == null ? null : rpcServiceFactory.getContext();
    }
}
