/*
 * Hosts the camera preview on a SurfaceView, handing surface callbacks, touch, drawing and
 * measuring to the shared Preview object. A main-thread ticker redraws the view at the interval
 * the preview supplies and sets the preview's tickerCalled flag on each tick. refreshNow starts or
 * restarts that chain and stopRefresh ends it.
 */
package com.didichuxing.rainbow.qr.camera3.preview.CameraSurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraControllerException;
import com.didichuxing.rainbow.qr.camera3.preview.Preview;

public class MySurfaceView extends SurfaceView implements PreviewSurface{
    // reused buffer for the measure specs computed by the preview
    private final int[] measuredSize = new int[2];

    private final Preview preview;
    /**
     * Bound to the main looper so the ticker runs on the UI thread, where invalidate() may be
     * called directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask;


    public MySurfaceView(Context context, Preview previewer) {
        super(context);
        this.preview = previewer;
        // The preview receives the holder's surface created, changed and destroyed callbacks, so
        // it learns when the camera can be attached.
        getHolder().addCallback(previewer);
        // Push-buffer type is ignored on newer Android releases and was needed on older ones for a
        // camera to render into the surface.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Each tick flags the preview, requests a redraw and reposts itself after
        // getRefreshInterval() ms, so the loop runs until stopRefresh removes it.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                preview.tickerCalled = true;
                invalidate();
                handler.postDelayed(this,preview.getRefreshInterval());
            }
        };
    }

    @Override
    public void setPreviewDisplay(CameraController controller) {
        try {
            // A CameraControllerException is printed and swallowed, so callers get no signal that
            // the display was not attached.
            controller.setPreviewDisplay(getHolder());
        } catch (CameraControllerException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The preview's return value decides whether the rest of the gesture is delivered to this
        // view.
        return preview.handleTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The preview paints onto the canvas on each invalidate, including those the ticker
        // triggers.
        preview.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The preview writes adjusted width and height specs into the reused buffer, and those
        // specs, not the incoming ones, are measured by the superclass.
        preview.getMeasureSpec(measuredSize, widthSpec, heightSpec);
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void setTransform(Matrix matrix) {
        // Always throws, so matrix transforms can only be applied through the TextureView-based
        // surface.
        throw new RuntimeException();
    }

    @Override
    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void refreshNow() {
        // Runs the ticker body at once, which also schedules the next tick; any tick already
        // queued is removed first so only one chain runs.
        handler.removeCallbacks(refreshTask);
        refreshTask.run();
    }

    @Override
    public View getView() {
        return this;
    }
}
