package com.didichuxing.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Date;

/**
 * Opens a camera on a preview surface, switches between the cameras and takes a photo, which it
 * stores in DCIM/Camera and adds to the media store. Failures go to the error listener.
 */
public class CameraCapturer {

    /** Told of a camera that cannot be opened or fails to take a photo. */
    public interface ErrorListener2 {
        void onError(CameraCapturer capturer, Exception e);
    }

    /** Gets the content URI of the stored photo (null where the media store did not take it). */
    public interface PhotoCallback {
        void onTakePhoto(CameraCapturer capturer, Uri contentUri);
    }

    private final Context context;
    private ErrorListener2 errorListener;
    private Camera camera;
    private int cameraId;

    private CameraCapturer(Context context) {
        this.context = context;
    }

    public static CameraCapturer getInstance(Context context) {
        return new CameraCapturer(context);
    }

    public void setErrorListener(ErrorListener2 listener) {
        errorListener = listener;
    }

    /** Opens camera cameraId (a Camera.CameraInfo facing) and shows its preview on the surface. */
    public void startPreview(SurfaceHolder holder, int cameraId) {
        release();
        this.cameraId = cameraId;
        try {
            camera = Camera.open(cameraId);
            int degrees = (CameraHelper.getCameraOrientation(cameraId) - CameraHelper.getDisplayRotation(context) + 360) % 360;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degrees = (360 - (CameraHelper.getCameraOrientation(cameraId) + CameraHelper.getDisplayRotation(context)) % 360) % 360;
            }
            camera.setDisplayOrientation(degrees);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            release();
            notifyError(e);
        }
    }

    /** Shows the preview of the next camera. */
    public void switchCamera(SurfaceHolder holder) {
        int count = Camera.getNumberOfCameras();
        if (count > 1) {
            startPreview(holder, (cameraId + 1) % count);
        }
    }

    public void takePhoto(final PhotoCallback callback) {
        if (camera == null) {
            notifyError(new IllegalStateException("No camera open"));
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] jpeg, Camera taken) {
                    String timestamp = MediaStorage.currentTimestamp();
                    String filePath = MediaStorage.getCameraFilePath(timestamp);
                    MediaStorage.saveRotatedJpeg(filePath, jpeg, CameraHelper.getCameraOrientation(cameraId));
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bounds);
                    Uri uri = MediaStorage.insertImage(context.getContentResolver(), timestamp, new Date(), null, 0,
                            new File(filePath).length(), filePath, bounds.outWidth, bounds.outHeight);
                    callback.onTakePhoto(CameraCapturer.this, uri);
                }
            });
        } catch (RuntimeException e) {
            notifyError(e);
        }
    }

    /** Lets the camera go; nothing happens when none is open. */
    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void notifyError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(this, e);
        }
    }
}
