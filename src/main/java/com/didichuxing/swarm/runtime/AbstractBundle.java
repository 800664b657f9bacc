/*
 * Implements the parts of Bundle that are alike for every kind of bundle; subclasses supply the
 * symbolic name that toString uses and the lifecycle methods. Each bundle, the framework included,
 * gets a BundleContextImpl bound to the framework and to itself. Its registered services are found
 * by scanning the framework's registry for references it owns. The archive queries (entries, entry
 * paths, found entries) and services in use answer null, and the version is the empty one.
 */
package com.didichuxing.swarm.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

/**
 * What every bundle of the framework shares: its id, location, headers, state and its own
 * context. Classes load from the application's class loader (a bundle is no separate archive).
 */
abstract class AbstractBundle implements Bundle {
    protected final Framework2 framework;
    protected final Hashtable<String, String> headers = new Hashtable<String, String>();
    protected final BundleContext context;
    /**
     * Volatile, so that getState on one thread sees a state set by a subclass on another; every
     * bundle begins INSTALLED.
     */
    protected volatile int state = INSTALLED;
    private final long id;
    private final String location;
    /**
     * The construction time, which getLastModified reports.
     */
    private final long installed = System.currentTimeMillis();

    AbstractBundle(Framework2 framework, long id, String location) {
        // The framework is its own system bundle: it passes null, and this stands for it.
        this.framework = framework == null ? (Framework2) this : framework;
        this.id = id;
        this.location = location;
        // This takes this.framework after the null substitution, so the system bundle's context
        // refers to the bundle itself.
        this.context = new BundleContextImpl(this.framework, this);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Dictionary<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Dictionary<String, String> getHeaders(String locale) {
        // The locale is ignored: the same table as getHeaders().
        return headers;
    }

    @Override
    public long getBundleId() {
        return id;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public ServiceReference<?>[] getRegisteredServices() {
        List<ServiceReference<?>> own = new ArrayList<ServiceReference<?>>();
        for (ServiceReferenceImpl<?> reference : framework.services.allValues()) {
            if (reference.getBundle() == this) {
                own.add(reference);
            }
        }
        // A bundle that registered nothing gets null, not an empty array.
        return own.isEmpty() ? null : own.toArray(new ServiceReference<?>[own.size()]);
    }

    @Override
    public ServiceReference<?>[] getServicesInUse() {
        return null;
    }

    @Override
    public boolean hasPermission(Object permission) {
        // Every permission check passes.
        return true;
    }

    @Override
    public URL getResource(String name) {
        return getClass().getClassLoader().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return getClass().getClassLoader().getResources(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // With initialize true, the class's static initializers run as it loads.
        return Class.forName(name, true, getClass().getClassLoader());
    }

    @Override
    public Enumeration<String> getEntryPaths(String path) {
        return null;
    }

    @Override
    public URL getEntry(String path) {
        return null;
    }

    @Override
    public long getLastModified() {
        return installed;
    }

    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        return null;
    }

    @Override
    public BundleContext getBundleContext() {
        return context;
    }

    @Override
    public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
        return Collections.emptyMap();
    }

    @Override
    public Version getVersion() {
        return Version.emptyVersion;
    }

    @Override
    public <A> A adapt(Class<A> type) {
        // For example, adapt(Bundle.class) returns this bundle and adapt(String.class) returns
        // null.
        return type.isInstance(this) ? type.cast(this) : null;
    }

    @Override
    public File getDataFile(String filename) {
        return context.getDataFile(filename);
    }

    @Override
    public int compareTo(Bundle other) {
        // Orders by id; Long.compare cannot overflow the way subtracting ids could.
        return Long.compare(id, other.getBundleId());
    }

    @Override
    public String toString() {
        // For example "name [3]".
        return getSymbolicName() + " [" + id + "]";
    }
}
