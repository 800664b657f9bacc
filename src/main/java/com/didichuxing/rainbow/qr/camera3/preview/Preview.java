package com.didichuxing.rainbow.qr.camera3.preview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.didichuxing.rainbow.qr.camera3.PreviewFrameCallback;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraConfigurator;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraController1;
import com.didichuxing.rainbow.qr.camera3.cameracontroller.CameraControllerException;
import com.didichuxing.rainbow.qr.camera3.preview.CameraSurface.MySurfaceView;
import com.didichuxing.rainbow.qr.camera3.preview.CameraSurface.PreviewSurface;
import com.google.zxing.LuminanceSource;

/**
 * The scan screen's camera preview: a surface in the given container that shows the camera of the
 * host's camera id while the screen is resumed, and hands one preview frame to a decode handler
 * each time one is asked for. The host is told when the preview starts and stops, of focus, of
 * the torch and of a camera that cannot be opened.
 */
public class Preview implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    /** Overlay redraw period of the surface's ticker (25 frames a second). */
    private static final long REFRESH_INTERVAL_MS = 40;

    /** Set by the surface's ticker before each redraw it asks for. */
    public boolean tickerCalled;

    private final PreviewHost host;
    private final PreviewSurface surface;
    private final CameraConfigurator configurator;
    private final PreviewFrameCallback frameCallback = new PreviewFrameCallback();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraController1 controller;
    private boolean surfaceReady;
    private boolean resumed;
    private boolean previewing;
    private boolean paused;
    private boolean torchOn;

    public Preview(PreviewHost host, ViewGroup container) {
        this.host = host;
        configurator = new CameraConfigurator(host.getContext());
        surface = new MySurfaceView(host.getContext(), this);
        container.addView(surface.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Pauses the preview delayMs after a result was found; asking for a frame resumes it. */
    public void pausePreview(int delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = true;
                if (previewing) {
                    controller.stopPreview();
                    previewing = false;
                    host.onPreviewStop();
                }
            }
        }, delayMs);
    }

    /** Hands the next preview frame to handler as a message of the given what. */
    public void requestPreviewFrame(Handler handler, int what) {
        frameCallback.setHandler(handler, what);
        if (paused) {
            paused = false;
            startPreview();
        }
    }

    /** Zooms in one step: the code in view is too small to read. */
    public void zoomIn() {
        if (controller != null && controller.isZoomSupported()) {
            int max = controller.getMaxZoom();
            int zoom = Math.min(max, controller.getZoom() + Math.max(1, max / 4));
            controller.setZoom(zoom);
            host.setZoomFactor(zoom);
        }
    }

    /** Whether the torch is on. */
    public boolean isTorchOn() {
        return torchOn;
    }

    /** Switches the torch over, where the camera has one. */
    public void toggleTorch() {
        if (controller != null && controller.isFlashSupported()) {
            torchOn = !torchOn;
            controller.setTorch(torchOn);
            host.onFlashStateChanged(torchOn);
        }
    }

    /** The screen turned: the camera's picture is turned to match. */
    public void onConfigurationChanged() {
        if (controller != null) {
            controller.setDisplayOrientation(displayOrientation());
        }
        surface.getView().requestLayout();
    }

    /** The screen resumed: opens the camera and starts the preview once the surface is there. */
    public void onResume() {
        resumed = true;
        host.onResume();
        openCamera();
        startPreview();
    }

    /** The screen paused: hands the camera back. */
    public void onPause() {
        resumed = false;
        host.onPause();
        surface.stopRefresh();
        releaseCamera();
    }

    /** The screen is destroyed. */
    public void onDestroy() {
        releaseCamera();
        mainHandler.removeCallbacksAndMessages(null);
        host.onDestroy();
    }

    public boolean isPreviewPaused() {
        return paused;
    }

    public long getRefreshInterval() {
        return REFRESH_INTERVAL_MS;
    }

    /** The luminance of a preview frame within the scan frame, or null before the camera is set up. */
    public LuminanceSource buildLuminanceSource(byte[] data) {
        return configurator.getPreviewSize() == null ? null : configurator.buildLuminanceSource(data);
    }

    /** The scan frame on the screen. */
    public Rect getImageRect() {
        return configurator.getFramingRect();
    }

    /** The scan frame in the camera's picture, or null before the camera is set up. */
    public Rect getCameraRect() {
        return configurator.getPreviewSize() == null ? null : configurator.getFramingRectInPreview();
    }

    /** A touch focuses the camera. */
    public boolean handleTouchEvent(MotionEvent event) {
        host.onTouch(event);
        if (event.getAction() == MotionEvent.ACTION_UP && previewing) {
            controller.autoFocus();
        }
        return true;
    }

    public void draw(Canvas canvas) {
        host.drawOverlay(canvas);
    }

    /** The surface fills what its container gives it. */
    public void getMeasureSpec(int[] measureSpec, int widthSpec, int heightSpec) {
        measureSpec[0] = widthSpec;
        measureSpec[1] = heightSpec;
    }

    private void openCamera() {
        if (controller != null || !resumed) {
            return;
        }
        Context context = host.getContext();
        host.startCapture();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The screen resumes again once the permission is answered.
            return;
        }
        CameraController1 opened = new CameraController1(host.getCameraId());
        try {
            opened.open();
        } catch (CameraControllerException e) {
            host.onCameraOpenFailed();
            return;
        }
        controller = opened;
        controller.setDisplayOrientation(displayOrientation());
        configurator.configure(controller);
        CameraController.Size size = configurator.getPreviewSize();
        controller.setPreviewSize(size.width, size.height);
        controller.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        controller.setPreviewCallback(frameCallback);
        controller.setFocusCallback(new CameraController.FocusCallback() {
            @Override
            public void onFocus(boolean success) {
                host.onFocusStateChanged(true, success);
            }
        });
    }

    private void startPreview() {
        if (controller == null || !surfaceReady || previewing || paused) {
            return;
        }
        surface.setPreviewDisplay(controller);
        controller.startPreview();
        previewing = true;
        controller.startPreviewCallback(new CameraController.AutoFocusListener() {
            @Override
            public void onAutoFocus(boolean focused) {
                host.onFocusStateChanged(focused, focused);
            }
        }, true);
        host.onPreviewStart();
        host.setOverlayVisible(true);
        host.onFocusStateChanged(true, true);
        surface.refreshNow();
    }

    private void releaseCamera() {
        if (controller != null) {
            torchOn = false;
            controller.release();
            controller = null;
            previewing = false;
            host.onPreviewStop();
        }
    }

    /** The angle that turns the camera's picture upright on the display. */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(host.getCameraId(), info);
        int rotation = ((WindowManager) host.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90
                : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void surfaceAvailable() {
        surfaceReady = true;
        openCamera();
        startPreview();
    }

    private void surfaceGone() {
        surfaceReady = false;
        surface.stopRefresh();
        if (previewing) {
            controller.stopPreview();
            previewing = false;
            host.onPreviewStop();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceGone();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceAvailable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceGone();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
