/*
 * Gives one bundle its access to the shared Framework2. Bundle lookups read the framework's id and
 * location maps, and listener calls add to its listener collections. Registration puts one
 * ServiceReferenceImpl into the framework's services multimap under every interface name, then
 * announces REGISTERED. Every service lookup goes through find, which copies the matching
 * references while holding the framework lock, so callers walk a private list. The framework's own
 * monitor guards the bundle maps and the registry, the service listener map is guarded by its own
 * monitor, and bundle and framework listeners sit in copy-on-write lists.
 */
package com.didichuxing.swarm.runtime;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceObjects;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * One bundle's view of the framework: it installs bundles, registers services under interface
 * names and finds them again. Of several services under one name the one of highest
 * service.ranking is found, and of equal rankings the first registered.
 */
class BundleContextImpl implements BundleContext {
    /**
     * Shared with every other context; its monitor guards the bundle maps and the service
     * registry.
     */
    private final Framework2 framework;
    /**
     * The bundle this context belongs to: its registrations are owned by it, and service factories
     * make objects for it.
     */
    private final AbstractBundle bundle;

    BundleContextImpl(Framework2 framework, AbstractBundle bundle) {
        this.framework = framework;
        this.bundle = bundle;
    }

    @Override
    public String getProperty(String key) {
        // Framework properties are simply the JVM system properties, so an unset key gives null.
        return System.getProperty(key);
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Bundle installBundle(String location, InputStream input) throws BundleException {
        // A null stream falls back to reading the manifest as a class-path resource named by
        // location.
        if (input == null) {
            return installBundle(location);
        }
        // Framework2.install returns the bundle already installed at a known location without
        // reading input.
        return framework.install(location, input);
    }

    /** Reads the manifest from location taken as a resource path of the application. */
    @Override
    public Bundle installBundle(String location) throws BundleException {
        // Resolved through this class's loader, so location is a resource path, not a URL or a
        // file path.
        InputStream input = getClass().getClassLoader().getResourceAsStream(location);
        if (input == null) {
            // READ_ERROR separates an absent manifest from the MANIFEST_ERROR that install raises
            // when the contents fail to parse.
            throw new BundleException("No manifest at " + location, BundleException.READ_ERROR);
        }
        return framework.install(location, input);
    }

    @Override
    public Bundle getBundle(long id) {
        // Locks the framework because install writes these LinkedHashMaps under the same monitor.
        synchronized (framework) {
            return framework.bundlesById.get(id);
        }
    }

    @Override
    public Bundle[] getBundles() {
        synchronized (framework) {
            // A snapshot in install order with the system bundle (id 0) first; later installs do
            // not change the array.
            return framework.bundlesById.values().toArray(new Bundle[0]);
        }
    }

    @Override
    public Bundle getBundle(String location) {
        synchronized (framework) {
            // null when nothing is installed at location.
            return framework.bundlesByLocation.get(location);
        }
    }

    @Override
    public void addServiceListener(ServiceListener listener, String filter) throws InvalidSyntaxException {
        // Parsed before the lock is taken, so a bad filter throws InvalidSyntaxException and
        // leaves the listener map unchanged.
        Filter parsed = filter == null ? null : createFilter(filter);
        synchronized (framework.serviceListeners) {
            // The map is keyed by listener, so adding it again replaces its filter; a null filter
            // lets every service event reach it.
            framework.serviceListeners.put(listener, parsed);
        }
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
        synchronized (framework.serviceListeners) {
            // Same as passing a null filter: any earlier filter for this listener is dropped and
            // it hears every event.
            framework.serviceListeners.put(listener, null);
        }
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
        synchronized (framework.serviceListeners) {
            // Dispatch iterates a copy of the entries, so a listener removed while an event is
            // being delivered may still receive that one event.
            framework.serviceListeners.remove(listener);
        }
    }

    @Override
    public void addBundleListener(BundleListener listener) {
        // No lock is needed for the copy-on-write list; adding the same listener twice makes it
        // hear each event twice.
        framework.bundleListeners.add(listener);
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
        // Removes only the first occurrence of the listener.
        framework.bundleListeners.remove(listener);
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
        framework.frameworkListeners.add(listener);
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
        framework.frameworkListeners.remove(listener);
    }

    @Override
    public ServiceRegistration<?> registerService(String[] classes, Object service, Dictionary<String, ?> properties) {
        // Checked before anything is built, so a rejected call leaves the registry and the
        // listeners untouched.
        if (classes == null || classes.length == 0 || service == null) {
            throw new IllegalArgumentException("A service needs an object and at least one interface name");
        }
        // The reference gets its own copy of the names, so later changes to the caller's array do
        // not reach it.
        ServiceReferenceImpl<Object> reference =
                new ServiceReferenceImpl<Object>(framework, bundle, service, properties, classes.clone());
        synchronized (framework) {
            // One reference under each name: a service registered as {A, B} is found by lookups
            // for A and for B, and both give the same reference.
            for (String name : classes) {
                framework.services.add(name, reference);
            }
        }
        // Fired after the lock is released; listeners run on the registering thread and can
        // already find the new service.
        framework.fireServiceEvent(ServiceEvent.REGISTERED, reference);
        return reference.getRegistration();
    }

    @Override
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        return registerService(new String[]{clazz}, service, properties);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        // Only the class name is kept, and the cast back to S is unchecked.
        return (ServiceRegistration<S>) registerService(new String[]{clazz.getName()}, service, properties);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, ServiceFactory<S> factory, Dictionary<String, ?> properties) {
        // The factory itself is stored as the service object; getService recognises it by type and
        // asks it on each call.
        return (ServiceRegistration<S>) registerService(new String[]{clazz.getName()}, factory, properties);
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
        // Gives null, not an empty array, when nothing matches; a null clazz searches every
        // service.
        List<ServiceReferenceImpl<?>> found = find(clazz, filter == null ? null : createFilter(filter));
        return found.isEmpty() ? null : found.toArray(new ServiceReference<?>[found.size()]);
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
        // No further check separates the two, so this is the same search as getServiceReferences.
        return getServiceReferences(clazz, filter);
    }

    @Override
    public ServiceReference<?> getServiceReference(String clazz) {
        ServiceReferenceImpl<?> best = null;
        for (ServiceReferenceImpl<?> reference : find(clazz, null)) {
            // Strict > keeps the earlier of equal ranks: rankings 5, 10, 10 in registration order
            // pick the first 10, and with no rankings set the first registered wins.
            if (best == null || ranking(reference) > ranking(best)) {
                best = reference;
            }
        }
        // null when nothing is registered under clazz.
        return best;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return (ServiceReference<S>) getServiceReference(clazz.getName());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter)
            throws InvalidSyntaxException {
        List<ServiceReference<S>> references = new ArrayList<ServiceReference<S>>();
        // Unlike the String form, an empty collection rather than null comes back when nothing
        // matches; the casts are unchecked and never test the service's type.
        for (ServiceReferenceImpl<?> reference : find(clazz.getName(), filter == null ? null : createFilter(filter))) {
            references.add((ServiceReference<S>) reference);
        }
        return references;
    }

    /** The service object; a ServiceFactory registered for it makes it for this bundle. */
    @Override
    @SuppressWarnings("unchecked")
    public <S> S getService(ServiceReference<S> reference) {
        // A reference made by another implementation holds no service object here, so the result
        // is null.
        if (!(reference instanceof ServiceReferenceImpl)) {
            return null;
        }
        ServiceReferenceImpl<S> own = (ServiceReferenceImpl<S>) reference;
        Object service = own.getService();
        if (service instanceof ServiceFactory) {
            // The factory is asked again on every call with this context's bundle; nothing is
            // cached, so two calls may yield two objects.
            return ((ServiceFactory<S>) service).getService(bundle, (ServiceRegistration<S>) own.getRegistration());
        }
        return (S) service;
    }

    @Override
    public boolean ungetService(ServiceReference<?> reference) {
        // Only reports whether the reference is one of this framework's; no usage count is kept,
        // so nothing is released.
        return reference instanceof ServiceReferenceImpl;
    }

    @Override
    public <S> ServiceObjects<S> getServiceObjects(ServiceReference<S> reference) {
        throw new UnsupportedOperationException("getServiceObjects");
    }

    /** No bundle has a data area of its own. */
    @Override
    public File getDataFile(String filename) {
        return null;
    }

    @Override
    public Filter createFilter(String filter) throws InvalidSyntaxException {
        // Parsing uses the OSGi LDAP-style filter syntax through FrameworkUtil, which throws
        // InvalidSyntaxException on a malformed string.
        return FrameworkUtil.createFilter(filter);
    }

    /** The services under clazz (all, for null) that filter takes, in the order registered. */
    private List<ServiceReferenceImpl<?>> find(String clazz, Filter filter) {
        List<ServiceReferenceImpl<?>> found = new ArrayList<ServiceReferenceImpl<?>>();
        synchronized (framework) {
            // The registry lists are read only inside the lock, and matches are copied out;
            // getValues can give null for an unknown name, hence the check below.
            List<ServiceReferenceImpl<?>> candidates = clazz == null
                    ? framework.services.allValues() : framework.services.getValues(clazz);
            if (candidates != null) {
                for (ServiceReferenceImpl<?> reference : candidates) {
                    // A filter is matched against the reference's properties.
                    if (filter == null || filter.match(reference)) {
                        found.add(reference);
                    }
                }
            }
        }
        return found;
    }

    private static int ranking(ServiceReference<?> reference) {
        // Anything but an Integer counts as 0: a ranking stored as the string "7" or as a Long
        // ranks like none, and a negative Integer ranks below unranked services.
        Object rank = reference.getProperty("service.ranking");
        return rank instanceof Integer ? (Integer) rank : 0;
    }
}
