/*
 * Builds the bitmap for a camera bubble at one overlay position. The overlay rect's resourcePaths
 * must hold a CameraBubbleBitmapOpt. Camera type 1 uses a single asset, and any other type loads
 * two assets and joins them with BitmapUtil.combineBitmap. Each asset and each joined image goes
 * through the cache inherited from BaseBubbleBitmapLoader before the result is rescaled by
 * NavUtils.adaptFromXhResource.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class CameraBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public CameraBubbleBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(position);
        if (overlayRect == null) return null;
        Bitmap innerBitmap;
        Bitmap leftBitmap, rightBitmap;
        // The cast throws ClassCastException if the rect carries any other option type.
        CameraBubbleBitmapOpt opt = (CameraBubbleBitmapOpt) overlayRect.resourcePaths;
        if (opt.getCameraType() == 1) {
            String key = opt.getFileName(0);
            innerBitmap = getCacheBitmap(key);
            if (innerBitmap == null) {
                innerBitmap = MapAssets.bitmap(context, key);
                putCacheBitmap(key, innerBitmap);
            }
        } else {
            String key = opt.getFileName(0);
            String rightKey = opt.getFileName(1);
            leftBitmap = getCacheBitmap(key);
            if (leftBitmap == null) {
                leftBitmap = MapAssets.bitmap(context, key);
                putCacheBitmap(key, leftBitmap);
            }

            rightBitmap = getCacheBitmap(rightKey);
            if (rightBitmap == null) {
                rightBitmap = MapAssets.bitmap(context, rightKey);
                putCacheBitmap(rightKey, rightBitmap);
            }

            // The joined image is cached under the two names concatenated, e.g. "a.png" and
            // "b.png" give "a.pngb.png", so a repeated pair reuses the stored combination.
            String mergeImageName = key + rightKey;
            innerBitmap = getCacheBitmap(mergeImageName);
            if (innerBitmap == null) {
                innerBitmap = BitmapUtil.combineBitmap(leftBitmap, rightBitmap);
                putCacheBitmap(mergeImageName, innerBitmap);
            }
        }

        if (innerBitmap == null) {
            return null;
        }
        // Scaling comes after the cache lookups, so the cache keeps unscaled bitmaps and the
        // rescale runs on every call.
        innerBitmap = NavUtils.adaptFromXhResource(innerBitmap);
        return innerBitmap;
    }

    @Override
    public String toString() {
        return "CameraBitmapLoader";
    }
}
