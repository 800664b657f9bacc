/*
 * Shows the current road name as a bold single-line label centered near the bottom of the map
 * view. The constructor builds a TextView inside a LinearLayout, adds the layout to the map's view
 * and applies the day theme. Setting the name or the bottom margin re-measures the layout and
 * moves it. updateVisibility hides it when the name is empty or "无名路". After destroy the fields
 * are null, so no other method may be called.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.outer.map.DidiMap;

/**
 * 当前道路名称提示，显示在地图底部居中位置
 */
public class RoadNameView {

    private DidiMap map;

    private final Context context;

    private TextView textView;

    private LinearLayout layout;

    private float marginBottom = 0;

    public RoadNameView(Context context, DidiMap baiduMap) {
        this.context = context;
        this.map = baiduMap;
        initialize();
    }

    private void initialize() {
        int margin = DisplayUtils.dip2px(context, 7f);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setText("");
        // Horizontal padding is 7dp; vertical padding is raw pixels, 10 top and 12 bottom.
        textView.setPadding(margin, 10, margin, 12);
        textView.getPaint().setFakeBoldText(true);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This second call replaces CENTER_VERTICAL, leaving CENTER.
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams2);
        layout.addView(textView, layoutParams2);

        map.getMapView().addView(layout);
        applyNightTheme(false);
    }

    private void applyNightTheme(boolean night) {
        // Night uses light text on the night nine-patch, day uses dark text on the day nine-patch.
        textView.setTextColor(night ? 0xFFF6FAF8 : 0xFF515263);
        try {
            String assertName = night ? "map/cur_route_name_night.9.png" : "map/cur_route_name.9.png";
            Bitmap bitmap = BitmapUtil.getBitmapFromAsset(context, assertName);
            NinePatchDrawable drawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
            layout.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoadName(String roadName) {
        textView.setText(roadName);
        // Re-positions because the new text changes the measured width.
        updatePosition(marginBottom);
    }

    public void setNightMode(boolean night) {
        applyNightTheme(night);
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
        updatePosition(marginBottom);
    }

    private void updatePosition(float marginBottom) {
        layout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int width = layout.getMeasuredWidth();
        final int height = layout.getMeasuredHeight();
        // With map width 1080 and layout width 400, x = 540 - 200 = 340; with map height 1920,
        // marginBottom 300 and layout height 80, y = 1540, so the bottom edge sits marginBottom
        // above the map's bottom.
        float x = map.getWidth() / 2 - width / 2;
        float y = map.getHeight() - marginBottom - height;
        layout.setX(x);
        layout.setY(y);
        HWLog.i("nv", " updatePositionRoadName  " + map.getHeight() + " marginBottom: " + marginBottom + " measuredHeight: " + height + " height: " + layout.getHeight());
    }

    public void updateVisibility(boolean setToVisible) {
        final String text = textView.getText().toString();
        // Shown only when asked and the text is neither empty nor "无名路"; setVisibility runs only
        // on a change.
        final boolean empty = TextUtils.isEmpty(text) || "无名路".equals(text);
        final boolean shouldVisible = setToVisible && !empty;
        final int v = shouldVisible ? View.VISIBLE : View.GONE;
        if (layout.getVisibility() != v) {
            layout.setVisibility(v);
        }
    }


    /**
     * Measures again instead of using getHeight, so a value is available before a layout pass.
     */
    public float getLayoutHeight() {
        layout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final float measuredHeight = layout.getMeasuredHeight();
        return measuredHeight;
    }

    public void destroy() {
        map.getMapView().removeView(layout);
        layout = null;
        textView = null;
        map = null;
    }
}
