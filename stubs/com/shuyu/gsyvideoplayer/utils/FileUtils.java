// Stand-in for com.shuyu.gsyvideoplayer.utils.FileUtils (GSYVideoPlayer, which no registry here
// serves): saves a frame taken from the video as a JPEG file.
package com.shuyu.gsyvideoplayer.utils;

import android.graphics.Bitmap;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("GSYVideoPlayer", "saveBitmap " + file, e);
        }
    }
}
