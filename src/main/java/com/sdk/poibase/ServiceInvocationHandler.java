package com.sdk.poibase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes each call of a BaseModel2 proxy on to the RPC service behind it; what the service throws
 * reaches the caller as it was thrown.
 */
public class ServiceInvocationHandler implements InvocationHandler {
    private final Object service;

    public ServiceInvocationHandler(Object service) {
        this.service = service;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
