package com.didichuxing.apollo.sdk.swarm.a;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;

/** The toggle service over ApolloManager's store. */
public class a_2 implements com.didichuxing.apollo.sdk.swarm.a_2 {
    @Override
    public ApolloToggle getToggle(String name) {
        return ApolloManager.getToggle(name);
    }
}
