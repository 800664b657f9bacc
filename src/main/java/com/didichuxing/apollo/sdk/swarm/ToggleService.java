package com.didichuxing.apollo.sdk.swarm;

import com.didichuxing.apollo.sdk.ApolloToggle;

/** The feature toggle service that the plug-ins ask. */
public interface ToggleService {
    ApolloToggle getToggle(String name);
}
