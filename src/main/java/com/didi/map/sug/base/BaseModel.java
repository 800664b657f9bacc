/*
 * Base for request models. It wraps one RpcServiceFactory built from the given Android context,
 * and it hands out RPC service implementations for an annotated service interface and a base URL;
 * subclasses call getService once for each request.
 */
package com.didi.map.sug.base;

import android.content.Context;

import com.didi.map.sug.business.model.AddressService;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class BaseModel implements AddressService.IModel {

    protected RpcServiceFactory factory = null;

    public BaseModel(Context context) {
        // A null context is rejected before the factory is built, so the factory always has a
        // context.
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    /**
     * 获取服务对象
     *
     * @param clazz   类型{@linkplain RpcService}
     * @param baseURL baseURL
     * @param <T>     服务类型{@linkplain RpcService}
     * @return RPCServer {@link RpcService}
     */
    public <T extends RpcService> T getService(Class<T> clazz,
                                               String baseURL) {
        return factory.newRpcService(clazz, baseURL);
    }

    public Context getContext() {
        if (factory == null) {
            return null;
        }

        return factory.getContext();
    }

}
