// Stand-in for com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender (GSYVideoPlayer,
// which no registry here serves). The GL renderer is not rebuilt: the players here draw on a
// TextureView; the type is kept for the render views that pass it on.
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
