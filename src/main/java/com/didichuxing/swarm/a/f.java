package com.didichuxing.swarm.a;

/** Hears a change of the sign-in state (a_2). */
public interface f {
}
