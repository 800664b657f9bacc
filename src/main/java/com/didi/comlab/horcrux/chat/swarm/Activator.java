package com.didi.comlab.horcrux.chat.swarm;

import com.didichuxing.rainbow.dim.swarm.EmptyServiceStub;
import com.didichuxing.rainbow.dim.swarm.SwarmConsumer;
import com.didichuxing.swarm.a.a_2;
import com.didichuxing.swarm.a.c;
import com.didichuxing.swarm.a.d;
import com.didichuxing.swarm.a.e;
import com.didichuxing.swarm.a.m;
import com.didichuxing.swarm.a.n;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers this app's implementations of the swarm services with the OSGi framework.
 */
public class Activator implements BundleActivator {

    /**
     * Manifest paths of asset bundles; the list is public and mutable.
     */
    public static String[] ASSET_BUNDLES = {
            "bundles/com.didichuxing.apollo.sdk.swarm/manifest.json",
            "bundles/omega-swarm/manifest.json",
    };

    private final d mLocationService;
    private final e mOmegaService;
    private final n mUserService;
    private final m mTransmissionService;
    private final c mLocaleService;
    private final a_2 mAuthService;
    private final com.didichuxing.apollo.sdk.swarm.a_2 mToggleService;

    public Activator() {
        mLocationService = new LocationServiceImpl();
        mOmegaService = new EmptyServiceStub();
        mUserService = new UserServiceImpl();
        mTransmissionService = new SwarmConsumer();
        mLocaleService = new LanguageServiceImpl();
        mAuthService = new AuthenticationServiceImpl();
        // The toggle service comes from the apollo sdk, not a local implementation.
        mToggleService = new com.didichuxing.apollo.sdk.swarm.a.a_2();
    }

    @Override
    public void start(BundleContext context) {
        // Each service is registered under its interface class with no properties, so lookups by
        // that class find it.
        context.registerService(d.class, mLocationService, null);
        context.registerService(e.class, mOmegaService, null);
        context.registerService(n.class, mUserService, null);
        context.registerService(m.class, mTransmissionService, null);
        context.registerService(c.class, mLocaleService, null);
        context.registerService(a_2.class, mAuthService, null);
        context.registerService(com.didichuxing.apollo.sdk.swarm.a_2.class, mToggleService, null);
    }

    @Override
    public void stop(BundleContext context) {
        // Releases one reference per registered interface, in the order they were registered in
        // start.
        context.ungetService(context.getServiceReference(d.class));
        context.ungetService(context.getServiceReference(e.class));
        context.ungetService(context.getServiceReference(n.class));
        context.ungetService(context.getServiceReference(m.class));
        context.ungetService(context.getServiceReference(c.class));
        context.ungetService(context.getServiceReference(a_2.class));
        context.ungetService(context.getServiceReference(com.didichuxing.apollo.sdk.swarm.a_2.class));
    }
}
