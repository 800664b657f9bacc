// Stand-in for com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener (GSYVideoPlayer,
// which no registry here serves): the surface callbacks of a render view.
package com.shuyu.gsyvideoplayer.render.view.listener;

import android.view.Surface;

public interface IGSYSurfaceListener {
    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
