// Stand-in for com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView (GSYVideoPlayer, which no
// registry here serves). The GL render view is not rebuilt: the players here draw on a
// TextureView; only the effect filter type that the render views pass on is kept.
package com.shuyu.gsyvideoplayer.render.view;

public final class GSYVideoGLView {

    private GSYVideoGLView() {
    }

    /** A GL effect filter (none is drawn here). */
    public interface ShaderInterface {
    }
}
