/*
 * Abstract camera wrapper that concrete controllers extend around android.hardware.Camera,
 * declaring open, preview, focus, zoom, flash and orientation operations. It also defines shared
 * value types: Size for dimensions, FocusArea for weighted regions and CameraCapabilities as a
 * plain holder, along with focus, autofocus and preview-start callbacks. Subclasses store the
 * opened camera in the protected camera field, and getCamera exposes it. CameraConfigurator reads
 * parameters and display orientation through the controller, so the camera must be open before
 * configure runs.
 */
package com.didichuxing.rainbow.qr.camera3.cameracontroller;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

public abstract class CameraController
{

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    CameraController(int cameraId)
    {
        this.cameraId = cameraId;
    }

    public Camera getCamera()
    {
        return camera;
    }

    public static interface FocusCallback
    {
        public void onFocus(boolean success);
    }

    public static interface PreviewStartCallback
    {

        public void onPreviewStarted();
    }

    public static interface AutoFocusListener
    {
        public void onAutoFocus(boolean focused);
    }

    public static class FocusArea
    {

        /**
         * Rect and weight are stored as given; no range is checked here.
         */
        final public Rect rect;
        final public int weight;

        public FocusArea(final Rect rect, final int weight)
        {
            this.rect = rect;
            this.weight = weight;
        }
    }

    public static class Size
    {
        public final int width;
        public final int height;

        public Size(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        /**
         * Compares by value, so sizes work as map keys and in list lookups. Any object that is not
         * a Size, including null, is unequal.
         */
        @Override
        public boolean equals(Object object)
        {
            if (!(object instanceof Size))
            {
                return false;
            }
            final Size other = (Size) object;
            return width == other.width && height == other.height;
        }

        @Override
        public int hashCode()
        {
            // Consistent with equals: 1920x1080 hashes to 1920*31+1080 = 60600. Distinct sizes can
            // collide, e.g. 0x31 and 1x0 both give 31.
            return width * 31 + height;
        }
    }

    /**
     * All fields are public and stay at their defaults until filled; the lists are null unless
     * assigned.
     */
    public static class CameraCapabilities
    {
        public int sensorOrientation;
        public List<Size> previewSizes;
        public List<Size> pictureSizes;
        public List<Size> videoSizes;
        public List<String> focusModes;
        public List<String> flashModes;
        public boolean zoomSupported;
        public int maxZoom;
        public List<Integer> zoomRatios;
        public float focalLength;
    }

    public abstract String getFocusMode();

    /**
     * Open camera
     * @throws CameraControllerException
     */
    public abstract void open() throws CameraControllerException;

    public abstract boolean isOpen();

    /**
     * Get a composite of camera size info
     */
    public abstract CameraCapabilities getCapabilities() throws CameraControllerException;

    /**
     * Set a view on widget for camera to show the live picture
     * 
     * @param in
     * @throws CameraControllerException
     */
    public abstract void setPreviewDisplay(SurfaceHolder in) throws CameraControllerException;

    public abstract void setPreviewTexture(final SurfaceTexture surfaceTexture)
            throws CameraControllerException;

    public abstract void setPreviewCallback(final Camera.PreviewCallback previewCallback);

    public abstract void setPreviewSize(int width, int height);

    public abstract void setPictureSize(int width, int height);

    public abstract Size getPreviewSize();

    int displayOrientation;

    public abstract void setDisplayOrientation(int orientation);

    public abstract int getDisplayOrientation();

    public abstract void setFocusMode(String mode);

    public abstract void setFocusCallback(final FocusCallback callback);

    public abstract boolean setFocusAreas(List<FocusArea> focusAreas);

    public abstract void startPreview();

    public abstract void startPreviewCallback(final AutoFocusListener callback,
            final boolean isUIThread);

    public abstract int getSensorOrientation();

    public abstract void cancelAutoFocus();

    public abstract void autoFocus();

    /**
     * Stop Preview
     */
    public abstract void stopPreview();

    public abstract void setTorch(boolean on);

    public abstract boolean isZoomSupported();

    public abstract boolean isFlashSupported();

    public abstract boolean setZoomLevel(float level);

    public abstract void setZoom(int factor);

    public abstract int getZoom();

    public abstract int getMaxZoom();

    public abstract void setFlashMode(String flashMode);

    public abstract String getFlashMode();

    private final int cameraId;

    /**
     * Null until a subclass assigns it; getCamera returns it and CameraConfigurator.configure
     * reads its parameters.
     */
    protected Camera camera;
}
