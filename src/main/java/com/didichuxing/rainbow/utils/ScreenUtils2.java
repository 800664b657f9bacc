/*
 * Reads display metrics through the application context to give the screen size, dp-to-pixel
 * conversion and a scale factor measured against an 1800x1080 reference. The static initializer
 * runs once, on first use of the class, and fills the cached scale, density and rotation fields,
 * so the app context must already be available by then. updateDensity and updateRotation can be
 * called again later to refresh those two caches.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.didichuxing.rainbow.RainbowAppDelegate;

public final class ScreenUtils2 {

    private static final String TAG = "z";

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = RainbowAppDelegate.getAppContext().getResources().getDisplayMetrics();
        // Returning 0 here is what initScreenScale checks for to skip its work.
        if (metrics == null) {
            return 0;
        }
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = RainbowAppDelegate.getAppContext().getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }
        return metrics.heightPixels;
    }

    private static float density = 1;

    public static void updateDensity() {
        DisplayMetrics metrics = RainbowAppDelegate.getAppContext().getResources().getDisplayMetrics();
        if (metrics == null) {
            return;
        }

        density = metrics.density;
    }

    private static float scaleWidth;
    private static float scaleHeight;
    private static float scaleFactor;

    public static void initScreenScale() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        // Skipping leaves scaleWidth, scaleHeight and scaleFactor at 0.
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        int originScreenWidth = 0;
        int originScreenHeight = 0;
        //当原始分辨率是1800X1080时
        if (screenWidth > screenHeight) {
            originScreenWidth = 1800;
            originScreenHeight = 1080;
        } else {
            originScreenWidth = 1080;
            originScreenHeight = 1800;
        }
        scaleWidth = ((float)screenWidth) / originScreenWidth;
        scaleHeight = ((float)screenHeight) / originScreenHeight;

        // 1.6666666 is 1800/1080, the reference shape; screens at least that tall scale by width.
        // A 1080x2340 portrait screen has a ratio of 2.17, so scaleFactor is scaleWidth, 1.0; a
        // 1200x1800 screen has 1.5, so scaleHeight, 1.0, is used. In landscape the ratio is below
        // 1, so scaleHeight is always chosen.
        if (((float)screenHeight) / screenWidth >= 1.6666666f) {
            scaleFactor = scaleWidth;
        } else {
            scaleFactor = scaleHeight;
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28. Density is read live here, not from the cached field.
        return (int) (dp * RainbowAppDelegate.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private ScreenUtils2() {
    }

    private static int rotation;

    public static void updateRotation() {
        rotation = ((WindowManager) RainbowAppDelegate.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    static {
        // Runs when the class is first loaded; scale is computed before density and rotation, and
        // all three read the application context.
        initScreenScale();
        updateDensity();
        updateRotation();
    }
}
