package com.didi.onehybrid.container;

import android.app.Activity;

/** A screen that hosts a hybrid page: its activity, web view, exported module instances and UI handler. */
public interface HybridableContainer {
    Activity getActivity();

    FusionWebView getWebView();

    Object getExportModuleInstance(Class clazz);

    UpdateUIHandler getUpdateUIHandler();
}
