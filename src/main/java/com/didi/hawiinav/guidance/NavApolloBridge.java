/*
 * Registers one static ApolloCallBackAdapter with the native navigation library by passing its
 * native pointer to SetApolloCallBack.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.swig_hawiinav_didi;

public class NavApolloBridge {
    public static ApolloCallBackAdapter callback = new ApolloCallBackAdapter();

    public static void setApolloImpToNav() {
        swig_hawiinav_didi.SetApolloCallBack(callback.getNativeHandle());
    }
}
