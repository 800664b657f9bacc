/*
 * Resolves service implementations through the SPI ServiceLoader and keeps the first provider
 * found for each interface in a process-wide cache.
 */
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceProviderManager {

    private static ServiceProviderManager INSTANCE = new ServiceProviderManager();

    private ServiceProviderManager() {
    }

    public static ServiceProviderManager getInstance() {
        return INSTANCE;
    }

    private Map<Class, Object> cacheMap = new ConcurrentHashMap<Class, Object>();

    /**
     * Only a found provider is cached. When none exists, null is returned and the next call loads
     * again, because nothing is stored for that class.
     */
    public <S> S getComponent(Class<S> service) {
        Object object = cacheMap.get(service);

        if (object == null) {
            Iterator<S> iterator = ServiceLoader.load(service).iterator();
            if (iterator.hasNext()) {
                object = iterator.next();
                cacheMap.put(service, object);
            } else {
                object = null;
            }
        }
        return (S) object;
    }

    /**
     * Skips the cache and returns a fresh iterator over all providers on each call.
     */
    public <S> Iterator<S> getComponentIterator(Class<S> service) {
        return ServiceLoader.load(service).iterator();
    }
}
