package com.didichuxing.swarm.a;

/** Hears a change of location (d). */
public interface h {
}
