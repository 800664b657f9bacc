/*
 * Wraps a toggle object for the native side: allow() reports apolloToggle.c(), and getExperiment
 * wraps apolloToggle.d() in an ApolloExperimentAdapter.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didi.hawiinav.swig.ApolloToggle;

public class ApolloToggleAdapter extends ApolloToggle {

    private com.didichuxing.apollo.sdk.k apolloToggle = null;

    public ApolloToggleAdapter(com.didichuxing.apollo.sdk.k toggle) {
        this.apolloToggle = toggle;
    }

    @Override
    public ApolloExperiment getExperiment() {
        // An experiment is offered only when allow() would return true; a null toggle yields null
        // here and false from allow().
        if (null == apolloToggle || !apolloToggle.c()) {
            return null;
        }

        com.didichuxing.apollo.sdk.i experiment = apolloToggle.d();

        ApolloExperiment adapter = new ApolloExperimentAdapter(experiment);

        return adapter;
    }

    @Override
    public boolean allow() {
        if (null != apolloToggle) {
            return apolloToggle.c();
        }

        return false;
    }
}
