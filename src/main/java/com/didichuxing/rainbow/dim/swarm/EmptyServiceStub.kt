/*
 * Registered by RainbowActivator as the OmegaService; it declares no members of its own.
 */
package com.didichuxing.rainbow.dim.swarm

class EmptyServiceStub : com.didichuxing.swarm.a.OmegaService
