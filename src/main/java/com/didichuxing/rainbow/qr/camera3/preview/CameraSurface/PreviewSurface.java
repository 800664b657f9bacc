/*
 * Contract shared by the SurfaceView and TextureView preview hosts, so the preview can attach a
 * camera, transform, refresh and reach the underlying View either way.
 */
package com.didichuxing.rainbow.qr.camera3.preview.CameraSurface;

import android.graphics.Matrix;
import android.view.View;

import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController;

public interface PreviewSurface {

    void setPreviewDisplay(CameraController controller);

    void setTransform(Matrix matrix);

    void stopRefresh();

    void refreshNow();

    View getView();
}
