/*
 * Wraps one android.hardware.Camera held in the inherited camera field. open must succeed before
 * the other calls, and release ends the session by detaching the frame callback, stopping the
 * preview and nulling the field. Each setting change reads a fresh Camera.Parameters, changes it
 * and writes it back with setParameters. Focus and flash modes are applied only when the device
 * lists them, and autofocus results reach the FocusCallback that is set when they arrive.
 */
package com.didichuxing.rainbow.qr.camera3.cameracontroller;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera backend over android.hardware.Camera: opens the camera of the given id and hands
 * its settings, preview and focus calls to it.
 */
public class CameraController1 extends CameraController
{
    /**
     * Used both to open the camera and to look up its sensor orientation through
     * Camera.getCameraInfo.
     */
    private final int id;
    /**
     * Read when an autofocus completes, not when it starts, so the callback current at that moment
     * gets the result.
     */
    private FocusCallback focusCallback;

    public CameraController1(int cameraId)
    {
        super(cameraId);
        this.id = cameraId;
    }

    @Override
    public void open() throws CameraControllerException
    {
        try
        {
            // A RuntimeException from Camera.open and a null result both end in
            // CameraControllerException, with camera left null so isOpen reports false.
            camera = Camera.open(id);
        }
        catch (RuntimeException e)
        {
            camera = null;
        }
        if (camera == null)
        {
            throw new CameraControllerException();
        }
    }

    @Override
    public boolean isOpen()
    {
        return camera != null;
    }

    /** Stops the preview and hands the camera back to the system. */
    public void release()
    {
        if (camera != null)
        {
            // The frame callback is detached before the preview stops. Nulling camera makes isOpen
            // false and makes a repeated release do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private Camera.Parameters parameters()
    {
        // Each call returns a new snapshot. Changes to it take effect only when passed back
        // through setParameters.
        return camera.getParameters();
    }

    @Override
    public CameraCapabilities getCapabilities() throws CameraControllerException
    {
        if (camera == null)
        {
            throw new CameraControllerException();
        }
        Camera.Parameters parameters = parameters();
        CameraCapabilities capabilities = new CameraCapabilities();
        capabilities.sensorOrientation = getSensorOrientation();
        // Size lists go through sizes, which turns null into an empty list. The focus and flash
        // lists are passed on as returned and may be null.
        capabilities.previewSizes = sizes(parameters.getSupportedPreviewSizes());
        capabilities.pictureSizes = sizes(parameters.getSupportedPictureSizes());
        capabilities.videoSizes = sizes(parameters.getSupportedVideoSizes());
        capabilities.focusModes = parameters.getSupportedFocusModes();
        capabilities.flashModes = parameters.getSupportedFlashModes();
        capabilities.zoomSupported = parameters.isZoomSupported();
        capabilities.maxZoom = parameters.getMaxZoom();
        capabilities.zoomRatios = parameters.getZoomRatios();
        capabilities.focalLength = parameters.getFocalLength();
        return capabilities;
    }

    /**
     * Copies each Camera.Size into the controller's Size. A null list, as getSupportedVideoSizes
     * can return, yields an empty list.
     */
    private static List<Size> sizes(List<Camera.Size> cameraSizes)
    {
        List<Size> sizes = new ArrayList<>();
        if (cameraSizes != null)
        {
            for (Camera.Size size : cameraSizes)
            {
                sizes.add(new Size(size.width, size.height));
            }
        }
        return sizes;
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) throws CameraControllerException
    {
        try
        {
            camera.setPreviewDisplay(holder);
        }
        catch (IOException | RuntimeException e)
        {
            throw new CameraControllerException();
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws CameraControllerException
    {
        try
        {
            camera.setPreviewTexture(surfaceTexture);
        }
        catch (IOException | RuntimeException e)
        {
            throw new CameraControllerException();
        }
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback previewCallback)
    {
        camera.setPreviewCallback(previewCallback);
    }

    @Override
    public void setPreviewSize(int width, int height)
    {
        Camera.Parameters parameters = parameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
    }

    @Override
    public void setPictureSize(int width, int height)
    {
        Camera.Parameters parameters = parameters();
        parameters.setPictureSize(width, height);
        camera.setParameters(parameters);
    }

    @Override
    public Size getPreviewSize()
    {
        Camera.Size size = parameters().getPreviewSize();
        return size == null ? null : new Size(size.width, size.height);
    }

    @Override
    public void setDisplayOrientation(int orientation)
    {
        camera.setDisplayOrientation(orientation);
        // Cached because android.hardware.Camera offers no getter for the display orientation.
        // getDisplayOrientation returns this value.
        displayOrientation = orientation;
    }

    @Override
    public int getDisplayOrientation()
    {
        return displayOrientation;
    }

    @Override
    public String getFocusMode()
    {
        return parameters().getFocusMode();
    }

    @Override
    public void setFocusMode(String mode)
    {
        Camera.Parameters parameters = parameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(mode))
        {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void setFocusCallback(FocusCallback callback)
    {
        focusCallback = callback;
    }

    @Override
    public boolean setFocusAreas(List<FocusArea> focusAreas)
    {
        Camera.Parameters parameters = parameters();
        // With no focus-area support the parameters stay untouched and false is returned.
        // Otherwise each FocusArea's rect and weight become a Camera.Area.
        if (parameters.getMaxNumFocusAreas() <= 0)
        {
            return false;
        }
        List<Camera.Area> areas = new ArrayList<>();
        for (FocusArea area : focusAreas)
        {
            areas.add(new Camera.Area(area.rect, area.weight));
        }
        parameters.setFocusAreas(areas);
        camera.setParameters(parameters);
        return true;
    }

    @Override
    public void startPreview()
    {
        camera.startPreview();
    }

    @Override
    public void startPreviewCallback(final AutoFocusListener callback, boolean isUIThread)
    {
        // start=true means focus is moving and reports onAutoFocus(false), and start=false reports
        // true. A null listener clears the camera's callback.
        camera.setAutoFocusMoveCallback(callback == null ? null : new Camera.AutoFocusMoveCallback()
        {
            @Override
            public void onAutoFocusMoving(boolean start, Camera camera)
            {
                callback.onAutoFocus(!start);
            }
        });
    }

    @Override
    public int getSensorOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    @Override
    public void cancelAutoFocus()
    {
        camera.cancelAutoFocus();
    }

    @Override
    public void autoFocus()
    {
        camera.autoFocus(new Camera.AutoFocusCallback()
        {
            @Override
            public void onAutoFocus(boolean success, Camera camera)
            {
                if (focusCallback != null)
                {
                    focusCallback.onFocus(success);
                }
            }
        });
    }

    @Override
    public void stopPreview()
    {
        camera.stopPreview();
    }

    @Override
    public void setTorch(boolean on)
    {
        setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    @Override
    public boolean isZoomSupported()
    {
        return parameters().isZoomSupported();
    }

    @Override
    public boolean isFlashSupported()
    {
        List<String> modes = parameters().getSupportedFlashModes();
        // The flash counts as supported only if torch mode is listed, because setTorch is the only
        // way this controller lights it.
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Zooms to the supported ratio nearest to level (1.0 is no zoom). */
    @Override
    public boolean setZoomLevel(float level)
    {
        Camera.Parameters parameters = parameters();
        List<Integer> ratios = parameters.getZoomRatios();
        if (!parameters.isZoomSupported() || ratios == null || ratios.isEmpty())
        {
            return false;
        }
        // Zoom ratios are in hundredths, where 100 is 1x. With ratios [100,150,200,300] and level
        // 1.8, the target is 180 and the distances are 80,30,20,120, so best is 2. The strict <
        // keeps the lower index on ties.
        int target = Math.round(level * 100);
        int best = 0;
        for (int i = 1; i < ratios.size(); i++)
        {
            if (Math.abs(ratios.get(i) - target) < Math.abs(ratios.get(best) - target))
            {
                best = i;
            }
        }
        // The camera's zoom value is an index into the ratio list, so the index is passed, not the
        // ratio.
        setZoom(best);
        return true;
    }

    @Override
    public void setZoom(int factor)
    {
        Camera.Parameters parameters = parameters();
        if (parameters.isZoomSupported())
        {
            // Clamps the factor to 0..maxZoom: with maxZoom 30, a factor of 40 becomes 30 and -1
            // becomes 0. Without zoom support nothing changes.
            parameters.setZoom(Math.max(0, Math.min(factor, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    @Override
    public int getZoom()
    {
        return parameters().getZoom();
    }

    @Override
    public int getMaxZoom()
    {
        return parameters().getMaxZoom();
    }

    @Override
    public void setFlashMode(String flashMode)
    {
        Camera.Parameters parameters = parameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // An unsupported mode or a null supported list leaves the flash setting unchanged, as
        // setFocusMode does for focus.
        if (modes != null && modes.contains(flashMode))
        {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public String getFlashMode()
    {
        return parameters().getFlashMode();
    }
}
