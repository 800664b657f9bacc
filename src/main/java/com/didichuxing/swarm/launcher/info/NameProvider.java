/*
 * Declares a single accessor that returns a name string.
 */
package com.didichuxing.swarm.launcher.info;

public interface NameProvider {
    String getName();
}
