/*
 * Stand-in for bm-x PhotoView (com.bm.library.PhotoView), which no registry serves: a zoomable
 * ImageView whose zoom is off until enable() is called. The zoom itself is handed on to the
 * PhotoView stand-in beside it (served PhotoView 1.2.4 underneath).
 */
package com.bm.library;

import android.content.Context;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
        setZoomable(false);
    }

    public void enable() {
        setZoomable(true);
    }
}
