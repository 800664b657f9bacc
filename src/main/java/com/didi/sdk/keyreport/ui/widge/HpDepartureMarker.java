/*
 * Wraps one DepartureMarkerWrapperView that sits at the map center as its top view. The static
 * addMarker builds the view, attaches it to the map and returns the holder. The instance methods
 * forward jump, loading, color, enlarge and normal-style calls to that view, and each does nothing
 * while the view is null.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;

public class HpDepartureMarker {
	private static final String TAG = "HpDepartureMarker";

	
	/**
	 * 地址Marker
	 */
	private DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;
	
	/**
	 * Private so that instances come only from addMarker, which sets the view before returning.
	 */
	private HpDepartureMarker() {}
	
	public DepartureMarkerWrapperView getMarker() {
		return mDepartureMarkerWrapperView;
	}
	
	/**
	 * 开始Marker跳动动画
	 */
	public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
		if (mDepartureMarkerWrapperView != null) {
			mDepartureMarkerWrapperView.startJump(listener);
		}
	}
	
	/**
	 * 进入loading状态
	 */
	public void startLoadingAnimation() {
		if (mDepartureMarkerWrapperView != null) {
			mDepartureMarkerWrapperView.startLoading();
		}
	}
	
	/**
	 * 当前主色变化
	 */
	public void setMainColor(int r, int g, int b) {
		if (mDepartureMarkerWrapperView != null) {
			mDepartureMarkerWrapperView.setMainColor(r, g, b);
		}
	}
	/**
	 * 放大点圆点
	 */
	public void enLarge() {
		if (mDepartureMarkerWrapperView != null) {
			mDepartureMarkerWrapperView.enLarge();
		}
	}
	/**
	 * 恢复正常的Marker样式
	 */
	public void setNormal() {
		if (mDepartureMarkerWrapperView != null) {
			mDepartureMarkerWrapperView.setNormal();
		}
	}
	
	/**
	 * Returns null when either argument is null, so callers must check the result before use.
	 */
	public static HpDepartureMarker addMarker(Context context , Map map) {
		Log.i(TAG, "addDepartureMarker()");
		
		if (context == null || map == null) {
			return null;
		}
		HpDepartureMarker marker = new HpDepartureMarker();
		marker.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(context);
		map.setTopViewToCenter(marker.mDepartureMarkerWrapperView,0.5f, 1.0f);
		Log.i(TAG, "addDepartureMarker()  执行");
		return marker;
	}
	
	/**
	 * Removes whatever top view the map holds, but any existing holder keeps its view reference.
	 */
	public static void removeMarker(Map map) {
		Log.i(TAG, "removeMarker()");
        if (map != null) {
        	map.removeTopView();
		}
	}

	
	/**
	 * 获取mark视图高度
	 */
	public int getMakerHeight() {
		// Gives 0 when no view is held, and also before the view has been laid out.
		if (mDepartureMarkerWrapperView != null) {
			return mDepartureMarkerWrapperView.getHeight();
		}
		return 0;
	}
	
}
