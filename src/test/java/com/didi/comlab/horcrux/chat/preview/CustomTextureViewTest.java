/*
 * Measures CustomTextureView with a listener that reports a fixed video size, and checks the size
 * the view settles on.
 */
package com.didi.comlab.horcrux.chat.preview;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video preview's render view: it measures itself at the playing video's aspect ratio inside
 * the space its player offers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTextureViewTest {

    @Test
    public void measuresAtTheVideosAspectRatio() {
        CustomTextureView view = new CustomTextureView(RuntimeEnvironment.getApplication());
        // The listener reports a 1280 by 720 video, with both sample-aspect values 0.
        view.setVideoParamsListener(new MeasureHelper.MeasureFormVideoParamsListener() {
            @Override
            public int getCurrentVideoWidth() {
                return 1280;
            }

            @Override
            public int getCurrentVideoHeight() {
                return 720;
            }

            @Override
            public int getVideoSarNum() {
                return 0;
            }

            @Override
            public int getVideoSarDen() {
                return 0;
            }
        });

        // Both specs are AT_MOST, so the view may come out smaller than 1080 by 1920. At the full
        // 1080 width, 1080 × 720 / 1280 = 607.5, and the expected height is 607, with the fraction
        // dropped.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));

        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(607, view.getMeasuredHeight());
    }
}
