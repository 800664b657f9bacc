/*
 * Acts as the system bundle and as the shared registry that every BundleContextImpl reads and
 * writes: bundles by id, location and symbolic name, services by interface name, and three
 * listener collections. install turns a manifest into a ManifestBundle and records it, start walks
 * a snapshot of the bundles in id order and starts each, and stop walks the same kind of snapshot
 * backwards. The object's own monitor guards the bundle maps and the registry, serviceListeners is
 * guarded by its own monitor, and the other listener lists are copy-on-write. Events are delivered
 * synchronously on the calling thread, to listeners in the order they were added.
 */
package com.didichuxing.swarm.runtime;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.launch.Framework;

/**
 * The plug-in framework: the system bundle (id 0) that holds the installed bundles and the
 * services that they register, by interface name. start() starts every installed bundle in the
 * order of installing, then tells the framework listeners STARTED.
 */
public class Framework2 extends AbstractBundle implements Framework {
    private static final String TAG = "Swarm";

    /**
     * Insertion-ordered, so id order is install order, which start and stop rely on; id 0 is this
     * framework.
     */
    final Map<Long, AbstractBundle> bundlesById = new LinkedHashMap<Long, AbstractBundle>();
    final Map<String, AbstractBundle> bundlesByLocation = new LinkedHashMap<String, AbstractBundle>();
    /**
     * Several bundles can share one symbolic name, hence a multimap.
     */
    final MultiMap<String, AbstractBundle> bundlesBySymbolicName = new MultiMap<String, AbstractBundle>();
    /** The registered services by each interface name they were registered under. */
    final MultiMap<String, ServiceReferenceImpl<?>> services = new MultiMap<String, ServiceReferenceImpl<?>>();
    final List<FrameworkListener> frameworkListeners = new CopyOnWriteArrayList<FrameworkListener>();
    final List<BundleListener> bundleListeners = new CopyOnWriteArrayList<BundleListener>();
    /**
     * Maps each listener to its filter, with null meaning every event; guarded by synchronizing on
     * this map, not on the framework.
     */
    final Map<ServiceListener, org.osgi.framework.Filter> serviceListeners =
            new LinkedHashMap<ServiceListener, org.osgi.framework.Filter>();
    /**
     * Ids begin at 1 because 0 is the system bundle, and the counter only ever grows, so ids are
     * never reused.
     */
    private final AtomicLong nextBundleId = new AtomicLong(1);

    public Framework2() {
        super(null, 0, Constants.SYSTEM_BUNDLE_LOCATION);
        // headers is inherited; filling the symbolic-name header lets the system bundle report one
        // like any manifest bundle.
        headers.put("Bundle-SymbolicName", getSymbolicName());
        // Entered in both maps by hand because it never goes through install, so a context finds
        // it by id 0 or by its location.
        bundlesById.put(0L, this);
        bundlesByLocation.put(getLocation(), this);
    }

    @Override
    public String getSymbolicName() {
        return Constants.SYSTEM_BUNDLE_SYMBOLICNAME;
    }

    @Override
    public void init() {
        // Only moves the state; nothing is loaded, and start calls this again anyway.
        state = STARTING;
    }

    @Override
    public void init(FrameworkListener... listeners) {
        for (FrameworkListener listener : listeners) {
            // null entries in the varargs are skipped rather than stored.
            if (listener != null) {
                frameworkListeners.add(listener);
            }
        }
        init();
    }

    /** Reads the manifest in input and keeps the bundle (INSTALLED) under location; not started. */
    synchronized Bundle install(String location, InputStream input) throws BundleException {
        // Installing a known location again returns the existing bundle without reading input, so
        // a changed manifest there is not picked up.
        AbstractBundle known = bundlesByLocation.get(location);
        if (known != null) {
            return known;
        }
        ManifestBundle bundle;
        try {
            // The id is taken before parsing, so a manifest that fails to parse still uses one up
            // and leaves a gap in the ids.
            bundle = new ManifestBundle(this, null, nextBundleId.getAndIncrement(), location, input);
        } catch (RuntimeException e) {
            // Any runtime failure while reading the manifest becomes a MANIFEST_ERROR that carries
            // the cause.
            throw new BundleException("Bad manifest at " + location, BundleException.MANIFEST_ERROR, e);
        }
        // Runs only once the manifest parsed, and before INSTALLED is fired.
        bundle.register();
        // Fired while this method still holds the framework lock, so bundle listeners run inside
        // install.
        fireBundleEvent(BundleEvent.INSTALLED, bundle);
        return bundle;
    }

    @Override
    public void start() {
        start(0);
    }

    /**
     * Starts each installed bundle; a bundle that fails to start is told to the listeners as an
     * ERROR and the others still start. Then STARTED.
     */
    @Override
    public void start(int options) {
        // A second start while ACTIVE does nothing; a stopped framework (RESOLVED) starts again.
        if (state == ACTIVE) {
            return;
        }
        init();
        List<AbstractBundle> bundles;
        synchronized (this) {
            // Copied under the lock so installs can go on while bundles start; a bundle installed
            // during this loop is not started in this pass.
            bundles = new ArrayList<AbstractBundle>(bundlesById.values());
        }
        for (AbstractBundle bundle : bundles) {
            // Skips the framework itself and any bundle already ACTIVE, so a restart only starts
            // what is not running.
            if (bundle == this || bundle.getState() == ACTIVE) {
                continue;
            }
            try {
                bundle.start(options);
                // Fired here only once bundle.start has returned without throwing.
                fireBundleEvent(BundleEvent.STARTED, bundle);
            } catch (BundleException e) {
                // The failure is logged and the loop goes on: with bundles 1, 2, 3 and bundle 2
                // failing, bundle 3 still starts.
                Log.e(TAG, "bundle " + bundle + " did not start", e);
                fireFrameworkEvent(FrameworkEvent.ERROR, bundle, e);
            }
        }
        // Set to ACTIVE even when some bundles failed; those failures show only in the log and in
        // the ERROR events.
        state = ACTIVE;
        fireFrameworkEvent(FrameworkEvent.STARTED, this, null);
    }

    @Override
    public void stop() {
        stop(0);
    }

    /** Stops the installed bundles, last installed first, and the framework with them. */
    @Override
    public void stop(int options) {
        List<AbstractBundle> bundles;
        synchronized (this) {
            bundles = new ArrayList<AbstractBundle>(bundlesById.values());
        }
        state = STOPPING;
        // Walks the snapshot backwards: bundles 1, 2, 3 stop as 3, 2, 1, so each stops before
        // those installed ahead of it.
        for (int i = bundles.size() - 1; i >= 0; i--) {
            if (bundles.get(i) != this) {
                try {
                    bundles.get(i).stop(options);
                } catch (BundleException e) {
                    // A failing bundle is reported and the rest still stop; unlike start, nothing
                    // is written to the log.
                    fireFrameworkEvent(FrameworkEvent.ERROR, bundles.get(i), e);
                }
            }
        }
        // RESOLVED, not ACTIVE, so a later start runs the whole start sequence again.
        state = RESOLVED;
        fireFrameworkEvent(FrameworkEvent.STOPPED, this, null);
    }

    @Override
    public FrameworkEvent waitForStop(long timeout) {
        // Answers at once without blocking: WAIT_TIMEDOUT while ACTIVE, otherwise STOPPED; timeout
        // is not read.
        return new FrameworkEvent(state == ACTIVE ? FrameworkEvent.WAIT_TIMEDOUT : FrameworkEvent.STOPPED, this, null);
    }

    @Override
    public void uninstall() throws BundleException {
        throw new BundleException("The system bundle cannot be uninstalled", BundleException.INVALID_OPERATION);
    }

    @Override
    public void update() {
    }

    @Override
    public void update(java.io.InputStream input) {
    }

    void fireFrameworkEvent(int type, Bundle bundle, Throwable error) {
        FrameworkEvent event = new FrameworkEvent(type, bundle, error);
        // Copy-on-write iteration: a listener added or removed during delivery does not affect
        // this event.
        for (FrameworkListener listener : frameworkListeners) {
            // A listener that throws ends delivery to the rest, and the exception reaches the
            // caller.
            listener.frameworkEvent(event);
        }
    }

    void fireBundleEvent(int type, Bundle bundle) {
        BundleEvent event = new BundleEvent(type, bundle);
        for (BundleListener listener : bundleListeners) {
            listener.bundleChanged(event);
        }
    }

    void fireServiceEvent(int type, ServiceReferenceImpl<?> reference) {
        List<Map.Entry<ServiceListener, org.osgi.framework.Filter>> listeners;
        synchronized (serviceListeners) {
            // Entries are copied under the map's lock and delivered outside it, so a listener can
            // add or remove service listeners inside serviceChanged.
            listeners = new ArrayList<Map.Entry<ServiceListener, org.osgi.framework.Filter>>(serviceListeners.entrySet());
        }
        ServiceEvent event = new ServiceEvent(type, reference);
        for (Map.Entry<ServiceListener, org.osgi.framework.Filter> entry : listeners) {
            // Each listener's own filter decides whether it gets the event; a null filter passes
            // every event.
            if (entry.getValue() == null || entry.getValue().match(reference)) {
                entry.getKey().serviceChanged(event);
            }
        }
    }

    /** The framework's names, as OSGi gives them. */
    private static final class Constants {
        static final String SYSTEM_BUNDLE_LOCATION = org.osgi.framework.Constants.SYSTEM_BUNDLE_LOCATION;
        static final String SYSTEM_BUNDLE_SYMBOLICNAME = "com.didichuxing.swarm";
    }
}
