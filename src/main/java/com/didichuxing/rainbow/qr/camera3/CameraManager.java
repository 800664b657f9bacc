/*
 * Acts as the preview host for the capture activity. It keeps the camera id, zoom factor and focus
 * distance, restores them from a saved Bundle, and writes them back in saveState under the same
 * keys. Its other work is on screen: it hands laser drawing, animation and visibility to a
 * ScanLaserHelper built in the constructor, switches the activity's status bar style when capture
 * starts and stops, and shows a toast when the camera cannot be opened. Many hooks are empty, and
 * several getters return fixed values.
 */
package com.didichuxing.rainbow.qr.camera3;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.Toast;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.qr.CaptureExtendActivity;
import com.didichuxing.rainbow.qr.camera3.preview.PreviewHost;
import com.didichuxing.rainbow.qr.camera3.ui.ScanLaserHelper;

/**
 * Preview host that only keeps camera id, zoom and focus distance, and drives the scan laser
 * overlay. Most hooks do nothing; a camera that cannot be opened is shown as a toast.
 */
public class CameraManager implements PreviewHost {

	private final CaptureExtendActivity activity;
	private int cameraId = 0;
	private int zoomFactor = 0;
	private float focusDistance = 0.0f;

	private boolean flashEnabled;

	private final ScanLaserHelper overlay;

	public CameraManager(CaptureExtendActivity activity, Bundle savedInstanceState) {

		this.activity = activity;
		overlay = new ScanLaserHelper(activity);
		if (savedInstanceState != null) {
			// These keys and their defaults must match saveState; a missing key restores 0.
			cameraId = savedInstanceState.getInt("cameraId", 0);
			zoomFactor = savedInstanceState.getInt("zoom_factor", 0);
			focusDistance = savedInstanceState.getFloat("focus_distance", 0);
		}
	}

	public void saveState(Bundle outState) {
		outState.putInt("cameraId", cameraId);
		outState.putInt("zoom_factor", zoomFactor);
		outState.putFloat("focus_distance", focusDistance);

	}

	public void release() {
		if (null != overlay) {
			overlay.release();
		}
	}

	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public int getCameraId() {
		return cameraId;
	}

	@Override
	public float getFocusDistance() {
		return focusDistance;
	}

	@Override
	public Pair<Integer, Integer> getPreviewSize() {
		// Callers get null here, so they cannot take a preview size from this host.
		return null;
	}

	@Override
	public String getFlashMode() {
		return "0";
	}

	@Override
	public String getHint(boolean success) {
		return "";
	}

	@Override
	public boolean isFlashEnabled() {
		return false;
	}

	@Override
	public boolean isFocusing() {
		return false;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onFlashStateChanged(boolean flashlightOpened) {
	}

	@Override
	public void onFocusStateChanged(boolean focused, boolean success) {
		// Losing focus while flashEnabled is set turns the activity's brightness off and clears
		// the flag, so this happens once per set. The laser is shown only while focused.
		if (!focused && flashEnabled) {
			activity.setBrightness(false);
			flashEnabled = false;
		}

		overlay.setLaserVisible(focused);
	}

	@Override
	public void onPause() {
		overlay.stopAnimation();
	}

	@Override
	public void onPreviewStart() {
	}

	@Override
	public void onTouch(MotionEvent e) {
	}

	@Override
	public void onPreviewStop() {
	}

	@Override
	public void onCameraOpenFailed() {
		// The message comes from a string resource, so it follows the device locale.
		Toast.makeText(activity, R.string.driver_sdk_qr_camera_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(String content, boolean immediately) {
	}

	@Override
	public void onResume() {
		overlay.stopAnimation();
	}

	@Override
	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	@Override
	public void setOverlayVisible(boolean visible) {
		// The visibility flag is passed into the laser animation, not to a separate view toggle.
		overlay.startAnimation(visible);
	}

	@Override
	public void setZoomFactor(int zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	@Override
	public void startCapture() {
		activity.applyStatusBarLight();
	}

	@Override
	public void stopCapture() {
		activity.applyStatusBarDark();

	}

	@Override
	public void setFocusDistance(float focusDistance) {
		this.focusDistance = focusDistance;

	}

	@Override
	public void drawOverlay(Canvas canvas) {
		overlay.drawLaser(canvas);

	}

}
