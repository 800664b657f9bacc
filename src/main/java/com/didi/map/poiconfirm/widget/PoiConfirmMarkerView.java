/*
 * Draws a map pin (a stick under a ringed filled circle with a white center dot) using only Canvas
 * calls, in one of five visual states held in the type field. The public setters and the two start
 * methods switch type, clear any running animation and invalidate; onDraw then dispatches to one
 * draw method per state. The loading and jump states are driven by the nested Animation
 * subclasses, which on each frame push their interpolated time into mLoading or mLoaded. The jump
 * also resizes the view through its layout params. Paints are shared by all states, so each draw
 * method sets alpha before it uses them.
 */
package com.didi.map.poiconfirm.widget;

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

import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;

import java.lang.ref.WeakReference;

/**
 * poi点标记物，与PoiConfirmMarkerWrapperView配合使用
 */
public class PoiConfirmMarkerView extends View{

    /**趴在地图上的状态**/
    public static final int TYPE_NORMAL = 1;
    /**loading状态**/
    public static final int TYPE_LOADING = 2;
    /**加载好之后跳动的状态**/
    public static final int TYPE_LOADED = 3;
    /**从地图抬起来的广东的状态**/
    public static final int TYPE_MOVING = 4;
    /**type 文字型 **/
    public static final int TYPE_TEXT = 5;

    /**
     * Current visual state, read by both onMeasure and onDraw; changing it without an invalidate
     * leaves the old picture on screen.
     */
    int type = TYPE_NORMAL;

    /**小圆颜色**/
    private int mSmallCircleColor = Color.parseColor("#FFFDFDFD");
    /**大圆的颜色**/
    private int mBigCircleColor = Color.parseColor("#FFF08250");
    /**大圆的描边颜色**/
    private int mBigCircleStrokeColor = Color.parseColor("#D37A46");
    /**小竖线的颜色**/
    private int mRectColor = Color.parseColor("#D37945");
    /** 文字颜色 **/
    private int mTextColor = Color.parseColor("#FFFFFF");

    /**白色小圆的画笔**/
    private Paint mWhiteCirclePaint = null;
    /**大圆的画笔**/
    private Paint mGreenCirclePaint = null;
    /**大圆的描边画笔**/
    private Paint mBigCircleStorkePaint = null;
    /**小竖线的画笔**/
    private Paint mStickPaint = null;
    /**文字画笔**/
    private Paint mTextPaint = null;

    /**小圆半径**/
    private int mSmallCricleRadius = 0;
    /**大圆半径**/
    private int mBigCircleRadius = 0;
    /**大圆描边宽度**/
    private int mBigCircleStorkeWidth = 0;
    /**小竖线宽度**/
    private int mRectWidth = 0;
    /**小竖线高度**/
    private int mRectHeight = 0;
    /**下边的偏移量**/
    private int mOffestY = 0;
    /**文字的字号**/
    private int mTextSize = 0;


    /**投影层偏移量**/
    private int mShadowBottomOffset = 0;
    /**文字**/
    private String mText = null;

    /**开始loading的动画**/
    private StartLoadingAnimation mStartLoadingAnimation = null;
    /**结束loading时候的动画**/
    private StopLoadingAnimation mStopLoadingAnimation = null;

    /**
     * Progress of one loading cycle, written by StartLoadingAnimation and clamped to 0..1 in
     * drawLoading.
     */
    private float mLoading = 0;
    /**
     * Progress of the jump, written by StopLoadingAnimation through setLoaded and clamped to 0..1
     * in drawLoaded.
     */
    private float mLoaded = 0;

    /**
     * Resting size, filled on the first measure outside TYPE_LOADED; setLoaded reads both fields
     * as the base size, so they stay 0 until such a measure has run.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    public PoiConfirmMarkerView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All dimensions are converted from dip once here; mBigCircleStorkeWidth is never assigned
        // and stays 0, so every circle center sits at y = mBigCircleRadius.
        mSmallCricleRadius = PoiConfirmCommonUtil.dip2px(getContext(), 3);
        mBigCircleRadius = PoiConfirmCommonUtil.dip2px(getContext(), 11);
        mRectWidth = PoiConfirmCommonUtil.dip2px(getContext(), 2);
        mRectHeight = PoiConfirmCommonUtil.dip2px(getContext(), 10);
        mTextSize = PoiConfirmCommonUtil.dip2px(getContext(), 10);
        mOffestY = PoiConfirmCommonUtil.dip2px(getContext(), 6);
        mShadowBottomOffset = PoiConfirmCommonUtil.dip2px(getContext(), 1);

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
        // Round caps give the stick rounded ends.
        mStickPaint.setStrokeCap(Paint.Cap.ROUND);

        mBigCircleStorkePaint = new Paint();
        mBigCircleStorkePaint.setAntiAlias(true);
        mBigCircleStorkePaint.setColor(mBigCircleStrokeColor);
        mBigCircleStorkePaint.setStrokeWidth(mBigCircleStorkeWidth);
        // STROKE style makes this paint draw only the ring outline, which is laid over the filled
        // circle.
        mBigCircleStorkePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        // With centered alignment the x passed to drawText marks the middle of the glyph, so
        // getWidth() / 2 centers the letter on the pin.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // In the jump state the size comes from the layout params that setLoaded rewrites every
        // frame, so the standard measure pass is used.
        if (type == TYPE_LOADED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // In dip this gives a height of about 10 + 22 + 1 = 33 and a width of 22; once set,
            // the values are kept and never recomputed.
            if (mHeight == 0) {
                mHeight = mRectHeight + mBigCircleRadius * 2 + mShadowBottomOffset;
            }
            if (mWidth == 0) {
                mWidth = mBigCircleRadius * 2;
            }

            setMeasuredDimension(mWidth, mHeight);
        }
    }


    /**
     * 设置成平常状态
     */
    public void setNormal() {
        clearAnimation();
        this.type = TYPE_NORMAL;
        invalidate();
    }

    public void setText(String text) {
        // Only the first character is kept, so "Bus" shows "B"; a null or empty string falls back
        // to the normal pin.
        if (!TextUtils.isEmpty(text)){
            this.type = TYPE_TEXT;
            this.mText = text.substring(0,1);
            invalidate();
        }else{
            setNormal();
        }
    }


    /**
     * 开始loadig
     */
    public void startLoading() {
        // Any running animation is cleared first, so at most one of the two animations drives the
        // view at a time.
        clearAnimation();
        type = TYPE_LOADING;
        mStartLoadingAnimation = new StartLoadingAnimation(this);
        mStartLoadingAnimation.setAnimationListener(new PoiConfirmMarkerAnimationListener());
        // The loading animation repeats without end; it stops only when another state method calls
        // clearAnimation or when the view is detached.
        startAnimation(mStartLoadingAnimation);
    }

    /**
     * 设置loading
     */
    private void setLoading(float loading) {
        this.mLoading = loading;
        invalidate();
    }


    /**
     * 加载好了之后跳一下
     */
    public void startJump(final AnimationFinishListener listener) {
        clearAnimation();
        // The type switches before the animation starts so that onMeasure honors the layout params
        // that setLoaded changes.
        this.type = TYPE_LOADED;
        mStopLoadingAnimation = new StopLoadingAnimation(this);
        mStopLoadingAnimation.setAnimationListener(new PoiConfirmMarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        startAnimation(mStopLoadingAnimation);
    }

    /**
     * Stretches the view by up to one stick height and back: at 0.25 the height is mHeight + 0.5 *
     * mRectHeight, at 0.5 it peaks at mHeight + mRectHeight, and at 1 it returns to mHeight. The
     * view must already have layout params and must have been measured in another state.
     */
    void setLoaded(float loaded) {
        this.mLoaded = loaded;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (loaded >= 0 && loaded < 0.5) {
            layoutParams.width = mWidth;
            layoutParams.height = (int)(mHeight +(loaded / 0.5f) * mRectHeight);
        } else if (loaded >= 0.5 && loaded <= 1) {
            layoutParams.width = mWidth;
            layoutParams.height = (int) (mHeight + ( 1- loaded) / 0.5f * mRectHeight);
        }
        setLayoutParams(layoutParams);
        invalidate();
    }


    /**
     * 设置成地图跟着移动状态
     */
    public void setMoving() {
        clearAnimation();
        this.type = TYPE_MOVING;
        invalidate();
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Any unknown type falls through to the normal pin.
        if (this.type == TYPE_NORMAL) {
            drawNormal(canvas);
        } else if(this.type == TYPE_LOADING) {
            drawLoading(canvas);
        } else if(type == TYPE_LOADED) {
            drawLoaded(canvas);
        } else if (type == TYPE_MOVING) {
            drawMoving(canvas);
        }else if (type == TYPE_TEXT) {
            drawText(canvas,mText);
        }else {
            drawNormal(canvas);
        }
    }

    //绘制默认状态
    private void drawNormal(Canvas canvas) {
        // The stick runs from the circle's center down to just above the shadow offset; the circle
        // drawn next covers its upper part.
        canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset, mStickPaint);
        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
        mWhiteCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);

    }

    //绘制加载状态
    private void drawLoading(Canvas canvas) {
        // Clamping keeps the value inside 0..1 so that one of the two branches below always
        // matches.
        if (this.mLoading < 0) {
            this.mLoading = 0;
        }

        if (this.mLoading > 1) {
            this.mLoading = 1;
        }

        canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset, mStickPaint);

        // First half: over a full green disc, the white dot grows from the small radius to the
        // full radius while a small green dot fades in at the center. At 0.25, with radii of 3 and
        // 11 dip, the white circle has radius 3 + 0.5 * 8 = 7 and the green dot has alpha
        // (int)(0.25 * 255 * 2) = 127.
        if (mLoading >= 0 && mLoading < 0.5) {
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            mWhiteCirclePaint.setAlpha(255);
            float radius = mLoading / 0.5f * (mBigCircleRadius - mSmallCricleRadius) ;
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius + radius, mWhiteCirclePaint);
            mGreenCirclePaint.setAlpha((int)(mLoading *255 * 2));
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mGreenCirclePaint);
        } else if (mLoading >= 0.5 && mLoading <= 1) {
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mWhiteCirclePaint);
            mGreenCirclePaint.setAlpha(255);
            float radius =  (mLoading - 0.5f) / 0.5f * (mBigCircleRadius - mSmallCricleRadius) ;
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius + radius , mGreenCirclePaint);
            mWhiteCirclePaint.setAlpha((int)((mLoading - 0.5) * 255.0 * 2.0));
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);

        }
        // The ring outline is drawn last so it stays on top of whichever color fills the disc.
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
    }

    //加载完成动画
    private void drawLoaded(Canvas canvas) {
        if (mLoaded < 0) {
            mLoaded = 0;
        }

        if (mLoaded > 1) {
            mLoaded = 1;
        }
        // During the first half the view grows taller while the pin is drawn unchanged, so the
        // circle stays at the top and the stick lengthens with the view.
        if (mLoaded >= 0 && mLoaded < 0.5) {
            canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset, mStickPaint);

            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        } else if (mLoaded >= 0.5 && mLoaded <= 1) {
            float rectHeight = 0;
            if (mLoaded > 0.5 && mLoaded <= 0.75) {
                rectHeight = (mLoaded - 0.5f) / 0.25f * mRectHeight;
            } else {
                rectHeight = (1 - mLoaded) / 0.25f * mRectHeight;
            }
            canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset - rectHeight, mStickPaint);
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }


    //地图移动状态
    private void drawMoving(Canvas canvas) {
        // The stick is shortened by mOffestY and no ring outline is drawn, which sets this state
        // apart from the normal pin.
        canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset - mOffestY, mStickPaint);
        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        mWhiteCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
    }

    //绘制文字
    private void drawText(Canvas canvas, String str) {
        canvas.drawLine(getWidth() / 2f, mBigCircleRadius, getWidth()/ 2f, getHeight() - mShadowBottomOffset, mStickPaint);
        // The green paint may carry alpha left by another state, so it is reset to 255 first.
        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);
        canvas.drawCircle(getWidth() / 2f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

        // (bottom - top) / 2 - bottom is the baseline offset that puts the middle of the text's
        // full height on y = mBigCircleRadius, the circle's center; the white dot is not drawn, so
        // the letter takes its place.
        float newY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float y = mBigCircleRadius + newY;
        canvas.drawText(str, getWidth() / 2f, y, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animations are canceled and dropped on detach so that neither keeps calling back
        // into this view.
        if (mStartLoadingAnimation != null) {
            mStartLoadingAnimation.cancel();
            mStartLoadingAnimation = null;
        }
        if (mStopLoadingAnimation != null) {
            mStopLoadingAnimation.cancel();
            mStopLoadingAnimation = null;
        }
    }

    /**
     *  动画
     */
    static class StartLoadingAnimation extends Animation {

        /**默认的动画时间**/
        private static int sDuration = 1000;
        /**
         * The view is held weakly so that a pending animation does not keep it alive.
         */
        private WeakReference<PoiConfirmMarkerView> mPoiConfirmMarkerView = null;

        private StartLoadingAnimation(PoiConfirmMarkerView poiConfirmMarkerView) {
            mPoiConfirmMarkerView = new WeakReference<>(poiConfirmMarkerView);
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(sDuration);
            // A count of -1 repeats without end; with RESTART and a linear interpolator, mLoading
            // sweeps 0 to 1 once per second.
            setRepeatCount(-1);
            setRepeatMode(RESTART);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
            // If the view has already been collected, the frame does nothing.
            PoiConfirmMarkerView PoiConfirmMarkerView = mPoiConfirmMarkerView.get();
            if (PoiConfirmMarkerView != null) {
                PoiConfirmMarkerView.setLoading(interpolatedTime);
            }
        }

    }

    static class StopLoadingAnimation extends Animation {

        private static int sDuration = 400;
        private WeakReference<PoiConfirmMarkerView> mPoiConfirmMarkerView = null;

        private StopLoadingAnimation(final PoiConfirmMarkerView PoiConfirmMarkerView) {
            mPoiConfirmMarkerView = new WeakReference<>(PoiConfirmMarkerView);
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(sDuration);
            setRepeatCount(0);
            // Plays once over 400 ms; the accelerating curve makes mLoaded advance slowly at first
            // and faster near the end.
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            PoiConfirmMarkerView PoiConfirmMarkerView = mPoiConfirmMarkerView.get();
            if (PoiConfirmMarkerView != null) {
                PoiConfirmMarkerView.setLoaded(interpolatedTime);
            }
        }
    }


    /**
     * A no-op base listener; startJump overrides onAnimationEnd to notify its caller.
     */
    static class PoiConfirmMarkerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {

        }

        @Override
        public void onAnimationRepeat(final Animation animation) {

        }
    }

    /**
     * The callback passed to startJump, run when the jump animation ends; callers may pass null.
     */
    public interface AnimationFinishListener {
        void onFinish();
    }
}
