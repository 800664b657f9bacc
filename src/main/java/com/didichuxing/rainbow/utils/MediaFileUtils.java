/*
 * Resolves the app's file directories and works with image files in them. getStorageDirPath picks
 * the app-specific external directory when external storage is mounted and the internal files
 * directory otherwise, and createImageFilePath and findFileByName build on that choice. Bitmaps
 * are written on TaskExecutor, with the outcome passed to a BooleanCallback. Saved images can be
 * registered with MediaStore by path, and files are opened through an ACTION_VIEW intent.
 */
package com.didichuxing.rainbow.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.ui.business.BooleanCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import didi.com.dicommon.util.TaskExecutor;

/**
 * 媒体文件操作工具类
 */
public class MediaFileUtils {

    /**
     * 外部存储目录路径
     */
    public static String getExternalDirPath() {
        if (RainbowAppDelegate.getAppContext() == null) {
            Log.d("lb", "context is empty");
        }

        // getExternalFilesDir(null) is the app-specific external root; mkdir creates only the last
        // level of the path, and its result is not checked.
        String path = RainbowAppDelegate.getAppContext().getExternalFilesDir(null).getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return path;
    }

    /**
     * 内部存储目录路径
     */
    public static String getInternalDirPath() {
        File dir = new File(RainbowAppDelegate.getAppContext().getFilesDir().getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 使用的存储路径，根据外部存储是否挂载而由 {@link #getExternalDirPath()} 或 {@link #getInternalDirPath()} 返回
     */
    public static String getStorageDirPath() {
        // Mount state is read on each call, so successive calls can return different roots if
        // storage is mounted or removed in between.
        return isExternalStorageMounted() ? getExternalDirPath() : getInternalDirPath();
    }

    /**
     * 判断外部储存是否可读写
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 插入图片到媒体库
     *
     * @return 插入后文件 Uri
     */
    public static Uri insertImageToGallery(Context context, String filePath) {
        File file = new File(filePath);

        ContentValues columns = new ContentValues();
        // Only the absolute path in the DATA column is set; no title, MIME type or date columns
        // are supplied.
        columns.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns);
    }

    /**
     * 创建图片文件路径
     */
    public static String createImageFilePath() {
        String imageFolderPath = getStorageDirPath() + "/images";
        File imagesulFolder = new File(imageFolderPath);

        // 创建目标图片文件
        File file = new File(imageFolderPath, System.currentTimeMillis() + ".jpg");
        // The folder must exist before createNewFile, which throws IOException when the parent
        // directory is missing.
        if (!imagesulFolder.exists()) {
            imagesulFolder.mkdirs();
        }
        // Two calls in the same millisecond yield the same name; the second finds the file present
        // and returns the same path. An IOException is only printed, and the path is returned even
        // if no file was created.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 将 Bitmap 存到 filePath 指向的文件路径
     *
     * @param bitmap 图片
     * @param filePath 保存路径
     */
    public static void saveBitmap(final Bitmap bitmap, final String filePath, final BooleanCallback callback) {
        // Returns at once; the write and the callback run wherever TaskExecutor runs the task, not
        // necessarily on the calling thread.
        TaskExecutor.getInstance().execute(() -> writeBitmapToFile(filePath, bitmap, callback));
    }

    private static void writeBitmapToFile(String filePath, Bitmap bitmap, BooleanCallback callback) {
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(new File(filePath));
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            boolean closed = true;
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    closed = false;
                }
            }
            // Runs from finally, so the callback fires once even after an exception. It reports
            // true only when the write and flush succeeded and the stream, if opened, closed
            // cleanly.
            callback.onChanged(saved && closed);
        }
    }

    /**
     * 打开文件
     */
    public static void openFile(Context context, File file, String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets a context that is not an Activity start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), type);

            context.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.showShortInfo(RainbowAppDelegate.getAppContext(), context.getString(R.string.tips_open_file_failed));
            e.printStackTrace();
        }
    }

    public static File findFileByName(String fileName) {
        // Searches only the top level of the storage root, not the images subfolder, and returns
        // the first exact name match or null.
        File[] files = new File(getStorageDirPath()).listFiles();
        for (File file : files) {
            if (TextUtils.equals(file.getName(), fileName)) {
                return file;
            }
        }
        return null;
    }
}
