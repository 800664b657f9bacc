/*
 * Serves the native ApolloCallBack by turning a toggle name, passed as bytes, into an
 * ApolloToggleAdapter. It exposes its own native pointer so that the callback can be registered.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.ApolloCallBack;
import com.didi.hawiinav.swig.ApolloToggle;

public class ApolloCallBackAdapter extends ApolloCallBack {
    public ApolloCallBackAdapter() {
        super();
    }

    @Override
    public ApolloToggle getToggle(byte[] toggle) {
        if (toggle == null) {
            return null;
        }

        String str = new String(toggle);

        com.didichuxing.apollo.sdk.k toggle2 = com.didichuxing.apollo.sdk.a_2.a(str);

        ApolloToggle adapter = new ApolloToggleAdapter(toggle2);

        return adapter;
    }

    public long getNativeHandle() {
        return ApolloCallBack.getCPtr(this);
    }
}
