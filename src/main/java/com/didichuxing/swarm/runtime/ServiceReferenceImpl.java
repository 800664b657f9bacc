/*
 * Holds one service object with its owning bundle and its own copy of the registration properties.
 * The constructor copies the caller's dictionary, then sets objectClass to the given interface
 * names, service.id to the next value of a process-wide counter, and service.ranking to the
 * supplied ranking or 0. These three keys override any caller values. An inner registration object
 * hands back this reference, but setting its properties and unregistering do nothing.
 */
package com.didichuxing.swarm.runtime;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class ServiceReferenceImpl<S> implements ServiceReference<S> {

    /**
     * Shared by all instances, so ids rise across the process; the first id issued is 1.
     */
    private static final AtomicLong nextId = new AtomicLong();


    private final ServiceRegistration<S> registration = new Registration();
    private final Map<String, Object> properties = new HashMap<String, Object>(2);
    private final Framework2 owner;
    private final AbstractBundle bundle;
    private final S service;

    public ServiceReferenceImpl(Framework2 owner, AbstractBundle bundle, S service, Dictionary<String, ?> properties,
                                String[] interfaces) {
        this.owner = owner;
        this.bundle = bundle;
        this.service = service;
        if (properties != null) {
            Enumeration<String> enu = properties.keys();
            while (enu.hasMoreElements()) {
                String key = enu.nextElement();
                this.properties.put(key, properties.get(key));
            }
        }
        // A service.ranking that is present but not an Integer makes this cast throw
        // ClassCastException. For example, a ranking of 5 gives 5, and a missing ranking gives 0.
        Integer rank = properties == null
                ? null
                : (Integer) properties.get("service.ranking");
        fillDestinationProperties(interfaces, rank == null ? 0 : rank);
    }

    private void fillDestinationProperties(String[] interfaces, int rank) {
        properties.put("objectClass", interfaces);
        properties.put("service.id", nextId.incrementAndGet());
        properties.put("service.ranking", rank);
    }

    @Override
    public int compareTo(Object other) {
        // Treats every pair of references as equal, so sorting by ranking or id has no effect.
        return 0;
    }

    @Override
    public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public String[] getPropertyKeys() {
        // The array is a snapshot of the keys, so later changes to the map do not show in it.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Bundle[] getUsingBundles() {
        return new Bundle[0];
    }

    @Override
    public boolean isAssignableTo(Bundle bundle, String className) {
        return false;
    }

    public S getService() {
        return service;
    }

    public ServiceRegistration<?> getRegistration() {
        return registration;
    }

    private final class Registration implements ServiceRegistration<S> {
        @Override
        public ServiceReference<S> getReference() {
            return ServiceReferenceImpl.this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> properties) {

        }

        @Override
        public void unregister() {

        }
    }
}
