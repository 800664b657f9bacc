/*
 * Loads the image behind a content Uri on a background thread. It shrinks the image by a power of
 * two when it exceeds the screen, turns it upright, and hands the result to onBitmapLoaded on the
 * main thread. Size comes from CameraHelper.decodeBounds and rotation from
 * MediaStorage.readOrientation.
 */
package com.didichuxing.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 异步Task
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>{

	private final Activity activity;

	private final Uri uri;

	public ImageLoadTask(Activity a, Uri u){
		activity = a;
		uri = u;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}

	/**
	 * Empty hook for subclasses; it gets null when the Uri is null.
	 */
	protected void onBitmapLoaded(Bitmap bitmap) {

	}

	@Override
	protected final Bitmap doInBackground(Void... params) {
		if(uri == null) return null;
		Bitmap bitmap = null;
		InputStream stream = null;
		try{
			DisplayMetrics displayMetrics = null;
			int orientation = 0;
			// The real decode below opens its own stream, because decodeBounds has already closed
			// the one it used.
			BitmapFactory.Options options = CameraHelper.decodeBounds(activity, uri);
			float w = options.outWidth;
			float h = options.outHeight;
			displayMetrics = activity.getResources().getDisplayMetrics();
			stream = activity.getContentResolver().openInputStream(uri);
			if(w > 0 && h > 0 && (w > displayMetrics.widthPixels || h > displayMetrics.heightPixels)){
				// inSampleSize is 2^ceil(ceil(ratio)/2), where ratio is the larger of width and
				// height over the screen's. A 4000x3000 image on a 1080x1920 screen gives ratio
				// 3.7, ceil 4, halved 2, so the sample size is 4.
				options = new BitmapFactory.Options();
				// downsample by a power of two derived from how far the image exceeds the screen
				options.inSampleSize = (int)Math.pow(2, Math.ceil(Math.ceil(Math.max(w / displayMetrics.widthPixels, h / displayMetrics.heightPixels)) / 2));
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			}else{
				bitmap = BitmapFactory.decodeStream(stream);
			}
			orientation = MediaStorage.readOrientation(activity.getContentResolver(), uri);
			if(orientation != 0){
				try {
					Matrix matrix = new Matrix();
					matrix.setRotate(orientation);
					Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					return rotatedBitmap;
				} finally {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
			return bitmap;
		}catch(FileNotFoundException e){
			Log.e("ImageLoadTask", e.getLocalizedMessage(), e);
			// If the Uri cannot be opened, a Bitmap from the activity intent's "data" extra is
			// returned instead, which may be null.
			return (Bitmap) activity.getIntent().getParcelableExtra("data");
		}finally{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					// NOOP
				}
			}
		}
	}

}
