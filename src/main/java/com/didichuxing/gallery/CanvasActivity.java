/*
 * Loads the image at the intent's data URI into a CanvasView. On OK, it saves the view's cropped
 * bitmap as a JPEG in the public Pictures directory, registers it through MediaStorage and returns
 * its URI. Loading and saving each run on an AsyncTask. The save task's writeFailed flag is set in
 * the background and read in onPostExecute to choose between RESULT_OK and RESULT_CANCELED. The
 * loaded bitmap is kept in croppedBitmap and recycled in onDestroy once detached from the view.
 */
package com.didichuxing.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.gallery.widget.CanvasView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CanvasActivity extends AppCompatActivity implements View.OnClickListener {
	private Bitmap croppedBitmap;
	private CanvasView cropCanvas;
	private View cancelButton, okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity_image_canvas);

		cropCanvas = (CanvasView) findViewById(R.id.gallery_activity_image_crop_canvas);
		// The canvas hands over bitmaps it no longer needs; a null one is skipped.
		cropCanvas.setRecycler(new CanvasView.Recycler() {
			@Override
			public void recycle(Bitmap bitmap) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		});

		cancelButton = findViewById(R.id.gallery_activity_image_crop_button_cancel);
		cancelButton.setOnClickListener(this);

		okButton = findViewById(R.id.gallery_activity_image_crop_button_ok);
		okButton.setOnClickListener(this);

		loadImage();
	}

	/**
	 * Without an intent or a data URI, the canvas simply stays empty.
	 */
	private void loadImage() {
		Intent intent = getIntent();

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
				croppedBitmap = bitmap;
				cropCanvas.setImageBitmap(bitmap);
			}
		}.execute(new Void[0]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.gallery_activity_image_crop_button_cancel == id) {
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (R.id.gallery_activity_image_crop_button_ok == id) {
			// Raw AsyncTask: execute passes a one-element Bitmap array, which doInBackground casts
			// back before saving.
			new AsyncTask() {
				private boolean writeFailed;

				@Override
				protected Object doInBackground(Object[] objects) {
					return saveBitmap((Bitmap[]) objects);
				}

				@Override
				protected void onPostExecute(Object o) {
					finishWithResult((Uri) o);
				}

				protected Uri saveBitmap(Bitmap... params) {
					Bitmap bitmap = params[0];

					// A null crop returns a null URI without setting writeFailed, so
					// finishWithResult still reports RESULT_OK, with null data.
					if (bitmap == null) {
						return null;
					}

					FileOutputStream out = null;

					try {
						// The same timestamp names the file, for example T gives T.jpeg, and is
						// passed to insertImage.
						String timestamp = MediaStorage.currentTimestamp();
						String fileName = timestamp + ".jpeg";
						String filePath = MediaStorage.getPublicFilePath(Environment.DIRECTORY_PICTURES, fileName);
						out = new FileOutputStream(filePath);

						// Quality 100 is the JPEG maximum on the 0–100 scale.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						return MediaStorage.insertImage(getContentResolver(), timestamp, new Date(),
							null, 0, bitmap.getByteCount(), filePath, bitmap.getWidth(), bitmap.getHeight());
					}
					catch (Exception e) {
						Log.e("CanvasActivity", "Failed to write image");
						writeFailed = true;
					}
					finally {
						// Runs in every outcome after the null check, so the cropped bitmap is
						// unusable once saving ends.
						bitmap.recycle();

						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}

					return null;
				}

				protected void finishWithResult(Uri result) {
					// Set on the background thread and read here on the UI thread after the task
					// completes.
					if (writeFailed) {
						setResult(RESULT_CANCELED);
						finish();
						return;
					}

					Intent intent = new Intent();
					intent.setData(result);
					setResult(RESULT_OK, intent);
					finish();
				}
			}.execute(new Bitmap[]{cropCanvas.getCroppedBitmap()});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching first keeps the view from drawing a bitmap that is about to be recycled.
		cropCanvas.setImageBitmap(null);

		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			croppedBitmap = null;
		}
	}
}
