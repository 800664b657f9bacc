/*
 * Builds a map marker view by inflating the poi_confirm_poi_display_view layout into this
 * RelativeLayout and keeping its StrokeTextView, whose text setPoiDisplayname sets. Every
 * constructor calls initView, so the text view is ready as soon as construction returns; the int
 * constructor also stores poiConfirmType first.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.map.poiconfirm.R;
import com.didi.sdk.view.StrokeTextView;

/**
 * 用户选择上车点，目标地图上面的marker
 *
 */
public class PoiConfirmTargetMarkerView extends RelativeLayout{
    private StrokeTextView strokeTextView = null;
    public int poiConfirmType = 0;

    public PoiConfirmTargetMarkerView(Context context) {
        super(context);
        initView();
    }

    public PoiConfirmTargetMarkerView(Context context, int poiConfirmType){
        super(context);
        this.poiConfirmType = poiConfirmType;
        initView();
    }

    public PoiConfirmTargetMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Passing this as the root attaches the inflated children to this view, so the returned
        // view is this layout and findViewById searches those children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_poi_display_view, this);
        strokeTextView = rootView.findViewById(R.id.poi_select_display_tv);
    }

    public void setPoiDisplayname(String name) {
        // A null or empty name is ignored and leaves the previous text in place.
        if (!TextUtils.isEmpty(name)) strokeTextView.setText(name);
    }

}
