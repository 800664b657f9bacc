/*
 * Builds a video player screen around a FullScreenVideoView, with a title bar, a bottom bar
 * holding the time labels and seek bar, and a play button over the video. loadVideo starts
 * loading. Once the player is prepared, it starts playback, hides the controls after five seconds
 * and starts a one-second Timer. Each tick posts to uiHandler, which refreshes the time and the
 * seek bar on the UI thread. Taps on the video layer toggle the controls. The seek bar seeks by
 * percentage. Back and scale clicks go to the IVideoListener set by the host. playState gates the
 * play button.
 */
package com.garvilix.fusion.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvilix.fusion.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class VideoView extends FrameLayout implements View.OnClickListener {
	private Context context;
	/**
	 * Set only by refreshScaleIcon and inverted by notifyScaleChange, so it stays false until the
	 * host calls refreshScaleIcon.
	 */
	private boolean isLandscape = false;
	private TextView playTimeText, totalTimeText, titleText, loadingText;
	private ImageView playButton, scaleButton;
	private SeekBar seekBar;
	private View bottomLayout, topLayout, backButton;
	/**
	 * Taken from ScreenUtil at init and on configuration change; the touch listener compares
	 * touchX with screenWidth / 2.
	 */
	private float screenWidth, screenHeight;
	private FullScreenVideoView videoPlayer;
	private int seekPosition;
	private int playState = 1; //播放状态，1-初始化，2-加载中，3-播放中，4-播放出错
	private IVideoListener videoListener;
	/**
	 * The point the move handler last acted on; each move is measured from here, not from the
	 * previous event.
	 */
	private float lastTouchX, lastTouchY;
	/**
	 * Pixels for 18 dp; movement beyond this makes a move count as a drag and makes a release
	 * count as a drag instead of a tap.
	 */
	private int touchSlop;
	private int downX, downY;
	/**
	 * Cleared when a release lands far from its down point so that release skips toggling, and set
	 * back to true after every release.
	 */
	private boolean shouldHideOnUp = true;
	/**
	 * Replaced on each prepare and cancelled on the next prepare or on detach; its task only sends
	 * messages to uiHandler.
	 */
	private Timer progressTimer;

	public interface IVideoListener {
		public void onBack();
		public void onOrientationChanged(boolean isFullScreen);
	}

	/**
	 * Chains to the three-argument constructor first, because loadVideo needs the views that
	 * initView finds.
	 */
	public VideoView(Context context, String videoUrl) {
		this(context, null, 0);
		loadVideo(videoUrl);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initView();
	}

	protected void initView() {
		setBackgroundColor(0xFF000000);

		// Inflating with attachToRoot true adds the layout as children of this FrameLayout, so the
		// findViewById calls below search it.
		LayoutInflater.from(context).inflate(R.layout.cf_component_video_player, this, true);

		videoPlayer = (FullScreenVideoView) findViewById(R.id.videoview);
		playTimeText = (TextView) findViewById(R.id.play_time);
		totalTimeText = (TextView) findViewById(R.id.total_time);
		playButton = (ImageView) findViewById(R.id.play_btn);
		titleText = (TextView) findViewById(R.id.title);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		topLayout = findViewById(R.id.top_layout);
		backButton = findViewById(R.id.back_btn);
		loadingText = (TextView) findViewById(R.id.loading_tv);
		backButton.setOnClickListener(this);

		bottomLayout = findViewById(R.id.bottom_layout);
		findViewById(R.id.scale_button).setOnClickListener(this);

		screenWidth = ScreenUtil.getScreenWidth(context);
		screenHeight = ScreenUtil.getScreenHeight(context);
		touchSlop = ScreenUtil.dip2px(context, 18.0F);
		playButton.setOnClickListener(this);

		scaleButton = (ImageView) findViewById(R.id.scale_button);
		findViewById(R.id.video_layer).setOnTouchListener(touchListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		// Returning true marks the error as handled. The loading label is reused to show the error
		// text, and playState 4 makes the next play click call resume.
		videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				playState = 4;
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText(R.string.video_player_load_error);
				return true;
			}
		});
	}

	public void refreshScaleIcon() {
		// Reads the orientation that is applied now rather than tracking requests, so the icon and
		// isLandscape match the screen at the moment of the call.
		isLandscape = Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
		if (!isLandscape) {
			scaleButton.setImageResource(R.drawable.video_player_fullscreen_button);
		} else {
			scaleButton.setImageResource(R.drawable.video_player_quit_fullscreen_button);
		}
	}

	private void notifyScaleChange() {
		if (videoListener != null) {
			// Passes the requested state: from portrait, isLandscape is false, so it asks for full
			// screen with true.
			videoListener.onOrientationChanged(!isLandscape);
		}
	}

	public void setVideoListener(IVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 检测实际宽高
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			screenHeight = ScreenUtil.getScreenWidth(context);
			screenWidth = ScreenUtil.getScreenHeight(context);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			screenWidth = ScreenUtil.getScreenWidth(context);
			screenHeight = ScreenUtil.getScreenHeight(context);
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (progressTimer != null) {
			// Stopping the timer here means no tick messages are posted after the view leaves the
			// window.
			progressTimer.cancel();
			progressTimer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 加载视频URL
	 */
	public void loadVideo(String videoUrl) {
		loadingText.setText(R.string.video_player_loading);
		videoPlayer.setVideoPath(videoUrl);
		videoPlayer.requestFocus();
		// Loading state; the prepared listener below moves it to 3, and a media error moves it to
		// 4.
		playState = 2;

		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingText.setVisibility(View.GONE);
				playState = 3;

				videoPlayer.setVideoWidth(mp.getVideoWidth());
				videoPlayer.setVideoHeight(mp.getVideoHeight());
				videoPlayer.start();
				// The seek comes after start; a seekPosition of 0 plays from the beginning.
				if (seekPosition != 0) {
					videoPlayer.seekTo(seekPosition);
				}
				// Removing before posting leaves only one hide pending.
				uiHandler.removeCallbacks(hideControlsTask);
				uiHandler.postDelayed(hideControlsTask, 5000);

				totalTimeText.setText(formatTime(videoPlayer.getDuration()));
				// Ticks every second, starting at once, until the next prepare or detach cancels it.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						uiHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}
		});
		// The pause icon shows from the moment loading begins; completion swaps it back to play
		// and resets the label and bar.
		playButton.setImageResource(R.drawable.video_player_pause_button);
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playButton.setImageResource(R.drawable.video_player_play_button);
				playTimeText.setText("00:00");
				seekBar.setProgress(0);
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long when) {
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String text = format.format(new Date(when));
		long hours = when / 3600000;
		return hours > 0 ? hours + ":" + text : text;
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Posted without removing first, since onStartTrackingTouch already removed any
			// pending hide.
			uiHandler.postDelayed(hideControlsTask, 5000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Keeps the controls visible for as long as the thumb is being dragged.
			uiHandler.removeCallbacks(hideControlsTask);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				int duration = videoPlayer.getDuration();
				// Treats progress as a percentage of the duration. Example: progress 25 with a
				// duration of 200000 ms seeks to 50000 ms.
				int seekTo = progress * duration / 100;
				videoPlayer.seekTo(seekTo );
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Example: position 30000 ms of 120000 ms gives progress 25. A position of 0, or
				// one within the last 100 ms, resets the label to "00:00" and the bar to 0.
				if (videoPlayer.getCurrentPosition() > 0) {
					playTimeText.setText(formatTime(videoPlayer.getCurrentPosition()));
					int progress = videoPlayer.getCurrentPosition() * 100 / videoPlayer.getDuration();
					seekBar.setProgress(progress);
					if (videoPlayer.getCurrentPosition() > videoPlayer.getDuration() - 100) {
						playTimeText.setText("00:00");
						seekBar.setProgress(0);
					}
				} else {
					playTimeText.setText("00:00");
					seekBar.setProgress(0);
				}
				break;
			case 2:
				toggleControls();
				break;
			}
		}
	};

	/**
	 * Only hides: if the controls are already gone, a pending run does nothing rather than showing
	 * them.
	 */
	private Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			if (topLayout.getVisibility() == View.VISIBLE) {
				toggleControls();
			}
		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isDragVertical = false;
			int moveStatus = 0;
			float touchX = event.getX();
			float touchY = event.getY();
			int touchAction = event.getAction();

			switch (touchAction){
			case MotionEvent.ACTION_DOWN:
				lastTouchX = touchX;
				lastTouchY = touchY;

				downX = (int) touchX;
				downY = (int) touchY;
				break;

			case MotionEvent.ACTION_MOVE:
				float tmpTouchX = touchX - lastTouchX;
				float tmpTouchY = touchY - lastTouchY;

				float moveX = Math.abs(tmpTouchX);
				float moveY = Math.abs(tmpTouchY);
				// If both axes pass touchSlop, the larger one decides; if only one passes, that
				// one decides. Otherwise break skips updating lastTouchX/Y, so small moves add up
				// until an axis passes touchSlop.
				if (moveX > touchSlop && moveY > touchSlop) {
					if (moveX < moveY) {
						isDragVertical = true;
					}
				} else if (moveX < touchSlop && moveY > touchSlop) {
					isDragVertical = true;
				} else if (moveX > touchSlop && moveY < touchSlop) {}
				else {
					break;
				}

				// The drag direction is worked out here but not used any further
				if (isDragVertical) {
					if (touchX < screenWidth / 2) {
						if (tmpTouchY > 0) {
							moveStatus = -1;
						} else if (tmpTouchY < 0) {
							moveStatus = 1;
						}
					} else {
						int nowVoicePos = 0;
						int maxVoicePos = 0;
						if (tmpTouchY > 0) {
							if (nowVoicePos > 0) {
								moveStatus = -1;
							}
						} else if (tmpTouchY < 0) {
							if (nowVoicePos < maxVoicePos) {
								moveStatus = 1;
							}
						}
					}
				}else{
					if (tmpTouchX > 0) {
						moveStatus = 1;
					} else if (tmpTouchX < 0) {
						moveStatus = -1;
					}
				}

				lastTouchX = touchX;
				lastTouchY = touchY;
				break;
			case MotionEvent.ACTION_UP:
				// A release more than touchSlop from the down point on either axis is treated as a
				// drag and leaves the controls alone; a shorter one is a tap that toggles them.
				if (Math.abs(touchX - downX) > touchSlop || Math.abs(touchY - downY) > touchSlop) {
					shouldHideOnUp = false;
				}

				lastTouchX = 0;
				lastTouchY = 0;

				downX = 0;

				if (shouldHideOnUp) {
					toggleControls();
				}
				shouldHideOnUp = true;
				break;
			}

			return true;
		}
	};

	/**
	 * 显示和隐藏控制部分
	 */
	private void toggleControls() {
		boolean needHide = false;
		// topLayout alone decides the direction; the bottom bar and the play button follow it.
		if (topLayout.getVisibility() == View.VISIBLE) {
			needHide = true;
		}
		if (needHide) {
			// clearAnimation replaces any running animation; each view goes GONE only when its
			// hide animation ends.
			topLayout.clearAnimation();
			Animation outtopbar = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_top);
			outtopbar.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					topLayout.setVisibility(View.GONE);
				}
			});
			topLayout.startAnimation(outtopbar);
			bottomLayout.clearAnimation();
			Animation outBottombar = AnimationUtils.loadAnimation(context, R.anim.option_leave_from_bottom);
			outBottombar.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					bottomLayout.setVisibility(View.GONE);
				}
			});
			bottomLayout.startAnimation(outBottombar);

			Animation alphaOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out);
			playButton.clearAnimation();
			alphaOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					playButton.setVisibility(View.GONE);
				}
			});
			playButton.startAnimation(alphaOutAnimation);
		} else {
			// Views are made VISIBLE before their entry animations start, and showing them always
			// restarts the five-second auto-hide.
			topLayout.setVisibility(View.VISIBLE);
			topLayout.clearAnimation();
			Animation intopbar = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_top);
			topLayout.startAnimation(intopbar);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.clearAnimation();
			Animation inBottombar = AnimationUtils.loadAnimation(context, R.anim.option_entry_from_bottom);
			bottomLayout.startAnimation(inBottombar);
			uiHandler.removeCallbacks(hideControlsTask);
			uiHandler.postDelayed(hideControlsTask, 5000);

			Animation alphaInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in);
			playButton.clearAnimation();
			playButton.setVisibility(View.VISIBLE);
			playButton.startAnimation(alphaInAnimation);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play_btn) {
			// On error, a click calls resume and shows the loading text, then returns because
			// playState is still 4. Only state 3 toggles between pause and play.
			if (playState == 4) {
				videoPlayer.resume();
				loadingText.setText(R.string.video_player_loading);
			}
			if (playState != 3) {
				return;
			}

			if (videoPlayer.isPlaying()) {
				videoPlayer.pause();
				playButton.setImageResource(R.drawable.video_player_play_button);
			} else {
				videoPlayer.start();
				playButton.setImageResource(R.drawable.video_player_pause_button);
			}
		} else if (id == R.id.back_btn) {
			if (videoListener != null) {
				videoListener.onBack();
			}
		} else if (id == R.id.scale_button) {
			// The orientation change itself is left to the listener; the icon updates when the
			// host calls refreshScaleIcon.
			notifyScaleChange();
		}
	}
}
