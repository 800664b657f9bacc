/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling, and turns off
 * the over-scroll effect when built from attributes.
 */
package com.cynolio.droid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FullContentListView extends ListView {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public FullContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getVersionCode() >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public FullContentListView(Context context) {
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public FullContentListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		if (getVersionCode() >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode; AT_MOST with it lets ListView measure every row and report their
		// total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Returns the device's SDK_INT, or 0 if a NumberFormatException is caught.
	 */
	public static int getVersionCode() {
		int version = 0;
		try {
			version = android.os.Build.VERSION.SDK_INT;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		return version;
	}

}
