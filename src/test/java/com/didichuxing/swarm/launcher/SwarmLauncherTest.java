/*
 * Starts a SwarmLauncher with an application activator that registers its own LanguageService and
 * installs two bundles from JSON manifests: one whose activator is LanguageBundle, and one naming
 * a class that does not exist. A further manifest path is passed to start as an array. The test
 * then checks the framework's registry and states. The bundle's ranked service wins over the
 * app's, the Application is itself served, and the working bundle is ACTIVE. The broken one stays
 * STARTING, and the listener hears an ERROR for it followed by STARTED.
 */
package com.didichuxing.swarm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didichuxing.swarm.a.LanguageService;
import com.didichuxing.swarm.runtime.SwarmPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkEvent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwarmLauncherTest {

    /** A plug-in bundle: registers a language service that names the bundle it came from. */
    public static class LanguageBundle extends SwarmPlugin {
        /**
         * Runs when the framework starts the bundle; the language it reports is the bundle's
         * symbolic name from its manifest, so the zh-CN bundle reports zh-CN.
         */
        @Override
        public void start(BundleContext context) {
            final String language = getBundle().getSymbolicName();
            Hashtable<String, Object> properties = new Hashtable<>();
            // Ranking 5 is above the app's service, registered with null properties and so with
            // the default ranking 0, which is why getServiceReference picks this one.
            properties.put("service.ranking", 5);
            context.registerService(LanguageService.class, new LanguageService() {
                @Override
                public void addOnLanguageChangedListener(OnLanguageChangedListener listener) {
                }

                @Override
                public String getLanguage() {
                    return language;
                }
            }, properties);
        }

        @Override
        public void stop(BundleContext context) {
        }
    }

    /**
     * Builds the minimal JSON manifest that installBundle reads here: symbolic name, a fixed
     * version 1.0.0 and the activator class name. The names are concatenated unescaped, so they
     * must contain no quotes.
     */
    private static ByteArrayInputStream manifest(String symbolicName, String activator) {
        String json = "{\"symbolicName\":\"" + symbolicName + "\",\"version\":\"1.0.0\",\"activator\":\"" + activator + "\"}";
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startsTheBundlesAndHandsTheirServicesByInterface() {
        Application application = RuntimeEnvironment.getApplication();
        List<FrameworkEvent> events = new ArrayList<>();
        List<Bundle> installed = new ArrayList<>();
        SwarmLauncher launcher = new SwarmLauncher();
        // The activator runs during start; the array names one more manifest path, and events::add
        // collects the framework events in order.
        launcher.start(application, new BundleActivator() {
            @Override
            public void start(BundleContext context) throws Exception {
                // The app's own service, of the lowest ranking: the bundle's service is found first.
                context.registerService(LanguageService.class, new LanguageService() {
                    @Override
                    public void addOnLanguageChangedListener(OnLanguageChangedListener listener) {
                    }

                    @Override
                    public String getLanguage() {
                        return "app";
                    }
                }, null);
                // installBundle takes a location and the manifest stream; the returned bundles are
                // kept so their states can be checked afterwards.
                installed.add(context.installBundle("bundles/zh-CN/manifest.json",
                        manifest("zh-CN", LanguageBundle.class.getName())));
                // This activator class cannot be loaded, so this bundle is the one the ERROR event
                // names.
                installed.add(context.installBundle("bundles/broken/manifest.json",
                        manifest("broken", "com.example.NoSuchActivator")));
            }

            @Override
            public void stop(BundleContext context) {
            }
        }, new String[]{"bundles/absent/manifest.json"}, events::add);

        // Reads from the framework's own context after start returns, so the checks see the state
        // start left behind.
        BundleContext context = launcher.getFramework().getBundleContext();
        assertEquals("zh-CN", context.getService(context.getServiceReference(LanguageService.class)).getLanguage());
        assertSame(application, context.getService(context.getServiceReference(Application.class)));
        assertEquals(Bundle.ACTIVE, installed.get(0).getState());
        // The bundle whose activator is missing stays STARTING and is told as an ERROR; STARTED
        // still comes, last.
        assertEquals(Bundle.STARTING, installed.get(1).getState());
        // Exactly two events: one ERROR for the broken bundle, then STARTED.
        assertEquals(2, events.size());
        assertEquals(FrameworkEvent.ERROR, events.get(0).getType());
        assertSame(installed.get(1), events.get(0).getBundle());
        assertEquals(FrameworkEvent.STARTED, events.get(1).getType());
        // getBundles reports three, one more than the test installed.
        assertEquals(3, context.getBundles().length);
    }
}
