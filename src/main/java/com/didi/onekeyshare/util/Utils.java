/*
 * Downloads a picture from a URL into the shared Pictures folder. downloadPicture checks its input
 * and starts a worker thread, and savePicture streams the bytes to a file. The result then goes to
 * the media scanner and is reported with a toast posted to the UI thread. savePicture returns null
 * on every failure, and that null alone selects the failure toast.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.sdk.util.UiThreadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cn.sharesdk.onekeyshare.R;

/** What the share platforms do on the device. */
public final class Utils {

    private static final String TAG = "ShareUtils";

    private Utils() {
    }

    /**
     * Saves the picture at imageUrl into the public Pictures folder on a worker thread, tells the
     * media scanner so that the gallery shows it, and tells the user whether it was saved.
     */
    public static void downloadPicture(Context context, final String imageUrl) {
        // A null context or an empty URL returns at once, with no thread and no toast.
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The worker keeps only the application context, so it holds no reference to a caller's
        // Activity that may close before the download ends.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = savePicture(imageUrl);
                if (file != null) {
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, null, null);
                }
                // A Toast has to be shown from the UI thread, so the result is posted back there
                // whether the save worked or not.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, file != null ? R.string.share_save_picture_done
                                : R.string.share_save_picture_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "share-save-picture").start();
    }

    private static File savePicture(String imageUrl) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name is the URL's last path segment; a missing one, or one with no dot such as
        // "image", is replaced by picture_ plus the current milliseconds plus .jpg.
        String name = Uri.parse(imageUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name) || name.indexOf('.') < 0) {
            name = "picture_" + System.currentTimeMillis() + ".jpg";
        }
        File file = new File(dir, name);
        // If the folder is missing and cannot be made, null is returned before any network access.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Set only once both streams are open, so a partial file is deleted after a copy error,
        // while a failure to connect or to create the file has nothing to delete.
        boolean opened = false;
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            opened = true;
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "save picture failed: " + imageUrl, e);
            if (opened) {
                file.delete();
            }
            return null;
        }
    }
}
