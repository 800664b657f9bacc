/*
 * A tab label whose look follows an integer type. Type 1 shows the normal text color with a
 * transparent underline, and type 2 shows the selected color in both the text and a 1dp line along
 * the bottom row. Every constructor builds the paint, and the view hands touches on instead of
 * taking them.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.sdk.address.R;
import com.sdk.address.util.DensityUtil2;

public class CityTabTextView extends AppCompatTextView {
    int type = -1;
    private int selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
    /**
     * Field initializers run before any constructor body, so this width is ready when initPaint
     * applies it as the line thickness.
     */
    private int strokeWidth = DensityUtil2.dip2px(getContext(), 1.0F);
    private Paint paint = null;

    public CityTabTextView(Context context) {
        super(context);
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setType(int type) {
        // Setting the current type again returns early; setTextColor redraws the view, which is
        // how onDraw picks up the new line color.
        if(type == this.type) {
            return;
        }
        this.type = type;
        if(type == 1) {
            setTextColor(getResources().getColor(R.color.poi_one_address_text_normal));
        } else if(type == 2) {
            setTextColor(getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any other type, including the starting -1, draws no line.
        if(type == 1) {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawLine(0,getHeight() - 1,getWidth() -1,getHeight() - 1, paint);
        } else if(type == 2) {
            paint.setColor(selectedColor);
            canvas.drawLine(0,getHeight() - 1,getWidth() -1,getHeight() - 1, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never consumes a touch, so events go back to its parent.
        return false;
    }
}
