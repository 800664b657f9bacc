/*
 * Static helpers for the camera and gallery screens. They read the legacy Camera mounting angle
 * and the screen rotation in degrees, rotate bitmaps, and read an EXIF rotation. They also measure
 * an image behind a content Uri without decoding its pixels, and show a dialog that leads to this
 * app's system settings page. The methods share no state and can be called in any order.
 */
package com.didichuxing.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import com.didichuxing.gallery.exif.ExifReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CameraHelper {

    /**
     * Returns the orientation field of Camera.CameraInfo, in degrees; cameraId must be an id that
     * Camera.getCameraInfo accepts.
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.orientation;
    }

    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // Maps the Surface constant to degrees, e.g. ROTATION_90 gives 90; an unknown value falls
        // back to 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }


    /**
     * Makes a new filtered bitmap rotated by value degrees; for 90 or 270 width and height swap.
     * original is not recycled, so the caller still owns it.
     */
    public static Bitmap rotateBitmap(Bitmap original, float value) {
        Matrix matrix = new Matrix();
        matrix.setRotate(value);
        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0,
                original.getWidth(), original.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Yields the rotation ExifReader derives from the orientation tag, or 0 when the tag is absent
     * or reading throws IOException; the stream is left open for the caller to close.
     */
    public static final int readExifOrientation(InputStream in) {
    	ExifReader exifReader = new ExifReader();
    	try {
    		exifReader.readExif(in);
    		Integer tag = exifReader.getTagIntValue(ExifReader.TAG_ORIENTATION);
    		if(tag != null)
    			return ExifReader.getRotationForOrientationValue(tag.shortValue());
		} catch (IOException e) {
		}
        return 0;
    }

    public static final BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        InputStream stream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so outWidth and outHeight are filled but no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
            return options;
        } catch (FileNotFoundException e) {
            // An unopenable Uri returns the options undecoded, so callers must check the sizes
            // before use, as ImageLoadTask does with w > 0 && h > 0.
            return options;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    public static CharSequence getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            return applicationInfo.loadLabel(packageManager);
        }catch(Exception e) {
            // Any lookup failure falls back to the raw package name as the label.
            return context.getPackageName();
        }
    }

    public static void showPermissionDialog(final Activity activity) {
        // A dialog needs a live window, so nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing())
            return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("相机权限已关闭")
                .setMessage("请您打开【" + CameraHelper.getAppLabel(activity) + "】对相机的访问权限，即可采集照片")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings through a package: Uri;
                        // a failure to start it is swallowed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts(
                                    "package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create();
        // With setCancelable(false), the back key and outside touches don't close the dialog; only
        // its two buttons do.
        alertDialog.show();
    }
}
