/*
 * Hosts the camera preview on a TextureView, registering the shared Preview as the texture
 * listener and handing touch and measuring to it. The camera draws into the view's SurfaceTexture,
 * and matrix transforms go straight to TextureView. No redraw ticker is kept, so both refresh
 * calls do nothing.
 */
package com.didichuxing.rainbow.qr.camera3.preview.CameraSurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraControllerException;
import com.didichuxing.rainbow.qr.camera3.preview.Preview;

public class MyTextureView extends TextureView implements PreviewSurface{
    private final int[] measuredSize = new int[2]; // reused buffer for the measure specs computed by the preview

    private final Preview preview;

    public MyTextureView(Context context, Preview previewer) {
        super(context);
        this.preview = previewer;
        // The preview is told when the SurfaceTexture becomes available, changes size or is
        // destroyed.
        setSurfaceTextureListener(previewer);
    }

    @Override
    public void setPreviewDisplay(CameraController controller){
        try {
            // getSurfaceTexture() is null until the texture is available, so this should follow
            // the listener's availability callback; errors are printed and swallowed.
            controller.setPreviewTexture(getSurfaceTexture());
        } catch (CameraControllerException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override
    public boolean onTouchEvent(MotionEvent event) {
        return preview.handleTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The preview writes adjusted specs into the buffer, and the superclass measures with
        // those instead of the incoming ones.
        preview.getMeasureSpec(measuredSize, widthSpec, heightSpec);
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }

    @Override
    public void setTransform(Matrix matrix) {
        // Changes how the texture's content maps onto the view bounds, for instance to correct
        // aspect ratio or rotation.
        super.setTransform(matrix); // call inherited
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void refreshNow() {

    }

    @Override
    public View getView() {
        return this;
    }
}
