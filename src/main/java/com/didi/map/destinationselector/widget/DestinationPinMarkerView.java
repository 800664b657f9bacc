/*
 * Draws a pin as a vertical stick topped by a filled circle with a smaller white dot, and animates
 * it between the display states held in type. The public state methods cancel any running
 * animation and switch type, and onDraw then picks the matching draw routine. The two nested
 * Animation classes feed progress back into setLoading and setLoaded on each frame. setLoaded also
 * resizes the view through its layout params, which onMeasure honours only in the loaded state.
 * Detaching from the window cancels both animations.
 */
package com.didi.map.destinationselector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;

import java.lang.ref.WeakReference;

public class DestinationPinMarkerView extends View {
    public static final int TYPE_NORMAL = 0x01;
    public static final int TYPE_LOADING = 0x02;
    public static final int TYPE_LOADED = 0x03;
    public static final int TYPE_MOVING = 0x04;
    public static final int TYPE_TEXT = 0x05;

    /**
     * Current display state, read by onMeasure to pick the sizing rule and by onDraw to pick the
     * draw routine; onDraw treats an unknown value like TYPE_NORMAL.
     */
    int type = TYPE_NORMAL;
    private int mSmallCircleColor = Color.parseColor("#FFFFFF");
    private int mBigCircleColor = Color.parseColor("#FC9153");
    private int mRectColor = Color.parseColor("#d37945");
    private int mTextColor = Color.parseColor("#FFFFFF");

    private Paint mWhiteCirclePaint = null;
    private Paint mGreenCirclePaint = null;
    private Paint mStickPaint = null;
    private Paint mTextPaint = null;
    private int mSmallCricleRadius = 0;
    private int mBigCircleRadius = 0;
    /**
     * Never assigned in this class, so it stays 0 and every circle center sits mBigCircleRadius
     * below the top edge.
     */
    private int mBigCircleStorkeWidth = 0;
    private int mRectWidth = 0;
    private int mRectHeight = 0;
    /**
     * How far above its usual end the stick stops in the moving state.
     */
    private int mOffestY = 0;
    private int mTextSize = 0;
    /**
     * Space kept below the stick's lower end; it is part of the measured height.
     */
    private int mShadowBottomOffset = 0;
    private String mText = null;

    private StartLoadingAnimation mStartLoadingAnimation = null;
    private StopLoadingAnimation mStopLoadingAnimation = null;

    /**
     * Progress of the current loading cycle (mLoading) and of the jump (mLoaded), each clamped to
     * 0..1 when drawn.
     */
    private float mLoading = 0;
    private float mLoaded = 0;
    /**
     * Cached measured size, also the base size setLoaded grows from; 0 means not computed yet.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    public DestinationPinMarkerView(Context context) {
        this(context, null);
    }

    public DestinationPinMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSmallCricleRadius = DestinationPoiSelectUtil.dip2px(getContext(), 3f);
        mBigCircleRadius = DestinationPoiSelectUtil.dip2px(getContext(), 11f);
        mRectWidth = DestinationPoiSelectUtil.dip2px(getContext(), 2f);
        mRectHeight = DestinationPoiSelectUtil.dip2px(getContext(), 14.f);
        mTextSize = DestinationPoiSelectUtil.dip2px(getContext(), 10f);
        mOffestY = DestinationPoiSelectUtil.dip2px(getContext(), 6f);
        mShadowBottomOffset = DestinationPoiSelectUtil.dip2px(getContext(), 1f);

        mWhiteCirclePaint = new Paint();
        mWhiteCirclePaint.setAntiAlias(true);
        mWhiteCirclePaint.setColor(mSmallCircleColor);
        mGreenCirclePaint = new Paint();
        mGreenCirclePaint.setAntiAlias(true);
        mGreenCirclePaint.setColor(mBigCircleColor);

        mStickPaint = new Paint();
        mStickPaint.setAntiAlias(true);
        mStickPaint.setColor(mRectColor);
        mStickPaint.setStrokeWidth(mRectWidth);
        mStickPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // In the loaded state the size comes from the layout params that setLoaded rewrites each
        // frame, so the fixed size below must not apply.
        if (type == TYPE_LOADED) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        // Computed once and cached; with the 11dp radius, 14dp stick and 1dp offset the pin is
        // 22dp wide and 14 + 22 + 1 = 37dp tall, in the pixel values dip2px returned.
        if (mHeight == 0) {
            mHeight = mRectHeight + mBigCircleRadius * 2 + mShadowBottomOffset;
        }

        if (mWidth == 0) {
            mWidth = mBigCircleRadius * 2;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setNormal() {
        // Cancelling first stops a loading or jump animation from writing progress and relayout
        // after the state has changed.
        clearAnimation();
        type = TYPE_NORMAL;
        invalidate();
    }

    public void setText(String address) {
        if (!TextUtils.isEmpty(address)) {
            type = TYPE_TEXT;
            // Only the first character is shown, inside the circle; null or empty text falls back
            // to the normal pin.
            mText = address.substring(0, 1);
            invalidate();
        } else {
            setNormal();
        }
    }

    public void startLoading() {
        clearAnimation();
        type = TYPE_LOADING;
        // start loading animation
        mStartLoadingAnimation = new StartLoadingAnimation(this);
        mStartLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        startAnimation(mStartLoadingAnimation);
    }

    private void setLoading(float progress) {
        mLoading = progress;
        invalidate();
    }

    public void startJump(final AnimationFinishListener listener) {
        clearAnimation();
        // The type is set before the animation starts so that onMeasure switches to the
        // layout-param size that setLoaded keeps changing.
        type = TYPE_LOADED;
        mStopLoadingAnimation = new StopLoadingAnimation(this);
        mStopLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Runs when the jump animation reports its end; a null listener is allowed.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        startAnimation(mStopLoadingAnimation);
    }

    public interface AnimationFinishListener {
        void onFinish();
    }

    /**
     * Stretches the height by up to one stick length and back. Below 0.5 it is mHeight + (p / 0.5)
     * * mRectHeight, and from 0.5 it is mHeight + ((1 - p) / 0.5) * mRectHeight, so p = 0.25 adds
     * half a stick and p = 1 returns to mHeight. Both width and height rely on mWidth and mHeight
     * having been cached by an earlier measure in another state.
     */
    void setLoaded(float progress) {
        mLoaded = progress;

        ViewGroup.LayoutParams params = getLayoutParams();
        // Progress outside 0..1 leaves the params unchanged, though they are still reapplied.
        if (progress >= 0 && progress < 0.5) {
            params.width = mWidth;
            params.height = (int) (mHeight + (mLoaded / 0.5f) * mRectHeight);
        } else if (progress >= 0.5 && progress <= 1) {
            params.width = mWidth;
            params.height = (int) (mHeight + ((1 - mLoaded) / 0.5f) * mRectHeight);
        }
        setLayoutParams(params);
        invalidate();
    }

    public void setMoving() {
        clearAnimation();
        type = TYPE_MOVING;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == TYPE_NORMAL) {
            drawNormal(canvas);
        } else if (type == TYPE_LOADING) {
            drawLoading(canvas);
        } else if (type == TYPE_LOADED) {
            drawLoaded(canvas);
        } else if (type == TYPE_MOVING) {
            drawMoving(canvas);
        } else if (type == TYPE_TEXT) {
            drawText(canvas, mText);
        } else {
            drawNormal(canvas);
        }
    }

    private void drawNormal(Canvas canvas) {
        // draw rect
        canvas.drawLine(getWidth() / 2.f, mBigCircleRadius, getWidth() / 2.f, getHeight() - mShadowBottomOffset, mStickPaint);
        // draw big circle
        mGreenCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        // draw small circle
        mWhiteCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
    }

    /**
     * A loading cycle has two halves: first a white disc grows from the dot radius to full size
     * over the green circle while a green dot fades in at the center; then the roles swap and a
     * white dot fades in. Progress 1 draws the same picture as progress 0, a green circle with a
     * white dot, so the restarting animation loops without a visible jump.
     */
    private void drawLoading(Canvas canvas) {
        if (mLoading < 0) {
            mLoading = 0;
        }
        if (mLoading > 1) {
            mLoading = 1;
        }

        canvas.drawLine(getWidth() / 2.0f, mBigCircleRadius,
                getWidth() / 2.0f, getHeight() - mShadowBottomOffset, mStickPaint);
        if (mLoading >= 0 && mLoading < 0.5) {
            mGreenCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);

            mWhiteCirclePaint.setAlpha(0xFF);
            // At progress 0.25 the white disc gains 0.25 / 0.5, that is half, of the gap between
            // the two radii.
            float whiteRadius = mLoading / 0.5f * (mBigCircleRadius - mSmallCricleRadius);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mSmallCricleRadius + whiteRadius, mWhiteCirclePaint);

            // Alpha rises from 0 to 255 across the half; progress 0.25 gives (int)(0.25 * 255 * 2)
            // = 127.
            int alpha = (int) ((mLoading) * 0xFF * 2);
            mGreenCirclePaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mGreenCirclePaint);
        } else if (mLoading >= 0.5 && mLoading <= 1) {
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mWhiteCirclePaint);

            mGreenCirclePaint.setAlpha(0xFF);
            float greenRadius = (mLoading - 0.5f) / 0.5f * (mBigCircleRadius - mSmallCricleRadius);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mSmallCricleRadius + greenRadius, mGreenCirclePaint);

            // Same ramp shifted by 0.5: progress 0.75 gives alpha 127, and progress 1 gives 255.
            int alpha = (int) ((mLoading - 0.5) * 0xFF * 2);
            mWhiteCirclePaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }

    /**
     * Draws the jump: in the first half the pin is drawn normally while setLoaded stretches the
     * view, so the stick lengthens; in the second half the stick's lower end is raised by
     * stickLength while the view shrinks back.
     */
    private void drawLoaded(Canvas canvas) {
        if (mLoaded < 0) {
            mLoaded = 0;
        }
        if (mLoaded > 1) {
            mLoaded = 1;
        }

        if (mLoaded >= 0 && mLoaded < 0.5) {
            canvas.drawLine(getWidth() / 2.f, mBigCircleRadius,
                    getWidth() / 2.f, getHeight() - mShadowBottomOffset, mStickPaint);
            // draw big circle
            mGreenCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            // draw small circle
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        } else if (mLoaded >= 0.5 && mLoaded <= 1) {
            float stickLength = 0;
            // Between 0.5 and 0.75 the lift grows linearly to one stick length, so 0.625 gives
            // (0.125 / 0.25) * mRectHeight, half a stick; after 0.75 it falls back to 0 at
            // progress 1.
            if (mLoaded > 0.5 && mLoaded <= 0.75) {
                stickLength = (mLoaded - 0.5f) / 0.25f * mRectHeight;
            } else {
                float heightRatio = (1 - mLoaded) / 0.25f;
                stickLength = heightRatio * mRectHeight;
            }
            canvas.drawLine(getWidth() / 2.f, mBigCircleRadius,
                    getWidth() / 2.f, getHeight() - mShadowBottomOffset - stickLength, mStickPaint);
            // draw big circle
            mGreenCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            // draw small circle
            mWhiteCirclePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }

    private void drawMoving(Canvas canvas) {
        // Same as the normal pin, except that the stick stops mOffestY short of its usual end
        // point.
        canvas.drawLine(getWidth() / 2.f, mBigCircleRadius, getWidth() / 2.f,
                getHeight() - mShadowBottomOffset - mOffestY, mStickPaint);
        // draw big circle
        mGreenCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        // draw small circle
        mWhiteCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
    }

    private void drawText(Canvas canvas, String address) {
        // draw rect
        canvas.drawLine(getWidth() / 2.f, mBigCircleRadius, getWidth() / 2.f, getHeight() - mShadowBottomOffset, mStickPaint);
        // The green paint is reset to opaque, because the loading animation may have left it at a
        // partial alpha.
        mGreenCirclePaint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        // Vertical centering: with top negative and bottom positive, offY = (bottom - top) / 2 -
        // bottom = -(top + bottom) / 2, so a baseline at the circle center plus offY puts the
        // middle of the glyph box on that center. With top = -12 and bottom = 3, offY = 4.5.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight / 2.f - fontMetrics.bottom;
        float newY = mBigCircleRadius + offY;
        canvas.drawText(address, getWidth() / 2.f, newY, mTextPaint);
    }

    /**
     * Cancelling both animations stops further progress callbacks and relayout requests once the
     * view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStartLoadingAnimation != null) {
            mStartLoadingAnimation.cancel();
            mStartLoadingAnimation = null;
        }

        if (mStopLoadingAnimation != null) {
            mStopLoadingAnimation.cancel();;
            mStopLoadingAnimation = null;
        }
    }


    /**
     * 开始loading的动画
     */
    static class StartLoadingAnimation extends Animation {
        /**
         * One loading cycle lasts 1000 ms; initialize makes it restart indefinitely with linear
         * timing, so progress ramps evenly from 0 to 1 each second.
         */
        private static int sDuration = 1000;

        /**
         * A weak reference, so a pending animation does not keep the view reachable; frames after
         * the view is collected are ignored.
         */
        private WeakReference<DestinationPinMarkerView> mDepartureMarkerView = null;

        private StartLoadingAnimation(DestinationPinMarkerView view) {
            mDepartureMarkerView = new WeakReference<>(view);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(sDuration);
            setRepeatCount(INFINITE);
            setRepeatMode(RESTART);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            DestinationPinMarkerView departureMarkerView = mDepartureMarkerView.get();
            if (departureMarkerView != null) {
                // Each frame hands the linear progress to setLoading, which stores it and redraws.
                departureMarkerView.setLoading(interpolatedTime);
            }
        }
    }

    /**
     * Jump animation played once after loading stops
     */
    static class StopLoadingAnimation extends Animation {
        /**
         * The jump lasts 400 ms and plays once; the accelerate interpolator makes progress advance
         * slowly at first and faster toward the end.
         */
        private static int sDuration = 400;

        private WeakReference<DestinationPinMarkerView> mDepartureMarkerView = null;

        private StopLoadingAnimation(DestinationPinMarkerView view) {
            mDepartureMarkerView = new WeakReference<>(view);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(sDuration);
            setRepeatCount(0);
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            DestinationPinMarkerView departureMarkerView = mDepartureMarkerView.get();
            if (departureMarkerView != null) {
                departureMarkerView.setLoaded(interpolatedTime);
            }
        }
    }

    /**
     * Listener with empty callbacks, so callers override only the ones they need, as startJump
     * does with onAnimationEnd.
     */
    static class DepartureMarkerAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
