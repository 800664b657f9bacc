/*
 * Renders spanned text as a white, shadowed label on a nine-patch background. getSize measures
 * with the caller's paint, while draw switches that same paint to 12dp text, white and a shadow,
 * then puts the color and size back.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class MapFloatViewColorSpan extends ReplacementSpan {

    private final Context mContext;

    public MapFloatViewColorSpan(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setTextSize(MapSettingViewUtils.dp2px(mContext, 12));
        Rect rect = new Rect();
        paint.getTextBounds(text.toString(), 0, text.length(), rect);
        // The background box is laid out from the 12dp text bounds: it starts 12dp right of x, its
        // top is a fixed 3dp rather than the line's top, its bottom is 5dp below the baseline, and
        // its right edge is the text width shifted by x plus 39dp.
        rect.left = ((int) x) + MapSettingViewUtils.dp2px(mContext, 12);
        rect.top = MapSettingViewUtils.dp2px(mContext, 3);
        rect.bottom = y + MapSettingViewUtils.dp2px(mContext, 5);
        rect.right += ((int) x) + MapSettingViewUtils.dp2px(mContext, 39);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.map_setting_float_bg);
        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        patch.draw(canvas, rect);

        paint.setColor(Color.WHITE);
        // The shadow layer is cleared again after the text is drawn.
        paint.setShadowLayer(MapSettingViewUtils.dp2px(mContext, 2), 2, 2, mContext.getResources().getColor(R.color.map_setting_float_shadow));
        // Text sits 14.5dp right of x, which is 2.5dp inside the background's left edge, and 0.5dp
        // above the baseline.
        canvas.drawText(text, start, end, x + MapSettingViewUtils.dp2px(mContext, 14.5f), y - MapSettingViewUtils.dp2px(mContext, 0.5f), paint);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setShadowLayer(0, 0, 0, 0);
    }

}
