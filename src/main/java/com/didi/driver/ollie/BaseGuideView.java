/*
 * Builds an overlay that highlights a target view and places arrow, roger and content images
 * around it, leaving the actual layout and drawing to subclasses. Callers set images, directions,
 * offsets, margins, shape, radius and background through setters, most of which pass sizes through
 * Utils.dip2px, and then call show(). show() needs a context or fragment and a target with
 * non-zero size. It then adds this view to the activity's decor view, computes the target's screen
 * center and a default radius, and calls assemble(). onDraw hands painting to drawBackground.
 * hide() detaches the view and clears its references, after which show() refuses to run again on
 * the same instance.
 */
package com.didi.driver.ollie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public abstract class BaseGuideView extends RelativeLayout {

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Uses the runtime class name, so log lines name the concrete subclass rather than this base
     * class.
     */
    private final String TAG = getClass().getSimpleName();
    public Paint mCirclePaint;
    public Ollie.GuideShape mMyShape = Ollie.GuideShape.RECTANGULAR;
    /**
     * Screen coordinates of the highlight center; show() fills it only when it is still null, so a
     * value set beforehand is kept.
     */
    public int[] mCenter;
    public DismissListener dismissListener;
    public int[] mLocation;
    public View targetView;
    /**
     * mRadius left at zero makes show() derive it from the target's diagonal; any non-zero value
     * set through setRadius is kept.
     */
    public int mRadius, arrowOffsetX, arrowOffsetY, rogerOffsetX, rogerOffsetY, contentOffsetX, contentOffsetY;
    public int mTargetViewWidth, mTargetViewHeight;
    public PorterDuffXfermode mPorterDuffXfermode;
    public int bgColor, offsetTop, offsetBottom, offsetLeft, offsetRight;
    /**
     * Set by hide(); show() returns early while it is true, so a hidden instance cannot be shown
     * again.
     */
    public boolean mIsDestroyed;
    public Context context;
    public Fragment fragment;
    public ImageView mArrowGuideView, mRogerGuideView, mTextGuideView;
    public Bitmap mBitmap;
    public int arrowResId, rogerResId, contentResId;//箭头、征求窗口、文本窗口，资源id
    public Ollie.Direction arrowDirection, rogerDirection, contentDirection;
    public boolean isArrowCenterHorizontal, isRogerCenterHorizontal, isContentCenterHorizontal;
    //临时画布
    public Canvas mTemp;
    public int rogerMarginBottom, contentMarginBottom, arrowMarginBottom;
    public boolean isArrowAlignBottom, isRogerAlignBottom, isContentAlignBottom;
    public boolean mIsContain;//targetView有包裹many view
    //是否显示了
    public boolean mHasShow;

    public BaseGuideView(Context context) {
        super(context);
    }

    public BaseGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setArrowInfo(int arrowResId, Ollie.Direction arrowDirection, int arrowOffsetX, int arrowOffsetY) {
        setArrowInfo(arrowResId, arrowDirection, arrowOffsetX, arrowOffsetY, false);
    }


    /**
     * Offsets are stored after Utils.dip2px; the four-argument overload passes false for
     * centerHorizontal. The roger and content setters below follow the same pattern.
     */
    public void setArrowInfo(int arrowResId, Ollie.Direction arrowDirection, int arrowOffsetX, int arrowOffsetY, boolean centerHorizontal) {
        this.arrowResId = arrowResId;
        this.arrowDirection = arrowDirection;
        this.arrowOffsetX = Utils.dip2px(arrowOffsetX);
        this.arrowOffsetY = Utils.dip2px(arrowOffsetY);
        isArrowCenterHorizontal = centerHorizontal;
    }

    /**
     * Setting a bottom margin also turns on bottom alignment, and no setter here turns it off
     * again.
     */
    public void setArrowMarginBottom(int arrowMarginBottom) {
        isArrowAlignBottom = true;
        this.arrowMarginBottom = Utils.dip2px(arrowMarginBottom);
    }

    public void setRogerInfo(int rogerResId, Ollie.Direction rogerDirection, int rogerOffsetX, int rogerOffsetY) {
        setRogerInfo(rogerResId, rogerDirection, rogerOffsetX, rogerOffsetY, false);
    }


    public void setRogerInfo(int rogerResId, Ollie.Direction rogerDirection, int rogerOffsetX, int rogerOffsetY, boolean centerHorizontal) {
        this.rogerResId = rogerResId;
        this.rogerDirection = rogerDirection;
        this.rogerOffsetX = Utils.dip2px(rogerOffsetX);
        this.rogerOffsetY = Utils.dip2px(rogerOffsetY);
        isRogerCenterHorizontal = centerHorizontal;
    }

    public void setRogerMarginBottom(int rogerMarginBottom) {
        isRogerAlignBottom = true;
        this.rogerMarginBottom = Utils.dip2px(rogerMarginBottom);
    }

    public void setContentInfo(int contentResId, Ollie.Direction contentDirection, int contentOffsetX, int contentOffsetY) {
        setContentInfo(contentResId, contentDirection, contentOffsetX, contentOffsetY, false);
    }


    public void setContentInfo(int contentResId, Ollie.Direction contentDirection, int contentOffsetX, int contentOffsetY, boolean centerHorizontal) {
        this.contentResId = contentResId;
        this.contentDirection = contentDirection;
        this.contentOffsetX = Utils.dip2px(contentOffsetX);
        this.contentOffsetY = Utils.dip2px(contentOffsetY);
        isContentCenterHorizontal = centerHorizontal;
    }

    public void setContentMarginBottom(int contentMarginBottom) {
        isContentAlignBottom = true;
        this.contentMarginBottom = Utils.dip2px(contentMarginBottom);
    }

    /**
     * The four edge offsets are also stored after Utils.dip2px.
     */
    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = Utils.dip2px(offsetLeft);
    }

    public void setOffsetRight(int offsetRight) {
        this.offsetRight = Utils.dip2px(offsetRight);
    }

    public void setOffsetTop(int offsetTop) {
        this.offsetTop = Utils.dip2px(offsetTop);
    }

    public void setOffsetBottom(int offsetBottom) {
        this.offsetBottom = Utils.dip2px(offsetBottom);
    }

    /**
     * 独立设置targetView
     *
     * @param targetView
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Stored as given, with no conversion.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Converted with Utils.dip2px; a non-zero result stops show() from computing the
     * diagonal-based default.
     */
    public void setRadius(int mRadius) {
        this.mRadius = Utils.dip2px(mRadius);
    }

    public void setShape(Ollie.GuideShape shape) {
        this.mMyShape = shape;
    }

    /**
     * mRogerGuideView must already exist when this is called. The click handler uses the captured
     * parameter rather than the field, so onDismiss still fires after hide() has cleared the field
     * through reset().
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        mRogerGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                dismissListener.onDismiss();
            }
        });

    }


    /**
     * 隐藏组件
     */
    public void hide() {
        // Flagged first, so a later show() returns early even though the references are cleared
        // below.
        mIsDestroyed = true;
        removeAllViews();
        // The context branch wins when both context and fragment are set. Either context must be
        // an Activity whose decor view is a FrameLayout, or the casts throw.
        if (context != null) {
            FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            decorView.removeView(BaseGuideView.this);
        } else if (fragment != null && fragment.getContext() != null) {
            FrameLayout decorView = (FrameLayout) ((Activity) fragment.getContext()).getWindow().getDecorView();
            decorView.removeView(BaseGuideView.this);
        }

        // Runs last, because removing the view above needs context or fragment before reset()
        // nulls them.
        reset();
    }

    /**
     * Drops the references to the target, context, fragment, listener, child images, bitmap,
     * canvas, paint, xfermode, shape and directions. It sets the arrow and roger resource ids to
     * -1.
     */
    public void reset() {
        targetView = null;
        context = null;
        fragment = null;
        dismissListener = null;
        mArrowGuideView = null;
        mRogerGuideView = null;
        mTextGuideView = null;
        mBitmap = null;
        mTemp = null;
        mCirclePaint = null;
        mPorterDuffXfermode = null;
        mMyShape = null;
        arrowDirection = null;
        rogerDirection = null;
        contentDirection = null;
        arrowResId = -1;
        rogerResId = -1;
    }


    /**
     * 展示Gudie组件
     */
    public void show() {
        // Quietly does nothing without a host, without a target, after hide(), or when the overlay
        // is already shown; only a log line records the refusal.
        if ((context == null && fragment == null) || targetView == null || mIsDestroyed || mHasShow) {//fragment维度可能出现的问题
            Log.i("Ollie", "something is null");
            return;
        }
        Log.i("Ollie", "BaseView show, class name is " + targetView.getClass());
        // Taking focus and clicks lets the full-screen overlay consume touches that would
        // otherwise reach the views beneath it.
        setFocusable(true);
        setClickable(true);//阻挡touch事件向下传递
        if (targetView.getHeight() <= 0 || targetView.getWidth() <= 0) {
            Log.i("Ollie", "targetView is not laid out yet");
            return;
        }
        // Set after the size check, so a call made before the target is laid out can be repeated
        // later.
        mHasShow = true;
        setBackgroundColor(Color.TRANSPARENT);
        //防止界面中已有view 的Z值大于当前BaseView
        bringToFront();

        // Uses the same host choice as hide(), so the view is removed from the same decor view it
        // was added to.
        if (context != null) {
            FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            decorView.addView(this);
        } else if (fragment != null && fragment.getContext() != null) {
            FrameLayout decorView = (FrameLayout) ((Activity) fragment.getContext()).getWindow().getDecorView();
            decorView.addView(this);
        }


        // Zero size means the target has not been measured; show() has already returned in that
        // case.
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            mTargetViewWidth = targetView.getWidth();
            mTargetViewHeight = targetView.getHeight();
            Log.i(TAG, "width = " + mTargetViewWidth + " height = " + mTargetViewHeight);
            //设置焦点坐标
            if (mCenter == null) {
                // Example: a target at screen position (100, 200) that is 300 wide and 100 high
                // gives a center of (250, 250).
                mLocation = new int[2];
                targetView.getLocationOnScreen(mLocation);
                Log.i(TAG, "location x = " + mLocation[0] + " location y = " + mLocation[1]);
                mCenter = new int[2];
                mCenter[0] = mLocation[0] + targetView.getWidth() / 2;
                mCenter[1] = mLocation[1] + targetView.getHeight() / 2;
            }
            // A zero radius means none was set, so the default covers the whole target: half its
            // diagonal.
            if (mRadius == 0) {
                mRadius = getTargetViewRadius();
                Log.i(TAG, "mRadius is " + mRadius);
            }

            // Called only after the view is attached and the center and radius are known, so
            // subclasses can position their images from these fields.
            assemble();
        }
    }

    /**
     * Subclasses build and place the arrow, roger and content views here.
     */
    protected abstract void assemble();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v(TAG, "onDraw");
        // A missing target, such as after reset(), makes the view remove itself instead of
        // drawing.
        if (targetView == null) {
            hide();
            return;
        }
        drawBackground(canvas);
    }

    /**
     * Subclasses paint the dimmed background and the highlight cut-out here.
     */
    protected abstract void drawBackground(Canvas canvas);

    /**
     * 获取到启动目标view 的最大半径
     * @return
     */
    private int getTargetViewRadius() {
        // Half the diagonal, truncated to an int: a 300×100 target gives sqrt(90000 + 10000) =
        // 316.2, halved to 158.1, returned as 158.
        return (int) (Math.sqrt(mTargetViewWidth * mTargetViewWidth + mTargetViewHeight * mTargetViewHeight) / 2d);
    }

    /**
     * 获取到启动目标view 的宽/高
     * @return
     */
    private int[] getTargetViewSize() {
        int[] size = new int[]{-1, -1};
        size[0] = targetView.getWidth();
        size[1] = targetView.getHeight();
        return size;
    }

}
