// Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer, which no
// registry here serves): the player with the standard controls of GSYBaseVideoPlayer. The players
// here give their own layout (getLayoutId). Seeking is done on the seek bar; there is no drag on
// the video to seek, so the seek dialog that such a drag shows is never asked for.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition,
            String totalTime, int totalTimeDuration) {
    }
}
