/*
 * Satisfies AuthenticationService for RainbowActivator; any listener passed in is neither stored
 * nor called.
 */
package com.didichuxing.rainbow.dim.swarm

class NoopAuthenticationService : com.didichuxing.swarm.a.AuthenticationService {

    // Authentication state changes are not tracked.
    override fun addAuthenticationChangeListener(onAuthenticationStateChangeListener: com.didichuxing.swarm.a.OnAuthenticationStateChangeListener) {
    }
}
