/*
 * Builds a bundle from a JSON manifest parsed with Gson and copies each non-null manifest field
 * into the inherited header table under a bundle header name. Starting runs activate, which loads
 * the activator class named in the manifest and gives it this bundle when it is a SwarmPlugin. It
 * then calls the activator's start with the context. register indexes the bundle in the
 * framework's tables by id, location and symbolic name. Stopping, uninstalling and updating do
 * nothing.
 */
package com.didichuxing.swarm.runtime;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Version;

class ManifestBundle extends AbstractBundle {
    private final Gson gson = new GsonBuilder().create();
    private final BundleManifest manifest;
    private final String symbolicName;
    private final Version version;

    public ManifestBundle(Framework2 framework, BundleContext context, long id, String location, InputStream input) {
        super(framework, id, location);
        // Bytes are decoded with the platform's default charset.
        InputStreamReader reader = new InputStreamReader(input);
        manifest = gson.fromJson(reader, BundleManifest.class);
        symbolicName = manifest.getSymbolicName();
        // The version is parsed before the null checks below; a manifest without a version
        // gets the empty version.
        version = manifest.getVersion() == null ? Version.emptyVersion : new Version(manifest.getVersion());

        if (manifest.getName() != null) {
            headers.put("Bundle-Name", manifest.getName());
        }
        if (manifest.getSymbolicName() != null) {
            headers.put("Bundle-SymbolicName", manifest.getSymbolicName());
        }
        if (manifest.getDescription() != null) {
            headers.put("Bundle-Description", manifest.getDescription());
        }
        if (manifest.getActivator() != null) {
            headers.put("Bundle-Activator", manifest.getActivator());
        }
        if (manifest.getVersion() != null) {
            headers.put("Bundle-Version", manifest.getVersion());
        }
        if (manifest.getVendor() != null) {
            headers.put("Bundle-Vendor", manifest.getVendor());
        }
        Map<String, String> deps = manifest.getDependencies();
        if (deps != null) {
            // Headers hold strings, so the dependency map is stored as its JSON text.
            headers.put("Bundle-Dependency", gson.toJson(deps));
        }
    }

    @Override
    public void start(int options) throws BundleException {
        activate(options);
    }

    @Override
    public void stop(int options) throws BundleException {

    }

    @Override
    public void start() throws BundleException {
        start(0);
    }

    @Override
    public void stop() throws BundleException {
        stop(0);
    }

    @Override
    public void uninstall() throws BundleException {

    }

    @Override
    public void update(InputStream input) throws BundleException {

    }

    @Override
    public void update() throws BundleException {

    }

    void activate(int options) throws BundleException {
        // The codes match the OSGi Bundle state constants. If the activator fails, the state stays
        // STARTING, because ACTIVE is set only after start returns.
        state = 8; // Bundle.STARTING
        String activator = manifest.getActivator();
        try {
            // newInstance needs an accessible no-argument constructor. A missing class, a class
            // that is not a BundleActivator, or an exception from start all become a
            // BundleException with ACTIVATOR_ERROR that wraps the cause.
            BundleActivator ba = (BundleActivator) loadClass(activator).newInstance();
            if (ba instanceof SwarmPlugin) {
                ((SwarmPlugin) ba).setBundle(this);
            }
            ba.start(context);
            state = 32; // Bundle.ACTIVE
        } catch (Exception e) {
            throw new BundleException("Error starting bundle " + toString(), BundleException.ACTIVATOR_ERROR, e);
        }
    }

    void register() throws BundleException {
        framework.bundlesById.put(getBundleId(), this);
        framework.bundlesByLocation.put(getLocation(), this);
        framework.bundlesBySymbolicName.add(getSymbolicName(), this);
    }

    @Override
    public String getSymbolicName() {
        return symbolicName;
    }

    @Override
    public Version getVersion() {
        return version;
    }
}
