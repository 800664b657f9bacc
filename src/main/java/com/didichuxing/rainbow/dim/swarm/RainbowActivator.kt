/*
 * OSGi bundle activator that registers this app's implementations of seven service interfaces in
 * the framework. start registers one new instance per interface. stop walks the same seven
 * interfaces in the same order to release them. SwarmFrameworkInitializer later fetches the
 * ToggleService registered here from the bundle context, so start has to run before that lookup.
 */
package com.didichuxing.rainbow.dim.swarm

import org.osgi.framework.BundleActivator
import org.osgi.framework.BundleContext

class RainbowActivator : BundleActivator {

    override fun start(context: BundleContext) {
        // Each service is registered under its interface class, so a lookup by that interface
        // finds these instances. The null argument means no service properties.
        context.registerService(com.didichuxing.swarm.a.LocationService::class.java, StubLocationService(), null)
        context.registerService(com.didichuxing.swarm.a.OmegaService::class.java, EmptyServiceStub(), null)
        context.registerService(com.didichuxing.swarm.a.UserService::class.java, LoginInfoProvider(), null)
        context.registerService(com.didichuxing.swarm.a.TransmissionService::class.java, SwarmConsumer(), null)
        context.registerService(com.didichuxing.swarm.a.LanguageService::class.java, LanguageProvider(), null)
        context.registerService(com.didichuxing.swarm.a.AuthenticationService::class.java, NoopAuthenticationService(), null)
        context.registerService(com.didichuxing.apollo.sdk.swarm.ToggleService::class.java, com.didichuxing.apollo.sdk.swarm.a.ApolloToggleService(), null)
    }

    override fun stop(context: BundleContext) {
        // Each call fetches the current reference for the interface used in start, then releases
        // this context's use of that service.
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.LocationService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.OmegaService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.UserService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.TransmissionService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.LanguageService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.swarm.a.AuthenticationService::class.java))
        context.ungetService(context.getServiceReference(com.didichuxing.apollo.sdk.swarm.ToggleService::class.java))
    }

    /**
     * Because the companion is named, Java code reaches it as RainbowActivator.ActivatorCompanion.
     */
    companion object ActivatorCompanion {
        /**
         * Relative paths of two bundle manifest files; nothing in this class reads them.
         */
        val manifestPaths = arrayOf(
                "bundles/com.didichuxing.apollo.sdk.swarm/manifest.json",
                "bundles/omega-swarm/manifest.json"
        )
    }
}
