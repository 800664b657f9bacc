package com.didichuxing.swarm.a;

/** Hears a change of city (d). */
public interface g {
}
