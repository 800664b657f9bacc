package com.didichuxing.rainbow.dim.swarm

import org.osgi.framework.FrameworkListener

/**
 * The app's settings for the plug-in framework that the start hands to Swarm: it hears the
 * framework's events, and once the framework has started, analytics and trace logging are set up
 * (SwarmFrameworkInitializer).
 */
class RainbowSwarmConfig : FrameworkListener by SwarmFrameworkInitializer()
