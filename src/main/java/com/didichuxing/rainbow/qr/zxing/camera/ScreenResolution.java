/*
 * Holds the screen resolution point that ScanFrameManager reads when sizing the scan frame.
 */
package com.didichuxing.rainbow.qr.zxing.camera;

import android.graphics.Point;

import java.util.regex.Pattern;

/**
 * 获取到当前显示屏幕的分辨率
 */
final class ScreenResolution {

    private static final String TAG = "a";
    private Point screenResolution;

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");


    /**
     * Returns the stored Point as is, which is null until it has been set.
     */
    Point getScreenResolution() {
        return screenResolution;
    }
}
