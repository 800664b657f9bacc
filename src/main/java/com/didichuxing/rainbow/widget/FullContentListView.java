/*
 * A ListView that measures its height to fit all rows, for use inside another scrolling container.
 * Over-scroll glow is turned off when it is built with attributes.
 */
package com.didichuxing.rainbow.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.didichuxing.rainbow.utils.AppUtils2;

public class FullContentListView extends ListView {
	
	@TargetApi(9)
	public FullContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the constructors that take attributes turn off over-scroll; the one-argument
		// constructor keeps the default.
		if(AppUtils2.getSdkVersion() >= 9){
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public FullContentListView(Context context) {
		super(context);
	}
	
	@TargetApi(9)
	public FullContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if(AppUtils2.getSdkVersion() >= 9){
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // MeasureSpec keeps the mode in the top two bits, so shifting right by two gives the
	    // largest size that fits. With AT_MOST, ListView then measures every row.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
