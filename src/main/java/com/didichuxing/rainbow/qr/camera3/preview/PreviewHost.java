package com.didichuxing.rainbow.qr.camera3.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.MotionEvent;

/**
 * The screen that a Preview runs for: it keeps the camera's settings (camera id, zoom, focus
 * distance) and is told of the preview's focus, flash and capture states.
 */
public interface PreviewHost {

    Context getContext();

    int getCameraId();

    float getFocusDistance();

    Pair<Integer, Integer> getPreviewSize();

    String getFlashMode();

    String getHint(boolean success);

    boolean isFlashEnabled();

    boolean isFocusing();

    void onDestroy();

    void onFlashStateChanged(boolean flashlightOpened);

    void onFocusStateChanged(boolean focused, boolean success);

    void onPause();

    void onPreviewStart();

    void onTouch(MotionEvent e);

    void onPreviewStop();

    /** The camera could not be opened, as when another app holds it. */
    void onCameraOpenFailed();

    void onResult(String content, boolean immediately);

    void onResume();

    void setCameraId(int cameraId);

    void setOverlayVisible(boolean visible);

    void setZoomFactor(int zoomFactor);

    void startCapture();

    void stopCapture();

    void setFocusDistance(float focusDistance);

    void drawOverlay(Canvas canvas);
}
