/*
 * Holds laser visibility and animation state for the capture activity. Visibility is refused while
 * the activity's preview is paused. Starting records the time once until stopped. Drawing and
 * release do nothing.
 */
package com.didichuxing.rainbow.qr.camera3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.didichuxing.rainbow.qr.CaptureExtendActivity;

public class ScanLaserHelper {

    private final CaptureExtendActivity activity;

    private boolean laserVisible;
    private boolean laserStarted;
    private boolean animating;
    private final Paint paint = new Paint();
    private final float density;
    private final float strokeWidth;

    private long animationStart;

    public ScanLaserHelper(CaptureExtendActivity activity){
        this.activity = activity;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        density = getContext().getResources().getDisplayMetrics().density;
        // Stroke is 1 dp plus 0.5; e.g. density 2 gives 2.5 px.
        strokeWidth = density * 1f + 0.5f; // 1dp, plus 0.5f for rounding to nearest pixel
        paint.setStrokeWidth(strokeWidth);
    }

    private Context getContext(){
        return activity;
    }

    public void setLaserVisible(boolean visible){
        // Hiding, or a paused preview, clears both flags, so the laser must be made visible again
        // after resuming.
        if (!visible || activity.getPreview().isPreviewPaused()){
            laserVisible = false;
            laserStarted = false;
        }else{
            laserVisible = true;
        }
    }

    /**
     * @param start true: 开启激光动画。
     */
    public void startAnimation(boolean start){
        // A second start while animating keeps the first start time.
        if (start && !animating){
            animating = true;
            animationStart = System.currentTimeMillis();
        }
    }

    public void stopAnimation(){
        // Clearing animationStart to 0 marks that no animation is running.
        if (animating){
            animating = false;
            animationStart = 0;
        }
    }

    public void drawLaser(Canvas canvas){

    }

    public void release(){

    }

}
