/*
 * Draws three dots in a row and shrinks one of them in turn, driven by a Handler loop that posts a
 * frame every 200 ms. startLoading always clears any earlier loop before starting a new one at
 * frame 0, and stopLoading sets a stopped flag and drops the handler so no pending frame runs
 * again. Sizes and color come from XML attributes with dp defaults, and dot positions are computed
 * once from the configured width and height, not from the measured size.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

/**
 * 类: MapDotLoadingView
 * 描述：纯code Loading动画
 */
public class MapDotLoadingView extends View {

    /**
     * 大圆圈半径
     */
    private float normalRadius;
    /**
     * 小圆圈半径
     */
    private float pushRadius;
    /**
     * view 宽
     */
    private int viewWidth = 120;
    /**
     * view 高
     */
    private int viewHeight = 40;
    /**
     * 第一个圆圈x坐标点
     */
    private int firstDotX;
    /**
     * 第二个圆圈x坐标点
     */
    private int secondDotX;
    /**
     * 第三个圆圈x坐标点
     */
    private int thirdDotX;
    /**
     * 圆圈中心y坐标点
     */
    private int centerY;
    /**
     * 当前帧
     */
    private int frame = 0;

    /**
     * 默认paint
     */
    private Paint normalPaint;
    /**
     * 变化paint
     */
    private Paint pushPaint;
    /**
     * Checked by frameTask so a run already taken from the queue does not post the next frame
     * after stopLoading.
     */
    private boolean stopped = false;

    /**
     * 默认动画
     */
    Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            if (stopped) {
                return;
            }
            // Frame order is 0 first (all dots full size), then 1, 2, 3, 1, 2, 3 and so on; frame
            // 0 only shows right after startLoading.
            setFrame(frame);
            frame++;
            if (frame >= 4) {
                frame = 1;
            }
            // Reposts itself on the same handler, so the loop lasts until stopLoading removes the
            // task or drops the handler.
            handler.postDelayed(frameTask, 200);
        }

    };
    private Handler handler;

    public MapDotLoadingView(Context context) {
        this(context, null);
    }

    public MapDotLoadingView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr instead of a theme attribute, so only attrs and the defaults
        // below supply values.
        this(context, attrs, -1);
    }


    public MapDotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.MapLoading);
            normalRadius = ta.getDimension(R.styleable.MapLoading_normalRadius, Logger2.dip2px(getContext(),  5));
            pushRadius = ta.getDimension(R.styleable.MapLoading_pushRadius, Logger2.dip2px(getContext(),  4));
            // The defaults are 50 by 12 after Logger2.dip2px, with radii of 5 and 4; the field
            // initializers 120 by 40 apply only if reading fails before these lines.
            viewWidth = (int) ta.getDimension(R.styleable.MapLoading_viewWidth, (int) Logger2.dip2px(getContext(),  50));
            viewHeight = (int) ta.getDimension(R.styleable.MapLoading_viewHeight, (int) Logger2.dip2px(getContext(),  12));
            circleColor = ta.getColor(R.styleable.MapLoading_circleColor, getResources().getColor(R.color.map_router_loading_color));
        } catch (Exception e) {
            // keep the default sizes and color
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored; the view always takes viewWidth by viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);

    }

    /**
     * 初始化paint 和坐标点
     */
    private void initPaints() {
        normalPaint = new Paint();
        // Both paints take circleColor only here, so writing the public circleColor field later
        // does not change the drawn color.
        normalPaint.setColor(circleColor);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);

        pushPaint = new Paint();
        pushPaint.setColor(circleColor);
        pushPaint.setAntiAlias(true);
        pushPaint.setStyle(Paint.Style.FILL);

        // Integer division places the dots at one tenth, half and nine tenths of the width, e.g. a
        // width of 150 gives 15, 75 and 135, and a width of 125 gives 12, 62 and 108.
        firstDotX = viewWidth / 10;
        secondDotX = viewWidth / 2;
        thirdDotX = viewWidth / 10 * 9;
        centerY = viewHeight / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Each frame from 1 to 3 draws one dot, first to third, at pushRadius and the others at
        // normalRadius; any other value draws nothing.
        switch (frame) {
            case 0:
                canvas.drawCircle(firstDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(secondDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(thirdDotX, centerY, normalRadius, normalPaint);
                break;

            case 1:
                canvas.drawCircle(firstDotX, centerY, pushRadius, pushPaint);
                canvas.drawCircle(secondDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(thirdDotX, centerY, normalRadius, normalPaint);
                break;

            case 2:
                canvas.drawCircle(firstDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(secondDotX, centerY, pushRadius, pushPaint);
                canvas.drawCircle(thirdDotX, centerY, normalRadius, normalPaint);
                break;

            case 3:
                canvas.drawCircle(firstDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(secondDotX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(thirdDotX, centerY, pushRadius, pushPaint);
                break;
        }
    }

    public void setFrame(int frame) {
        this.frame = frame;
        // invalidate schedules a redraw, so the new frame shows on the next draw pass.
        invalidate();
    }

    public void startLoading() {
        // Stopping first removes any earlier loop, so repeated calls never run two loops at once.
        stopLoading();
        Logger2.log("MapDotLoadingView ", " startLoading ");
        stopped = false;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the UI thread.
        handler = new Handler();
        frame = 0;
        handler.removeCallbacks(frameTask);
        handler.post(frameTask);
    }

    public void stopLoading() {
        Logger2.log("MapDotLoadingView ", " stopLoading ");
        stopped = true;
        // The frame goes back to 0 without invalidate, so the last drawn frame stays until
        // something else redraws the view.
        frame = 0;
        if (handler != null) {
            handler.removeCallbacks(frameTask);
            handler = null;
        }
    }

    /**
     * Read from the circleColor attribute before initPaints builds the paints from it.
     */
    public int circleColor;
}
