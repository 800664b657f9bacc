/*
 * Answers the plug-ins' toggle queries from ApolloManager's store; a name the store does not know
 * gives a toggle that is off.
 */
package com.didichuxing.apollo.sdk.swarm.a;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;

/** The toggle service over ApolloManager's store. */
public class ApolloToggleService implements com.didichuxing.apollo.sdk.swarm.ToggleService {
    @Override
    public ApolloToggle getToggle(String name) {
        return ApolloManager.getToggle(name);
    }
}
