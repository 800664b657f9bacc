package com.alibaba.weex.plugin.loader;

import android.content.Context;

/**
 * Stand-in for the Weex plug-in loader (com.alibaba.weex:plugin-loader, not served): loadAll
 * registers the modules and components that annotation-generated plug-in lists name. This build
 * has no generated list, so there is nothing to register.
 */
public final class WeexPluginContainer {

    private WeexPluginContainer() {
    }

    public static void loadAll(Context context) {
    }
}
