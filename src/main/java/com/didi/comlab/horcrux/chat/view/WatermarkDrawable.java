/*
 * Fills its area with a background color, then tiles a block of stacked gray text labels across a
 * canvas rotated by -8 degrees, shifting every other row sideways.
 */
package com.didi.comlab.horcrux.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.didi.comlab.horcrux.chat.util.DensityUtil;

import java.util.List;

public class WatermarkDrawable extends Drawable {

    private List<String> labels;
    private int degress;
    private Paint paint;
    private int fontSize;
    private String bgColor;
    private static final String BG_TRANSPARENT = "#40F3F5F9";
    private static final String BG_WHITE = "#ffffff";
    private static final String BG_GREY = "#40F3F5F9";
    private static final String TEXT_GRAY = "#66E2E2E2";
    private Context context;

    public WatermarkDrawable(Context context, List<String> labels) {
        paint = new Paint();
        this.labels = labels;
        this.context = context;
        degress = -8;
        fontSize = 16;
        bgColor = BG_GREY;
    }

    /**
     * bgColor is parsed by Color.parseColor on each draw, so a string it cannot parse makes draw
     * throw.
     */
    public WatermarkDrawable(Context context, List<String> labels, String bgColor) {
        paint = new Paint();
        this.labels = labels;
        this.context = context;
        degress = -8;
        fontSize = 16;
        this.bgColor = bgColor;
    }

    @Override
    public void draw(Canvas canvas) {
        int r = getBounds().right;
        int b = getBounds().bottom;
        canvas.drawColor(Color.parseColor(bgColor));
        paint.setColor(Color.parseColor(TEXT_GRAY));
        paint.setAntiAlias(true);
        // The 16 sp font size is converted to pixels on each draw.
        paint.setTextSize(DensityUtil.INSTANCE.sp2px(context, fontSize));

        int index = 0;
        int height = 100;
        int width;

        canvas.save();
        canvas.rotate(degress);
        // The first label's width sets both the row shift and the spacing between blocks, so the
        // list must not be empty.
        float textWidth = paint.measureText(labels.get(0));

        // Rows start at y = 100 and step by 320 until they pass the bottom by 500, and each row
        // starts at x = -r, so the rotated grid still covers the corners.
        while (height <= b + 500) {
            width = -r;
           // every other row starts shifted by one label width
           float offset = width + index % 2 * textWidth;
           // Example: with r = 1080 and textWidth = 200, the blocks of an even row start at -1080,
           // -710, -340, 30, 400 and 770, and an odd row starts at -880.
           while (offset < r) {
               // Labels in a block stack downward from 30 below the row line, 50 apart.
               int lhei = 30;
               for (String label: labels) {
                   canvas.drawText(label, offset, height + lhei, paint);
                   lhei += 50;
               }
               offset += 170 + textWidth;
           }
           height += 320;
           index ++;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
