/*
 * Displays the image at the intent's data URI so the user can accept or reject it. Both buttons
 * return the launching intent as result data, so the caller gets the same URI back with either
 * RESULT_OK or RESULT_CANCELED. The image loads on an ImageLoadTask, and the bitmap is kept so
 * onDestroy can recycle it.
 */
package com.didichuxing.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {
	private Bitmap bitmap;
	private ImageView previewImage;
	private View cancelButton, okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity_image_preview);

		previewImage = (ImageView) findViewById(R.id.gallery_activity_image_preview_canvas);

		cancelButton = findViewById(R.id.gallery_activity_image_preview_button_cancel);
		cancelButton.setOnClickListener(this);

		okButton = findViewById(R.id.gallery_activity_image_preview_button_ok);
		okButton.setOnClickListener(this);

		loadImage();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.gallery_activity_image_preview_button_cancel == id) {
			// Returning the intent on cancel gives the caller the URI it needs to delete the
			// rejected image.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		else if (R.id.gallery_activity_image_preview_button_ok == id) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	private void loadImage() {
		Intent intent = getIntent();

		// Without an intent or a data URI, the preview stays blank.
		if (intent == null) {
			return;
		}

		Uri uri = intent.getData();

		if (uri == null) {
			return;
		}

		new ImageLoadTask(this, uri) {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				onBitmapLoaded(bitmap);
			}

			@Override
			protected void onBitmapLoaded(Bitmap bitmap) {
				ImagePreviewActivity.this.bitmap = bitmap;
				previewImage.setImageBitmap(bitmap);
			}
		}.execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detach before recycling so the ImageView never draws a recycled bitmap.
		previewImage.setImageBitmap(null);

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
