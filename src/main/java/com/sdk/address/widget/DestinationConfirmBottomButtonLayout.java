/*
 * Inflates the destination bottom button layout into itself and consumes every touch that reaches
 * it.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sdk.address.R;

public class DestinationConfirmBottomButtonLayout extends RelativeLayout {
    
    public DestinationConfirmBottomButtonLayout(Context context) {
        super(context);
        initView();
    }

    public DestinationConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_destination_bottom_layout, this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
