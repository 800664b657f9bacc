/*
 * Shows a live camera preview with switch, cancel and capture buttons, and returns a confirmed
 * photo to the caller. The preview follows the CameraView surface: it starts when the surface is
 * created, or on resume if the surface is still valid, and the capturer is released on pause or
 * when the surface is destroyed. A capture opens ImagePreviewActivity with the photo's content
 * URI. Confirming there finishes this activity with RESULT_OK and the returned data; otherwise the
 * photo is deleted. Subclasses choose the camera through getCameraId and add a view over the
 * preview through inflateOverlay.
 */
package com.didichuxing.gallery;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.gallery.widget.CameraView;

public class CameraPreviewActivity extends AppCompatActivity
	implements SurfaceHolder.Callback, View.OnClickListener, CameraCapturer.ErrorListener2
{
	/**
	 * Request code for ImagePreviewActivity, matched again in onActivityResult.
	 */
	private static final int REQ_PREVIEW_IMAGE = 1;

	private OrientationEventListener orientationListener;
	private View switchButton, cancelButton, captureButton;
	private CameraView cameraView;
	private CameraCapturer capturer;
	private ViewGroup overlayContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.gallery_activity_camera_preview);

		// Only enabled in onResume and disabled in onPause; its callback does nothing with the
		// reading.
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int i) {
			}
		};

		overlayContainer = (ViewGroup) findViewById(R.id.gallery_activity_camera_preview_overlay);
		LayoutInflater inflater = getLayoutInflater();
		View overlayView = inflateOverlay(inflater, overlayContainer);

		// An overlay inflated with the container as root is already attached, and inflate then
		// returns the container itself, so only a parentless view is added; adding a view that
		// already has a parent throws.
		if (overlayView != null && overlayView.getParent() == null) {
			overlayContainer.addView(overlayView);
		}

		cameraView = (CameraView) findViewById(R.id.gallery_activity_camera_preview_surface);
		// Registering here lets surfaceCreated and surfaceDestroyed start and release the preview.
		cameraView.getHolder().addCallback(this);

		switchButton = findViewById(R.id.gallery_activity_camera_preview_button_switch);
		switchButton.setOnClickListener(this);

		cancelButton = findViewById(R.id.gallery_activity_camera_preview_button_cancel);
		cancelButton.setOnClickListener(this);

		captureButton = findViewById(R.id.gallery_activity_camera_preview_button_capture);
		captureButton.setOnClickListener(this);

		// The capturer is obtained in onCreate, but the preview starts only once the surface
		// exists, in surfaceCreated, or in onResume when the surface outlived a pause.
		capturer = CameraCapturer.getInstance(this);
		capturer.setErrorListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationListener.enable();
		SurfaceHolder holder = cameraView.getHolder();
		// After a pause the surface may survive, and then no surfaceCreated follows, so the
		// preview restarts here; if the surface is not valid, surfaceCreated starts it instead.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			capturer.startPreview(holder, getCameraId());
		}
	}

	@Override
	protected void onPause() {
		orientationListener.disable();
		super.onPause();
		// Released here and in surfaceDestroyed, so the preview is always restarted through
		// onResume or surfaceCreated when the activity returns.
		capturer.release();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.gallery_activity_camera_preview_button_cancel == id) {
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (R.id.gallery_activity_camera_preview_button_switch == id) {
			capturer.switchCamera(cameraView.getHolder());
		}
		else if (R.id.gallery_activity_camera_preview_button_capture == id) {
			// The callback receives the saved photo's content URI, which becomes the preview
			// activity's intent data.
			capturer.takePhoto(new CameraCapturer.PhotoCallback() {
				@Override
				public void onTakePhoto(CameraCapturer capturer, Uri contentUri) {
					Intent intent = new Intent(CameraPreviewActivity.this, ImagePreviewActivity.class);
					intent.setData(contentUri);
					startActivityForResult(intent, REQ_PREVIEW_IMAGE);
				}
			});
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		capturer.startPreview(holder, getCameraId());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		capturer.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ImagePreviewActivity hands back its own launching intent in both outcomes, so
		// data.getData() is the photo just taken; a rejected photo is removed from storage.
		if (REQ_PREVIEW_IMAGE == requestCode) {
			if (RESULT_OK == resultCode) {
				setResult(RESULT_OK, data);
				finish();
			} else if (data != null) {
				MediaStorage.deleteImage(getContentResolver(), data.getData());
			}
		}
	}

	@Override
	public void onError(CameraCapturer capturer, Exception e) {
		// A null exception is ignored; any real error shows the camera permission dialog.
		if (e == null) {
			return;
		}

		CameraHelper.showPermissionDialog(this);
	}

	/**
	 * Back camera by default; subclasses override to pick another.
	 */
	protected int getCameraId() {
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	/**
	 * Returning null adds no overlay.
	 */
	protected View inflateOverlay(LayoutInflater inflater, ViewGroup container) {
		return null;
	}
}
