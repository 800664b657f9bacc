/*
 * Computes the centered scan frame rectangle from the screen resolution, sized at three quarters
 * of each screen dimension and clamped between the static minimum and maximum sizes. One lazily
 * created shared instance is used, and the first non-null rectangle is cached and returned from
 * then on.
 */
package com.didichuxing.rainbow.qr.zxing.camera;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

/**
 * 1个取景框
 */
public final class ScanFrameManager {

	// 取景框宽的最小值
	public static int MIN_FRAME_WIDTH = 240;
	// 取景框高的最小值
	public static int MIN_FRAME_HEIGHT = 240;
	// 扫描范围的最大宽度
	public static int MAX_FRAME_WIDTH = 320;
	// 扫描范围的最大高度
	public static int MAX_FRAME_HEIGHT = 320;
	private static final String TAG = "b";
	@SuppressLint("StaticFieldLeak")
	private static ScanFrameManager instance;

	private Camera camera;
	private ScreenResolution configManager;
	private Rect framingRect;

	/**
	 * Creates the shared instance on first call and returns that same object afterwards.
	 */
	public static ScanFrameManager getInstance() {
		if (instance == null) {
			instance = new ScanFrameManager();
		}
		return instance;
	}

	/**
	 * 根据屏幕分辨率计算居中的取景框
	 * 
	 * @return 取景框，摄像头或分辨率不存在时为 null
	 */
	public Rect getFramingRect() {
		// configManager may be unset; a missing resolution then yields null below.
		Point screenResolution = configManager == null ? null : configManager.getScreenResolution();// 得到分辨率
		// Null is not cached, so later calls retry once the camera and resolution are present;
		// after a rectangle is cached, changes to the limits or resolution no longer affect it.
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}

			// E.g. 1080x1920: width 810 clamps to 320, height 1440 clamps to 320, left
			// (1080-320)/2 = 380, top (1920-320-100)/2 = 750, giving (380, 750, 700, 1070).
			int width =  screenResolution.x * 3 / 4;
			
			// 取景框的宽是屏幕宽的75%
			
			if (width < MIN_FRAME_WIDTH) {
				width = MIN_FRAME_WIDTH;
			} else if (width > MAX_FRAME_WIDTH) {
				width = MAX_FRAME_WIDTH;
			}

			int height =  screenResolution.y * 3 / 4;
			// 取景框的高是屏幕高的75%
			if (height < MIN_FRAME_HEIGHT) {
				height = MIN_FRAME_HEIGHT;
			} else if (height > MAX_FRAME_HEIGHT) {
				height = MAX_FRAME_HEIGHT;
			}
			// Rect是一个矩形区域
			int marginLeft = (screenResolution.x - width) / 2;
			// 向上偏移 100 后再居中
			int marginTop = (screenResolution.y - height - 100) / 2;
			framingRect = new Rect(marginLeft, marginTop, marginLeft + width,
					marginTop + height);
		}
		return framingRect;
	}

}
