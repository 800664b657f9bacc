// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoType (GSYVideoPlayer, which no registry here
// serves): the render type and the show (aspect) type the players measure by. Here videos always
// draw on a TextureView at their own aspect ratio.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    /** Render on a TextureView. */
    public static final int TEXTURE = 0;

    /** Show at the video's own aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private GSYVideoType() {
    }

    public static int getRenderType() {
        return TEXTURE;
    }

    public static int getShowType() {
        return SCREEN_TYPE_DEFAULT;
    }
}
