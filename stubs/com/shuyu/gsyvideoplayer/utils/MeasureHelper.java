// Stand-in for com.shuyu.gsyvideoplayer.utils.MeasureHelper (GSYVideoPlayer, which no registry
// here serves): only the source of the video's size that render views measure against (the
// players here measure with their own helper, CustomMeasureHelper).
package com.shuyu.gsyvideoplayer.utils;

public final class MeasureHelper {

    private MeasureHelper() {
    }

    public interface MeasureFormVideoParamsListener {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();
    }
}
