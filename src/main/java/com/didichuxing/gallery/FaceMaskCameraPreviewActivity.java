/*
 * Camera preview that inflates gallery_view_face_overlay over the preview and selects its own
 * camera.
 */
package com.didichuxing.gallery;

import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FaceMaskCameraPreviewActivity extends CameraPreviewActivity {

	@Override
	protected View inflateOverlay(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.gallery_view_face_overlay, container);
	}

	@Override
	protected int getCameraId() {
		// With one camera or none, the back camera is used; with two or more, for example, the
		// front.
		return Camera.getNumberOfCameras() <= 1 ?
				Camera.CameraInfo.CAMERA_FACING_BACK :
				Camera.CameraInfo.CAMERA_FACING_FRONT;
	}
}
