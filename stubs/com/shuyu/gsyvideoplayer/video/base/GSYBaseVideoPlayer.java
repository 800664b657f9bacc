// Stand-in for com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (GSYVideoPlayer, which no
// registry here serves, with what the library spreads over its GSYTextureRenderView, GSYVideoView
// and GSYVideoControlView): a player view over GSYVideoManager's media player. It inflates the
// subclass's layout and finds the player's views by their ids (surface_container, start, thumb,
// layout_bottom, current, total, progress; any may be missing), plays the url given to setUp,
// shows its state on those views, follows the progress on the seek bar, seeks when it is dragged,
// and hands the surface of its render view to the media player. The states keep the library's
// numbers (-1 before setUp).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;
import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements IGSYSurfaceListener,
        MeasureHelper.MeasureFormVideoParamsListener, GSYMediaPlayerListener,
        SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = -1;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mTouchingProgressBar;

    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ViewGroup mTextureViewContainer;

    protected GSYRenderView mTextureView;
    protected Surface mSurface;
    protected int mRotate;
    protected int mMode;
    protected GSYVideoGLView.ShaderInterface mEffectFilter;
    protected float[] mMatrixGL;
    protected GSYVideoGLViewBaseRender mRenderer;

    protected GestureDetector gestureDetector;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            setProgressAndTime();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition,
            String totalTime, int totalTimeDuration);

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mTextureViewContainer = findViewById(R.id.surface_container);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        gestureDetector = new GestureDetector(context.getApplicationContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onClickUiToggle();
                        return super.onSingleTapConfirmed(e);
                    }
                });
        if (mTextureViewContainer != null) {
            // The container's touches only feed the tap detector here, while the library also
            // turns drags on the video into seeking, volume and brightness changes.
            mTextureViewContainer.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return true;
            });
        }
    }

    /** Sets the video to play; the player shows its normal state until started. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        GSYVideoManager.instance().prepare(mUrl, this);
    }

    /** Shows a render view in the surface container; it hands its surface to onSurfaceAvailable. */
    protected void addTextureView() {
        mTextureView = new GSYRenderView();
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this, this,
                mEffectFilter, mMatrixGL, mRenderer, mMode);
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                GSYVideoManager.instance().pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                GSYVideoManager.instance().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPAREING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                break;
            default:
                startPlayLogic();
        }
    }

    /** A double tap plays or pauses a started video. */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    /** A single tap hides the controls, or shows them again for the current state. */
    protected void onClickUiToggle() {
        if (mStartButton != null && mStartButton.getVisibility() == View.VISIBLE) {
            hideAllWidget();
        } else {
            showUiForState();
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** The video's length in milliseconds (0 until this player's video is prepared). */
    public int getDuration() {
        return isCurrentPlayer() ? GSYVideoManager.instance().getDuration() : 0;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentPlayer()) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentPlayer()) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Shows a copy of this player over the activity's content, going on with the same video. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored in this stub, while the library hides the action bar
        // and the status bar as these flags ask.
        Activity activity = findActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer player;
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class);
            player = constructor.newInstance(activity);
        } catch (ReflectiveOperationException e) {
            return this;
        }
        player.mIfCurrentIsFullscreen = true;
        player.setBackgroundColor(0xFF000000);
        content.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.setUp(mOriginUrl, mCache, mTitle);
        if (isCurrentPlayer() && isInPlayingState()) {
            player.startPlayLogic();
        }
        return player;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    /** The start button shows pause while playing and play otherwise. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(formatTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(formatTime(0));
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        showUiForState();
    }

    private void showUiForState() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
        }
    }

    private void setProgressAndTime() {
        if (mTouchingProgressBar || !isCurrentPlayer()) {
            return;
        }
        int position = GSYVideoManager.instance().getCurrentPosition();
        int duration = getDuration();
        if (mProgressBar != null && duration > 0) {
            mProgressBar.setProgress((int) (position * 100L / duration));
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(formatTime(position));
        }
        if (mTotalTimeTextView != null && duration > 0) {
            mTotalTimeTextView.setText(formatTime(duration));
        }
    }

    private boolean isCurrentPlayer() {
        return GSYVideoManager.instance().listener() == this;
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // GSYMediaPlayerListener: what the media player tells the player that prepared it.

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager.instance().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView != null && mTextureView.getShowView() != null) {
            mTextureView.getShowView().getRenderView().requestLayout();
        }
    }

    // IGSYSurfaceListener: the render view's surface goes to the media player.

    @Override
    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        if (isCurrentPlayer()) {
            GSYVideoManager.instance().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        if (isCurrentPlayer()) {
            GSYVideoManager.instance().setDisplay(null);
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
    }

    // MeasureFormVideoParamsListener: the size of this player's video.

    @Override
    public int getCurrentVideoWidth() {
        return isCurrentPlayer() ? GSYVideoManager.instance().getCurrentVideoWidth() : 0;
    }

    @Override
    public int getCurrentVideoHeight() {
        return isCurrentPlayer() ? GSYVideoManager.instance().getCurrentVideoHeight() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // Always 0 in this stub, while the library asks the video manager for the video's sample
        // aspect ratio numerator.
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        // Always 0 in this stub, while the library asks the video manager for the sample aspect
        // ratio denominator.
        return 0;
    }

    // The seek bar: dragging it seeks the video.

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        int duration = getDuration();
        if (duration > 0) {
            GSYVideoManager.instance().seekTo((int) ((long) seekBar.getProgress() * duration / 100));
        }
    }
}
