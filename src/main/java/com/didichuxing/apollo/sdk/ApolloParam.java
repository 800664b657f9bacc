/*
 * Reads a toggle's parameters by type through ApolloExperiment.getParam; getInt truncates, so a
 * stored 2.9 gives 2.
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** A toggle's parameters, read by type. */
public class ApolloParam extends ApolloExperiment {

    ApolloParam(JSONObject params) {
        super(params);
    }

    public int getInt(String key, int defaultValue) {
        return getParam(key, defaultValue);
    }
}
