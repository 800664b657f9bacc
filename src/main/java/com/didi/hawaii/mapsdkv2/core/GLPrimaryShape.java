package com.didi.hawaii.mapsdkv2.core;

public abstract class GLPrimaryShape extends GLOverlayView {

    /**
     * Every primary shape is placed on the OVERLAY layer, with the final flag fixed to false.
     */
    public GLPrimaryShape(GLViewManager viewManager,
                          Option option) {
        // the primary shape is on the OVERLAY layer.
        super (viewManager, option, GLOverlayLayer.OVERLAY, false);
    }
}
