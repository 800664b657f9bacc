/*
 * Shows image files in ImageView widgets and keeps decoded bitmaps in an in-memory LRU cache keyed
 * by file path. displayImage asks loadBitmap for a cached bitmap. On a miss it gets null and shows
 * the placeholder, while a pool thread decodes the file down-sampled to roughly fit maxWidth and
 * maxHeight, caches it and posts it back through mainHandler. A result is put on a view only while
 * the view's tag equals the requested path, so callers set that tag before calling displayImage.
 */
package com.didichuxing.rainbow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.didichuxing.rainbow.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {

    private int maxWidth;
    private int maxHeight;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, and
     * callbacks run there, so construct the loader on the main thread since the callbacks touch
     * views.
     */
    private Handler mainHandler = new Handler();
    private LruCache<String, Bitmap> memoryCache;
    /**
     * At most two decodes run at once; further requests wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public ImageLoader2(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;

        // The budget is one eighth of the heap limit in bytes, the same unit sizeOf reports.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                // Bytes per row times rows gives the pixel memory, e.g. a 1000x750 ARGB_8888
                // bitmap counts 4000 * 750 = 3,000,000 bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

    }

    private Bitmap loadBitmap(final int sampleSize, String path, final BitmapCallback callback) {
        if (path == null) {
            path = MediaFileUtils.getStorageDirPath();
        }
        // A cache hit returns at once, starts no task and never calls the callback.
        if (memoryCache.get(path) != null) {
            return memoryCache.get(path);
        }

        final String filePath = path;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options bmpFacOptions = new BitmapFactory.Options();
                    // The first pass only reads the dimensions and allocates no pixels.
                    bmpFacOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bmpFacOptions);
                    int imageWidth = bmpFacOptions.outWidth;
                    int imageHeight = bmpFacOptions.outHeight;

                    // A missing or unreadable file leaves the size at zero, so the task ends
                    // without caching or calling back, and the view keeps the placeholder.
                    if (imageWidth == 0 || imageHeight == 0) {
                        return;
                    }

                    // The caller's sample size is multiplied by the integer ratio of the longer
                    // side to its limit. For example, sampleSize 1 with a 4000x3000 image and
                    // maxWidth 1000 gives 1 * 4000 / 1000 = 4, while a 1500-wide image gives a
                    // ratio of 1 and no extra shrinking.
                    bmpFacOptions.inSampleSize = sampleSize;
                    if (imageWidth > imageHeight) {
                        if (imageWidth > maxWidth)
                            bmpFacOptions.inSampleSize *= imageWidth / maxWidth;
                    } else {
                        if (imageHeight > maxHeight)
                            bmpFacOptions.inSampleSize *= imageHeight / maxHeight;
                    }

                    bmpFacOptions.inJustDecodeBounds = false;
                    final Bitmap decodeBitmap = BitmapFactory.decodeFile(filePath, bmpFacOptions);

                    // Stored under the resolved path, the same key the lookup above uses.
                    memoryCache.put(filePath, decodeBitmap);

                    // Posted so the callback, which sets views, runs on the handler's thread and
                    // not on the pool thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(decodeBitmap);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Null tells displayImage that the bitmap will arrive later through the callback.
        return null;
    }

    public void displayImage(final int sampleSize, final String path, final ImageView imageView) {
        Bitmap bitmap = loadBitmap(sampleSize, path, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The view may have been rebound to another path while decoding ran, and the tag
                // check keeps a late result for an older path off it.
                if (imageView.getTag().equals(path)) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.empty_photo);
                    }
                }
            }
        });

        if (bitmap != null) {
            if (imageView.getTag().equals(path)) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // On a miss the placeholder stays until the callback replaces it.
            imageView.setImageResource(R.drawable.empty_photo);
        }

    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bmp);
    }


}
