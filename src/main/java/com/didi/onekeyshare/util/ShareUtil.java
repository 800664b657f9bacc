package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/** Bitmap and app helpers of the share platforms. */
public final class ShareUtil {

    private ShareUtil() {
    }

    /** A copy of the bitmap drawn over a solid background (so transparent parts show that colour). */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * The bitmap fitted into width x height: CENTER keeps it whole and centred (scaled down only
     * when it is larger), any other type fills the box keeping its proportions. The source is
     * recycled when asked.
     */
    public static Bitmap scale(Bitmap src, float width, float height, ImageView.ScaleType type, boolean recycle) {
        if (src == null) {
            return null;
        }
        int w = Math.max(1, (int) width);
        int h = Math.max(1, (int) height);
        float sx = width / src.getWidth();
        float sy = height / src.getHeight();
        float s = type == ImageView.ScaleType.CENTER ? Math.min(1f, Math.min(sx, sy)) : Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        RectF placed = new RectF(0, 0, src.getWidth() * s, src.getHeight() * s);
        matrix.postTranslate((w - placed.width()) / 2f, (h - placed.height()) / 2f);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, matrix, null);
        if (recycle && result != src) {
            src.recycle();
        }
        return result;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
