/*
 * Holds one toggle's name, its on/off answer and its parameters; allow, isAllowed and isEnabled
 * all return the same field.
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** One feature toggle: whether the feature is on for this user, and its experiment. */
public class ApolloToggle {

    private final String name;

    private final boolean allow;

    private final ApolloExperiment experiment;

    ApolloToggle(String name, boolean allow, JSONObject params) {
        this.name = name;
        this.allow = allow;
        // Wraps params in ApolloParam even when they are null, so getExperiment never returns null
        // and ApolloToggle2.getParam can cast it.
        this.experiment = new ApolloParam(params);
    }

    public String getName() {
        return name;
    }

    public boolean allow() {
        return allow;
    }

    public boolean isAllowed() {
        return allow;
    }

    public boolean isEnabled() {
        return allow;
    }

    public ApolloExperiment getExperiment() {
        return experiment;
    }
}
