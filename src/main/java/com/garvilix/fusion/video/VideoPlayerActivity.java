/*
 * Plays one video in a whole-window VideoView. It reads the "title" and "videoUrl" extras from the
 * launching intent, and the view starts loading the video while it is being built. Back clicks
 * finish the activity, and scale clicks switch the requested orientation between portrait and
 * landscape.
 */
package com.garvilix.fusion.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.garvilix.fusion.R;

public class VideoPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
		
		final Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String videoUrl = intent.getStringExtra("videoUrl");
		
		final VideoView videoView = new VideoView(this, videoUrl);
		setContentView(videoView);
		
		videoView.setTitle(title);
		// The listener is set after the view has started loading, but onBack and onOrientationChanged only fire from
		// later clicks, so none are missed.
		videoView.setVideoListener(new VideoView.IVideoListener() {
			@Override
			public void onBack() {
				finish();
			}
			
			@Override
			public void onOrientationChanged(boolean isFullScreen) {
				if (!isFullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
				// refreshScaleIcon picks the icon from the configuration's current orientation,
				// not from isFullScreen.
				videoView.refreshScaleIcon();
			}
		});
	}
}
