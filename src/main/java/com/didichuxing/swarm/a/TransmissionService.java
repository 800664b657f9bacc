package com.didichuxing.swarm.a;

/** The message transmission service slot of the plug-ins. */
public interface TransmissionService {
}
