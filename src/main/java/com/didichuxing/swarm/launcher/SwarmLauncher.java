package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.util.Log;

import com.didichuxing.swarm.runtime.Framework2;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.launch.Framework;

/**
 * Starts the plug-in framework once for the process: the application is registered as a service
 * (android.app.Application), the app's own activator registers its services with the system
 * bundle's context, the bundles whose manifests the given asset paths name are installed, and
 * then they start and the listener hears STARTED.
 */
public class SwarmLauncher {
    private static final String TAG = "Swarm";
    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private volatile Framework2 framework;

    SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /** The running framework; null before start. */
    public Framework getFramework() {
        return framework;
    }

    /**
     * Starts the framework (a second call does nothing). A manifest that cannot be read is skipped;
     * a failure of the app's activator or of a bundle reaches the listener as an ERROR event.
     */
    public synchronized void start(Application application, BundleActivator activator, String[] assetBundles,
                                   FrameworkListener listener) {
        if (framework != null) {
            return;
        }
        Framework2 started = new Framework2();
        framework = started;
        started.init(listener);
        BundleContext context = started.getBundleContext();
        context.registerService(Application.class, application, null);
        try {
            if (activator != null) {
                activator.start(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "the app's activator failed", e);
            if (listener != null) {
                listener.frameworkEvent(new FrameworkEvent(FrameworkEvent.ERROR, started, e));
            }
        }
        if (assetBundles != null) {
            for (String path : assetBundles) {
                install(application, context, path);
            }
        }
        started.start();
    }

    private static void install(Application application, BundleContext context, String path) {
        InputStream input = null;
        try {
            input = application.getAssets().open(path);
            context.installBundle(path, input);
        } catch (Exception e) {
            Log.w(TAG, "bundle " + path + " not installed", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
