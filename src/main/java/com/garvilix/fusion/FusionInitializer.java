package com.garvilix.fusion;

import com.didi.onehybrid.FusionEngine;
import com.garvilix.fusion.components.MultipleImagePickerModule;

/**
 * Sets up the fusion kit once the host's hybrid engine is there: exports the kit's components to
 * hybrid pages (web pages and the Weex pages that reach them through the bridge) by their names.
 */
public final class FusionInitializer {

    private static boolean sInitialized;

    private FusionInitializer() {
    }

    public static synchronized void init() {
        if (sInitialized) {
            return;
        }
        FusionEngine.export(MultipleImagePickerModule.MODULE_NAME, MultipleImagePickerModule.class);
        sInitialized = true;
    }
}
