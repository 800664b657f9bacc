package com.didichuxing.foundation.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Finds the providers of a service in the generated ServiceRegistry. The registry names every
 * provider of the program, so it is looked up by name: until all of them are built it is not on
 * the class path, and then the providers are those that Java's own service files
 * (META-INF/services) name.
 */
public final class ServiceLoader<S> implements Iterable<S> {
    private static final String REGISTRY = "com.didichuxing.foundation.spi.ServiceRegistry";

    private final List<S> mProviders = new ArrayList<>();

    private ServiceLoader(Class<S> service) {
        try {
            Class<?> registry = Class.forName(REGISTRY);
            Set<?> types = (Set<?>) registry.getMethod("get", Class.class).invoke(null, service);
            java.lang.reflect.Method newProvider = registry.getDeclaredMethod("newProvider", Class.class);
            newProvider.setAccessible(true);
            for (Object type : types) {
                try {
                    mProviders.add(service.cast(newProvider.invoke(null, type)));
                } catch (Exception e) {
                    // a provider that cannot be made is skipped
                }
            }
        } catch (ReflectiveOperationException e) {
            for (S provider : java.util.ServiceLoader.load(service)) {
                mProviders.add(provider);
            }
        }
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service);
    }

    /** The first provider, or null when there is none. */
    public S get() {
        return mProviders.isEmpty() ? null : mProviders.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return mProviders.iterator();
    }
}
