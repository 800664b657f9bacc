/*
 * Storage helpers for JPEG photos. They build paths under public external storage, write JPEG
 * bytes as given or rotated, and add, query, read orientation from and delete MediaStore image
 * rows. hasDimensionColumns is set once at class load and decides whether insertImage writes width
 * and height and queryImageValues reads them. readOrientation and deleteImage both go through
 * queryImageValues, which copies the first row's known columns.
 */
package com.didichuxing.gallery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import com.didichuxing.gallery.exif.ExifReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片存储工具类
 */
public final class MediaStorage {

    /**
     * Resolved once at class load to the Camera folder inside the public DCIM directory.
     */
    private static final String cameraDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera";

    private static final boolean hasDimensionColumns;

    static {
        // Reflection checks whether MediaColumns on the running platform declares WIDTH;
        // getDeclaredField looks only at that class, not its supertypes.
        hasDimensionColumns = hasField(MediaStore.MediaColumns.class, "WIDTH");
    }

    private static boolean hasField(Class<?> type, String field) {
        try {
            type.getDeclaredField(field);
        } catch (NoSuchFieldException ignored) {
            return false;
        }
        return true;
    }

    /**
     * Formats the current time as 14 digits, year through second, with no separators. A new
     * formatter is made per call because SimpleDateFormat is not thread-safe.
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    /**
     * Appends .jpeg to baseName and creates the Camera folder if missing. The mkdirs result is not
     * checked, so the path comes back either way.
     */
    public static String getCameraFilePath(String baseName) {
        File file = new File(cameraDirectory, baseName + ".jpeg");
        file.getParentFile().mkdirs();
        return file.getPath();
    }


    /**
     * Works like getCameraFilePath, but under any public directory type and with fileName used as
     * given.
     */
    public static final String getPublicFilePath(String subDir, String fileName){
    	File file = new File(Environment.getExternalStoragePublicDirectory(subDir), fileName);
    	file.getParentFile().mkdirs();
    	return file.toString();
    }

    /**
     * 将图片插入媒体库
     */
    public static Uri insertImage(ContentResolver resolver, String bucketName, Date dateTaken,
            Location location, int orientation, long jpegLength, String filePath, int width,
            int height) {
        // The capacity is only a sizing hint; with dimensions and a location, 11 values are put.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, bucketName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, bucketName + ".jpeg");
        // dateTaken must not be null: this runs outside the try, so a null throws to the caller.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken.getTime());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.SIZE, jpegLength);

        if (hasDimensionColumns) {
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }

        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        // Any Throwable from the insert is logged and returned as a null Uri.
        try {
            return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable e) {
            Log.e("MediaStorage", "Failed to add image into media store", e);
            return null;
        }
    }

    public static ContentValues queryImageValues(ContentResolver resolver, Uri uri) {
        // A null projection returns every column, so each column below is looked up by name and
        // skipped when getColumnIndex gives -1.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null)
            return null;
        try {
            ContentValues values = null;
            // Only the first row is read; with no rows the result stays null, as it does when the
            // query fails.
            if (cursor.moveToNext()) {
                values = new ContentValues();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
                if (columnIndex != -1)
                    values.put(MediaStore.Images.ImageColumns.TITLE, cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                if (columnIndex != -1)
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                if (columnIndex != -1)
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                            cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);
                if (columnIndex != -1)
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                            cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (columnIndex != -1)
                    values.put(MediaStore.Images.ImageColumns.ORIENTATION,
                            cursor.getInt(columnIndex));
                columnIndex = cursor.getColumnIndex(ImageColumns.DATA);
                if (columnIndex != -1)
                    values.put(ImageColumns.DATA, cursor.getString(columnIndex));
                columnIndex = cursor.getColumnIndex(ImageColumns.SIZE);
                if (columnIndex != -1)
                    values.put(ImageColumns.SIZE, cursor.getLong(columnIndex));
                columnIndex = cursor.getColumnIndex(ImageColumns.LATITUDE);
                if (columnIndex != -1)
                    values.put(ImageColumns.LATITUDE, cursor.getDouble(columnIndex));
                columnIndex = cursor.getColumnIndex(ImageColumns.LONGITUDE);
                if (columnIndex != -1)
                    values.put(ImageColumns.LONGITUDE, cursor.getDouble(columnIndex));

                // When the platform has the columns, width and height are read directly; any
                // exception here lands in the catch, which returns null.
                if (hasDimensionColumns) {
                    values.put(MediaStore.MediaColumns.WIDTH,
                            cursor.getInt(cursor.getColumnIndex(MediaColumns.WIDTH)));
                    values.put(MediaStore.MediaColumns.HEIGHT,
                            cursor.getInt(cursor.getColumnIndex(MediaColumns.HEIGHT)));
                }

            }
            return values;
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the cursor on every path once it was obtained, the catch included.
            cursor.close();
        }
    }

    /**
     * EXIF data from the image bytes comes first. If the stream can't be opened, reading fails or
     * the tag is absent, the media store ORIENTATION column is used, and otherwise 0.
     */
    public static int readOrientation(ContentResolver resolver, Uri uri) {
        InputStream in = null;
        try {
        	ExifReader exifReader = new ExifReader();
        	in = resolver.openInputStream(uri);
        	exifReader.readExif(in);
        	Integer tag = exifReader.getTagIntValue(ExifReader.TAG_ORIENTATION);
        	// A present tag returns at once, even for rotation 0, so the media store is not
        	// consulted.
        	if(tag != null)
        		return ExifReader.getRotationForOrientationValue(tag.shortValue());
       }catch (Exception ex) {
           // ignore
       } finally {
           if (in != null)
               try {
                   in.close();
               } catch (IOException e) {
               }
       }
        try {
            ContentValues values = queryImageValues(resolver, uri);
            if (values != null && values.containsKey(ImageColumns.ORIENTATION)) {
                // A conversion failure in getAsInteger is caught below and gives 0.
                return values.getAsInteger(ImageColumns.ORIENTATION);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void deleteImage(ContentResolver resolver, Uri uri) {
        try {
            ContentValues values = queryImageValues(resolver, uri);
            // Nothing is deleted unless the row's file path is known.
            if(values == null || !values.containsKey(ImageColumns.DATA)) return;
            int result = resolver.delete(uri, null, null);
            // The file is removed only after the provider reports at least one deleted row; errors
            // are only logged.
            if (result > 0) {
                File file = new File(values.getAsString(ImageColumns.DATA));
                if (file.exists())
                    file.delete();
            }
        } catch (Exception e) {
            Log.e("MediaStorage", "Failed to delete image from media store", e);
        }
    }

    /**
     * Creates or overwrites filePath with bytes; failures are logged, not thrown.
     */
    public static void writeBytes(String filePath, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (Exception e) {
            Log.e("MediaStorage", "Failed to write " + filePath, e);
        } finally {
            if (null != fileOutputStream)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
        }
    }

    public static void saveRotatedJpeg(String filePath, byte[] jpeg, int degrees) {
        // With no rotation, the JPEG bytes are written unchanged, with no decode or re-encode.
        if (degrees == 0) {
            writeBytes(filePath, jpeg);
        } else {
            OutputStream os = null;
            Bitmap originalBitmap = null;
            Bitmap rotatedBitmap = null;
            try {
                os = new FileOutputStream(filePath);
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                // Decodes the full JPEG, rotates a copy, and re-encodes that copy at quality 100
                // into the file.
                originalBitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                        originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                // Both bitmaps are recycled whether compression succeeds or throws, and then
                // System.gc asks the runtime to reclaim memory.
                try {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } finally {
                    if (originalBitmap != null) {
                        originalBitmap.recycle();
                    }
                    if (rotatedBitmap != null) {
                        rotatedBitmap.recycle();
                    }
                }
                System.gc();
            } catch (IOException e) {
                // Only IOException is caught here; other exceptions from decoding or rotating
                // reach the caller, while the stream is still closed below.
                Log.e("MediaStorage", "Failed to write " + filePath, e);
            } finally {
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
            }
        }

    }

}
