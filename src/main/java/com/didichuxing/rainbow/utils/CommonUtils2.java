/*
 * Static helpers for an Android app: a test that external storage is mounted, a short toast, and a
 * file-name suffix check for images, with six date formats held as shared static fields.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils2 {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public static boolean isExternalStorageMounted() {
        // Compares against MEDIA_MOUNTED only, so a read-only mount reports a different state and
        // this returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isImageFile(String fileName) {
        // The suffix test is case-sensitive, so "photo.JPG" returns false, and a null name throws.
        return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png");
    }
}
