/*
 * Registers seven service implementations with the OSGi framework when the bundle starts, and
 * calls ungetService on their references when it stops. Each implementation is created once in the
 * constructor, held in a final field and registered under its interface type with no properties.
 * stop looks up each reference again by the same interface, in the same order as start, instead of
 * keeping the registrations returned in start. ASSET_BUNDLES holds two manifest paths as a public
 * static array.
 */
package com.didi.comlab.horcrux.chat.swarm;

import com.didichuxing.rainbow.dim.swarm.EmptyServiceStub;
import com.didichuxing.rainbow.dim.swarm.SwarmConsumer;
import com.didichuxing.swarm.a.AuthenticationService;
import com.didichuxing.swarm.a.LanguageService;
import com.didichuxing.swarm.a.LocationService;
import com.didichuxing.swarm.a.OmegaService;
import com.didichuxing.swarm.a.TransmissionService;
import com.didichuxing.swarm.a.UserService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    /**
     * Public and non-final, so other code can reassign the array or change its elements.
     */
    public static String[] ASSET_BUNDLES = {
            "bundles/com.didichuxing.apollo.sdk.swarm/manifest.json",
            "bundles/omega-swarm/manifest.json",
    };

    private final LocationService mLocationService;
    private final OmegaService mOmegaService;
    private final UserService mUserService;
    private final TransmissionService mTransmissionService;
    private final LanguageService mLocaleService;
    private final AuthenticationService mAuthService;
    private final com.didichuxing.apollo.sdk.swarm.ToggleService mToggleService;

    public Activator() {
        mLocationService = new LocationServiceImpl();
        // The OmegaService slot gets an empty stub, and TransmissionService is filled by
        // SwarmConsumer.
        mOmegaService = new EmptyServiceStub();
        mUserService = new UserServiceImpl();
        mTransmissionService = new SwarmConsumer();
        mLocaleService = new LanguageServiceImpl();
        mAuthService = new AuthenticationServiceImpl();
        mToggleService = new com.didichuxing.apollo.sdk.swarm.a.ApolloToggleService();
    }

    @Override
    public void start(BundleContext context) {
        // The null properties argument registers each service with no extra properties.
        context.registerService(LocationService.class, mLocationService, null);
        context.registerService(OmegaService.class, mOmegaService, null);
        context.registerService(UserService.class, mUserService, null);
        context.registerService(TransmissionService.class, mTransmissionService, null);
        context.registerService(LanguageService.class, mLocaleService, null);
        context.registerService(AuthenticationService.class, mAuthService, null);
        context.registerService(com.didichuxing.apollo.sdk.swarm.ToggleService.class, mToggleService, null);
    }

    @Override
    public void stop(BundleContext context) {
        // getServiceReference returns the reference the framework picks for that interface, which
        // need not be the one registered in start if another bundle registered the same interface.
        context.ungetService(context.getServiceReference(LocationService.class));
        context.ungetService(context.getServiceReference(OmegaService.class));
        context.ungetService(context.getServiceReference(UserService.class));
        context.ungetService(context.getServiceReference(TransmissionService.class));
        context.ungetService(context.getServiceReference(LanguageService.class));
        context.ungetService(context.getServiceReference(AuthenticationService.class));
        context.ungetService(context.getServiceReference(com.didichuxing.apollo.sdk.swarm.ToggleService.class));
    }
}
