// Stand-in for com.gcssloop.widget.RCRelativeLayout (rclayout, which no registry here serves): a
// RelativeLayout whose children are clipped to rounded corners.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clips the children to a rounded rectangle built from the four corner radii on each draw, and
 * each setter redraws. Every radius starts at 0 because no XML attribute is read, unlike rclayout,
 * which reads corners from XML.
 */
public class RCRelativeLayout extends RelativeLayout {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public int getTopLeftRadius() { return topLeftRadius; }

    public void setTopLeftRadius(int radius) { topLeftRadius = radius; invalidate(); }

    public int getTopRightRadius() { return topRightRadius; }

    public void setTopRightRadius(int radius) { topRightRadius = radius; invalidate(); }

    public int getBottomLeftRadius() { return bottomLeftRadius; }

    public void setBottomLeftRadius(int radius) { bottomLeftRadius = radius; invalidate(); }

    public int getBottomRightRadius() { return bottomRightRadius; }

    public void setBottomRightRadius(int radius) { bottomRightRadius = radius; invalidate(); }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
