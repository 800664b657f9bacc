package com.didichuxing.rainbow.dim.swarm

/**
 * The app's provider of the plug-ins' message transmission service slot; the slot names no
 * members, so it is registered only so the framework finds a provider of it.
 */
class SwarmConsumer : com.didichuxing.swarm.a.TransmissionService
