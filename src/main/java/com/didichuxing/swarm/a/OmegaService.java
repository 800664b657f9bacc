package com.didichuxing.swarm.a;

/** The analytics service slot of the plug-ins. */
public interface OmegaService {
}
