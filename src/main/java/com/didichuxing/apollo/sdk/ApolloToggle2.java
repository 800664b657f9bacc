package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** The toggle that {@link ApolloManager} hands out. */
public class ApolloToggle2 extends ApolloToggle {

    ApolloToggle2(String name, boolean allow, JSONObject params) {
        super(name, allow, params);
    }

    /** Whether this user is in the toggle's group. */
    public boolean isHit() {
        return allow();
    }

    public ApolloParam getParam() {
        return (ApolloParam) getExperiment();
    }
}
