/*
 * Manages a single empty file that a camera app can write a capture into, and turns an activity
 * result into content URIs for a WebView file input. The constructor creates the file. Subclasses
 * build the chooser intent, passing getCaptureUri as the capture output where they offer capture.
 * getResultUris prefers that file once something has been written to it, and otherwise falls back
 * to parseResult, which reads the returned intent.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class CaptureChooser {
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private final File captureFile;
    private final Context appContext;

    public CaptureChooser(Context context) {
        appContext = context.getApplicationContext();

        String timestamp = timestampFormat.format(new Date());
        String capturePrefix = timestamp + ".bin";

        // With external storage mounted, the file goes in its root. Otherwise it goes in the app's
        // external cache, or in the internal cache when that is absent or not writable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            captureFile = new File(Environment.getExternalStorageDirectory(), capturePrefix);
        } else {
            File directory = appContext.getExternalCacheDir();

            if (directory == null || !directory.canWrite()) {
                directory = appContext.getCacheDir();
            }

            captureFile = new File(directory, capturePrefix);
        }

        // The parent directories are created first. An existing file of the same name, such as one
        // left by a chooser built in the same second, is deleted so the file starts empty and the
        // length check in getResultUris stays meaningful. A failed create is ignored.
        captureFile.getParentFile().mkdirs();
        if (captureFile.exists()) {
            captureFile.delete();
        }

        try {
            captureFile.createNewFile();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * @return uri of the capture file, null if there is none
     */
    protected Uri getCaptureUri() {
        return captureFile == null ? null : Uri.fromFile(captureFile);
    }

    /**
     * build the intent that is started to choose a file
     */
    public abstract Intent createCaptureIntent();

    /**
     * Returns the capture file if it exists and is not empty,
     * otherwise the files from the activity result
     *
     * @return result uris, null if error found
     */
    public Uri[] getResultUris(int resultCode, Intent data) {
        // check file captured
        if (captureFile != null && captureFile.exists() && captureFile.length() > 0) {
            return new Uri[]{Uri.fromFile(captureFile)};
        }
        return parseResult(resultCode, data);
    }

    /**
     * Tries the returned intent in order: a single data URI, then every item of multi-select clip
     * data, then a "data" extra bitmap. The bitmap is saved as a quality-100 JPEG temp file in the
     * default temp directory. Returns null for a non-OK result, a null intent, a write failure, or
     * when none of these yields a URI.
     */
    public static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }

        // get content
        Uri result = data.getData();
        if (result != null) {
            return new Uri[]{result};
        }

        if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            int count = data.getClipData().getItemCount();
            Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
            return uris;
        }

        // get capture result
        if (data.hasExtra("data")) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            if (bitmap != null) {
                FileOutputStream fs = null;
                try {
                    File image = File.createTempFile(timestampFormat.format(new Date()), ".jpg");
                    fs = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
                    // The stream is still closed in the finally block on this early return.
                    return new Uri[]{Uri.fromFile(image)};
                } catch (IOException e) {
                    // ignore error
                } finally {
                    if (fs != null) {
                        try {
                            fs.close();
                        } catch (IOException e) {
                            // ignore error
                        }
                    }
                }
            }
        }

        return null;
    }
}
