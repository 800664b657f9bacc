/*
 * Builds VideoPlayerActivity through Robolectric's full setup from an intent with title and
 * videoUrl extras, then drives its buttons with performClick.
 */
package com.garvilix.fusion.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.garvilix.fusion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video screen shows the title it is given, turns to landscape on the scale button and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void showsTheTitleTurnsOnScaleAndClosesOnBack() {
        // The extras are read by key. The video URL is never fetched or checked, since only the
        // controls are tested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("title", "Team meeting")
                .putExtra("videoUrl", "http://127.0.0.1/video.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        assertEquals("Team meeting", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.scale_button).performClick();
        // getRequestedOrientation reads back what the activity asked for. The test host does not
        // rotate, so only the request is checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        activity.findViewById(R.id.back_btn).performClick();
        // isFinishing is true once finish has been called, even before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }
}
