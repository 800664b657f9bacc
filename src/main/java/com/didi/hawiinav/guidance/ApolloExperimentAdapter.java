/*
 * Answers native parameter lookups from the wrapped experiment, decoding each byte-array key to a
 * String and delegating through the generic readParam.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.ApolloExperiment;

public class ApolloExperimentAdapter extends ApolloExperiment {
    private com.didichuxing.apollo.sdk.i experiment = null;

    public ApolloExperimentAdapter(com.didichuxing.apollo.sdk.i experiment) {
        this.experiment = experiment;
    }

    @Override
    public int getParam(byte[] key, int defaultValue) {
        Integer value = readParam(key, defaultValue);
        // Here T is Integer. When key or experiment is null, readParam yields null, and that case
        // falls back to defaultValue before unboxing.
        return null == value ? defaultValue : value;
    }

    @Override
    public float getParam(byte[] key, float defaultValue) {
        Float value = readParam(key, defaultValue);
        return null == value ? defaultValue : value;
    }

    @Override
    public String getParam(byte[] key, String defaultValue) {
        // Unlike the numeric overloads, a null key or experiment returns null here rather than
        // defaultValue.
        return readParam(key, defaultValue);
    }

    public <T> T readParam(byte[] key, T defaultValue) {
        if (null == key) {
            return null;
        }

        if (null == experiment) {
            return null;
        }

        String str = new String(key);

        return experiment.a(str, defaultValue);
    }
}
