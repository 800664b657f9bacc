/*
 * Redraws a bitmap with its top corners rounded. The radius is given in dp, 4 by default, and
 * converted to pixels once in the constructor. transform hands off to roundCrop. roundCrop paints
 * the source through a clamped BitmapShader into a same-size ARGB_8888 bitmap, and creates that
 * bitmap directly when pool.a returns null. getId adds the rounded radius to the class name, so
 * transforms with different radii report different ids.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.a.e;
import com.bumptech.glide.load.resource.bitmap.f;

public class CornerTransform extends f {

    /**
     * Per instance, so each transform draws and reports its own radius.
     */
    private float radius;

    public CornerTransform(Context context) {
        this(context, 4);
    }

    public CornerTransform(Context context, int dp) {
        super(context);
        radius = DpUtil.dp2px(context, dp);
    }

    @Override
    protected Bitmap transform(e pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        // outWidth and outHeight are ignored, so the result always has the source's own size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(e pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Extend the rect below the bitmap so only the top corners are drawn rounded
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight() + radius);
        // With a 12px radius on a 100x80 source, the rect runs to y=92, so the two bottom arcs
        // fall outside the 80px canvas and those corners stay square.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        // The radius is rounded, so 10.6px and 11.4px both give an id ending in 11.
        return getClass().getName() + Math.round(radius);
    }
}
