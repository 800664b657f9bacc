/*
 * Works out the camera preview size and orientation from the screen and the camera, and turns raw
 * preview frames into cropped, rotated luminance sources for decoding. The constructor captures
 * the screen size and rotation once. configure must then run with an opened controller to set the
 * preview size and orientation; until it does, the rectangle and source builders return null. The
 * framing rectangle is computed in screen pixels from dimension resources, then scaled into
 * preview coordinates, and both results are cached. Rotated crops are written into one reused
 * buffer, which the returned source wraps.
 */
package com.didichuxing.rainbow.qr.camera3.cameracontroller;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.didichuxing.rainbow.R;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.regex.Pattern;

/**
 * This class maintains information about the <b>PERMANENT</b> size of the device screen, and the <b>ALTERED</b>
 * size of the screen on which the preview runs depending on the orientation of the device. It also creates
 * LuminanceSource objects from the image data returned from the camera.
 */
public final class CameraConfigurator
{
    /* permanent info */
    private final Context context;

    /**
     * Read once in the constructor from the default display; later rotations do not update it.
     */
    private CameraController.Size screenSize;
    /* altered info */
    private CameraController.Size previewSize;

    /* properties */
    private int displayOrientation;
    /**
     * Equal to displayOrientation after configure; buildLuminanceSource uses it as the crop
     * rotation angle.
     */
    private int previewOrientation;

    /**
     * A Surface rotation constant read at construction and turned into degrees in configure.
     */
    int rotation;

    /**
     * Shared crop output, reallocated only when the crop area changes. Each rotated source wraps
     * it, so the next rotated build overwrites the pixels of an earlier source.
     */
    private byte[] buffer;

    private static final Pattern SIZE_SEPARATOR = Pattern.compile(",");

    private static final String TAG = "a";

    public CameraConfigurator(final Context context)
    {
        // Starts empty, so the first rotated crop always allocates.
        this.buffer = new byte[0];
        this.context = context;
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        this.screenSize = new CameraController.Size(screenWidth, screenHeight);
        this.rotation = display.getRotation();
    }

    public void configure(final CameraController cameraController)
    {

        final Camera.Parameters parameters = cameraController.getCamera().getParameters();

        int sw = screenSize.width;
        int sh = screenSize.height;
        // Sizes are matched against the screen in landscape form, so a portrait 1080x1920 screen
        // is compared as 1920x1080.
        if (sw < sh)
        {
            previewSize = selectPreviewSize(parameters, new CameraController.Size(screenSize.height, screenSize.width));
        }
        else
        {
            previewSize = selectPreviewSize(parameters, screenSize);
        }

        /* ROTATION calculation */
        final int degrees;
        switch (rotation)
        {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        default:
            // Raw multiples of 90 are normalised, e.g. -90 becomes (-90+360)%360 = 270; any other
            // value is rejected.
            if (rotation % 90 == 0)
                degrees = (rotation + 360) % 360;
            else
                throw new IllegalArgumentException("Bad rotation: "
                        + rotation);
        }

        // 需要反向旋转
        displayOrientation = ((cameraController.getDisplayOrientation() + 360) - degrees) % 360;
        // Subtracting the display rotation from the controller orientation makes up for the device
        // turn: controller 90 with ROTATION_90 gives 0, and with ROTATION_0 gives 90. Both
        // orientation fields take this value.
        previewOrientation = displayOrientation;
    }

    public CameraController.Size getPreviewSize()
    {
        return previewSize;
    }

    public CameraController.Size getScreenSize()
    {
        return screenSize;
    }

    private Rect framingRect;
    private Rect framingRectInPreview;

    public Rect getFramingRect()
    {
        CameraController.Size screenResolution = getScreenSize();
        // Computed once and cached, so later changes to the screen size or resources are not
        // picked up.
        if (framingRect == null)
        {
            if (screenResolution == null)
            {
                // Called early, before init even finished
                return null;
            }
            int framingSize = context.getResources().getDimensionPixelSize(
                    R.dimen.qr_scan_frame_size);
            // The frame is kept at least 240 pixels square.
            if (framingSize < 240)
                framingSize = 240;

            // Centred horizontally: a width of 1080 and a size of 600 give left 240 and right 840.
            // The top comes from its own dimension.
            int leftOffset = (screenResolution.width - framingSize) / 2;
            int topOffset = context.getResources().getDimensionPixelOffset(R.dimen.qr_scan_frame_margintop);

            framingRect = new Rect(leftOffset, topOffset, leftOffset
                    + framingSize, topOffset + framingSize);
        }
        return framingRect;
    }

    private CameraController.Size selectPreviewSize( final Camera.Parameters parameters,
            final CameraController.Size screenSize)
    {

        CameraController.Size previewSize = null;

        // Let's select preview size based on the prescribed configuration and device actual
        // capabilities
        String previewSizeValue = null;
        // Supported sizes are read from one of these two parameter keys; the first non-null value
        // wins.
        String sizeValues = parameters.get("preview-size-values");
        if (sizeValues == null)
            sizeValues = parameters.get("preview-size-value");
        if (sizeValues != null)
        {
            previewSizeValue = sizeValues;
        }

        if (previewSizeValue != null)
        {
            previewSize = parsePreviewSize(previewSizeValue,
                   screenSize);
        }

        // It didn't work out.
        if (previewSize == null)
        {
            // Fall back to the screen size.
            previewSize = new CameraController.Size(screenSize.width >> 3 << 3, /* must multiple with 8 */
                    screenSize.height >> 3 << 3);
        }
        // When no list is present or no entry passes the filter, this is the screen size rounded
        // down to multiples of 8, e.g. 1917x1080 becomes 1912x1080.
        return previewSize;
    }

    private static CameraController.Size parsePreviewSize( final CharSequence previewSizeValueString,
            final CameraController.Size screenSize)
    {
        // Smallest Manhattan distance seen so far between a candidate and the target size.
        int ignorancePixels = Integer.MAX_VALUE;
        int foundAt = 0;
        String bestSize = null;
        // Entries are comma separated as WIDTHxHEIGHT; entries with no x or with non-numeric parts
        // are skipped.
        for (String previewSize : SIZE_SEPARATOR.split(previewSizeValueString))
        {
            previewSize = previewSize.trim();
            int dimPosition = previewSize.indexOf('x');
            if (dimPosition < 0)
                continue;

            try
            {
                int newX = Integer.parseInt(previewSize.substring(0,
                        dimPosition));
                int newY = Integer.parseInt(previewSize
                        .substring(dimPosition + 1));

                int newSize = newX * newY;
                // Candidates with an area outside 150400 to 1920*1080 pixels are skipped: 640x480
                // (307200) passes and 320x240 (76800) does not.
                if (newSize < 150400
                    || newSize > 1920*1080)
                    continue;

                // For a 1920x1080 target, 1280x720 scores 640+360 = 1000. An exact match scores 0
                // and ends the search.
                int newDiff = Math.abs(newX - screenSize.width)
                        + Math.abs(newY - screenSize.height);

                if (newDiff == 0)
                {
                    bestSize = previewSize;
                    break;
                }

                // Only a strictly smaller distance replaces the best, so among equal distances the
                // earliest entry is kept.
                if (newDiff < ignorancePixels)
                {
                    ignorancePixels = newDiff;
                    bestSize = previewSize;
                }

            }
            catch (NumberFormatException nfe)
            {
                continue;
            }
        }

        if (bestSize == null)
            return null;

        // The winning string already parsed once, so it parses again here; foundAt > 0 and
        // positive dimensions guard the result, and otherwise null is returned.
        CameraController.Size cameraResolution = null;
        foundAt = bestSize.indexOf('x');
        if (foundAt > 0)
        {
            int width = Integer.parseInt(bestSize.substring(0, foundAt));
            int height = Integer.parseInt(bestSize.substring(foundAt + 1));
            if (width > 0 && height > 0)
            {
                cameraResolution = new CameraController.Size(width, height);
            }
        }

        return cameraResolution;
    }

    /**
     * A factory method to build a LuminanceSource for the framing rect, rotated by the preview orientation.
     *
     * @param data
     *            A preview frame.
     * @return A PlanarYUVLuminanceSource instance.
     */
    public LuminanceSource buildLuminanceSource(final byte[] data)
    {
        return buildRotatedLuminanceSource(data, previewOrientation);
    }

    /**
     * Synchronized like the crop helpers, which write the shared buffer under the same lock.
     */
    public synchronized LuminanceSource buildRotatedLuminanceSource(final byte[] data, final int cameraToDisplayAngle)
    {
        Rect rect = getFramingRectInPreview();
        CameraController.Size previewResolution = getPreviewSize();
        CameraController.Size screenResolution = getScreenSize();
        if (rect == null || previewResolution == null || screenResolution == null)
        {
            // Called early, before init even finished
            return null;
        }

        // While captured surface is landscape phones turned into portrait state,
        // preview resolution is in landscape, but the framingRect is based on
        // actual widget sizes which now is portrait. We need to tell source image that.
        boolean resolutionLargerThanActual = screenResolution.width < screenResolution.height;
        boolean previewLargerThanDisplay =  previewResolution.width < previewResolution.height;

        // Keeps the reported preview dimensions when the angle's parity agrees with whether screen
        // and preview share an orientation, and swaps them otherwise. A 1080x1920 screen, a
        // 1920x1080 preview and angle 90 keep 1920 as the row stride.
        boolean switchRequired = (cameraToDisplayAngle % 180 == 0)
            == (resolutionLargerThanActual == previewLargerThanDisplay);

        int previewWidth, previewHeight;
        if (switchRequired)
        {
            previewWidth = previewResolution.width;
            previewHeight = previewResolution.height;
        }
        else
        {
            previewWidth = previewResolution.height;
            previewHeight = previewResolution.width;
        }

        // For 90 and 270 the screen-based rectangle is mapped into the sensor frame. With
        // previewHeight 1080, rect (240,300,840,900) becomes (300,1080-840,900,1080-240) =
        // (300,240,900,840).
        if (cameraToDisplayAngle % 180 != 0) {
            rect = new Rect(rect.top, previewHeight - rect.right, rect.bottom, previewHeight - rect.left);
        }

        switch (cameraToDisplayAngle)
        {
        // With no rotation, the full frame is cropped through the rectangle offsets and no buffer
        // copy is made.
        case 0:
            return new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    rect.left, rect.top, rect.width(), rect.height(), false);
        case 90:
            return cropRotate90(data, previewWidth, rect);
        case 180:
            return cropRotate180(data, previewWidth, rect);
        case 270:
            return cropRotate270(data, previewWidth, rect);
        default:
            throw new IllegalArgumentException("Bad rotation: "
                    + cameraToDisplayAngle);
        }
    }

    /**
     * Copies the rectangle rotated clockwise: output row x holds source column rect.left+x, read
     * from the bottom row up. The result is height wide and width tall, and only luminance bytes
     * at row*previewWidth+column are read.
     */
    private synchronized PlanarYUVLuminanceSource cropRotate90(final byte[] data, final int previewWidth,  Rect rect)
    {
        int width = rect.width();
        int height = rect.height();
        // Reallocated only when the size changes; otherwise the previous contents are overwritten.
        if (buffer.length != height * width)
            buffer = new byte[height * width];

        byte[] rotatedData = buffer;
        int offset = 0;
        for (int x = 0; x < width; x++)
            for (int y = height - 1, xx = rect.left + x,
                    yy = (rect.bottom - 1) * previewWidth + xx; y >= 0; y--, yy -= previewWidth)
                rotatedData[offset++] = data[yy];

        return new PlanarYUVLuminanceSource(rotatedData, height, width,
                0, 0, height, width, false);
    }

    /**
     * Reads the rectangle backwards from its last row and column, which turns it 180 degrees and
     * keeps its width and height.
     */
    private synchronized PlanarYUVLuminanceSource cropRotate180(final byte[] data, final int previewWidth, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        if (buffer.length != height * width)
            buffer = new byte[height * width];

        final byte[] rotatedData = buffer;
        int offset = 0;
        for (int y = height - 1; y >= 0; y--)
            for (int x = width - 1, yy = rect.left + width - 1 + (rect.top + y) * previewWidth; x >= 0; x--, yy--)
                rotatedData[offset++] = data[yy];


        return new PlanarYUVLuminanceSource(rotatedData, width, height,
                0, 0, width, height, false);
    }

    /**
     * Output row k holds source column rect.left+width-1-k, read from top to bottom, which turns
     * the crop counter-clockwise and again swaps width and height.
     */
    private synchronized PlanarYUVLuminanceSource cropRotate270(final byte[] data, final int previewWidth, Rect rect) {

        int width = rect.width();
        int height = rect.height();
        if (buffer.length != height * width)
            buffer = new byte[height * width];

        final byte[] rotatedData =  buffer;
        int offset = 0;
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0, xx = rect.left + x,
                    yy = rect.top * previewWidth + xx; y < height; y++, yy += previewWidth)
                rotatedData[offset++] = data[yy];

        }
        return new PlanarYUVLuminanceSource(rotatedData, height, width,
                0, 0, height, width, false);
    }

    /**
     * Returns the framing rectangle scaled from screen coordinates to preview coordinates.
     * 
     * @return The rectangle.
     */
    public Rect getFramingRectInPreview()
    {
        // Cached after the first success. A null preview size returns null without caching, so the
        // scaling is tried again after configure.
        if (framingRectInPreview == null)
        {
            Rect framingRect = getFramingRect();
            CameraController.Size previewResolution = getPreviewSize();
            CameraController.Size screenResolution = getScreenSize();
            if (previewResolution == null)
            {
                // Called early, before configure set the preview size
                return null;
            }
            Rect rect = new Rect(framingRect);
            // Screen x scales by the preview height and screen y by the preview width, treating
            // the preview as landscape against a portrait screen. A 1080x1920 screen with a
            // 1920x1080 preview leaves a rect at (240,300) unchanged, and integer division
            // truncates.
            rect.left = rect.left * previewResolution.height / screenResolution.width;
            rect.right = rect.right * previewResolution.height / screenResolution.width;
            rect.top = rect.top * previewResolution.width / screenResolution.height;
            rect.bottom = rect.bottom * previewResolution.width / screenResolution.height;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

}
