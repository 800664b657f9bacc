/*
 * Camera preview that inflates gallery_view_card_overlay over the preview and keeps the default
 * back camera.
 */
package com.didichuxing.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CardMaskCameraPreviewActivity extends CameraPreviewActivity {

	@Override
	protected View inflateOverlay(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.gallery_view_card_overlay, container);
	}
}
