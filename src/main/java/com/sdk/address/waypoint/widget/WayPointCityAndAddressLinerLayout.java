/*
 * Draws a thin divider along the bottom of an address row, inset 12dp from each side and one pixel
 * above the bottom edge. setDrawLine and setAddressType decide whether it appears: it is skipped
 * when drawing is off or the row is the end point.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sdk.address.R;
import com.sdk.address.util.AddressUtils;
import com.sdk.poibase.AddressParam;

public class WayPointCityAndAddressLinerLayout
        extends LinearLayout {

    private boolean drawLine = true;
    /**
     * Field initializers run after the super constructor, so the context is already available
     * here.
     */
    private int linePadding = AddressUtils.dpToPx(getContext(), 12);
    private Paint dividePaint = null;
    private int addressType;

    public WayPointCityAndAddressLinerLayout(Context context) {
        super(context);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public void setAddressType(int type){
        this.addressType = type;
    }

    private void initPaint() {
        dividePaint = new Paint();
        dividePaint.setAntiAlias(true);
        dividePaint.setStyle(Paint.Style.FILL);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(getResources().getColor(R.color.way_point_address_item_divide_color));
        // LinearLayout skips onDraw by default; clearing this flag lets the divider be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 终点（类型 2）不画分割线
        if (drawLine && addressType != AddressParam.ADDRESS_TYPE_END) {
            // For a 300px-wide, 120px-high row with a 36px inset, the line runs from x 36 to 264
            // at y 119.
            canvas.drawLine(linePadding, getHeight() - 1, getWidth() - linePadding,
                    getHeight() - 1, dividePaint);
        }
    }
}
