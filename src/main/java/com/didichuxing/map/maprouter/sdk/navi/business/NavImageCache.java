/*
 * Decodes turn-direction images from the app's assets and keeps the large ones in an LRU cache
 * keyed by turn key, bounded by a memory budget measured in kilobytes. Both lookup methods build
 * the asset path in one shared StringBuilder and load through loadBitmap. Every instance method is
 * synchronized on the single instance, which keeps that shared buffer consistent between calls.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 导航方向图缓存类，避免重复创建Bitmap
 */
public class NavImageCache {

    private static volatile NavImageCache instance;

    private LruCache<String, Bitmap> memoryCache;
    private AssetManager assets;
    /**
     * Shared between calls, so it may only be used while holding the instance lock.
     */
    private StringBuilder pathBuilder = new StringBuilder(64);

    private NavImageCache(Context context) {
        assets = context.getApplicationContext().getAssets();

        // 计算可使用的最大内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Budget in KB: a 256 MB heap limit gives 262144 / 64 = 4096 KB.
        int cacheSize = maxMemory / 64;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                // Size in KB, rounded down: a 150 by 150 ARGB_8888 bitmap has 600-byte rows, or
                // 90000 bytes, and counts as 87; bitmaps under 1 KB count as 0 toward the budget.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * Double-checked lazy init; instance is volatile. The context passed on the first call is
     * the only one used, reduced to its application context.
     */
    public static NavImageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (NavImageCache.class) {
                if (instance == null) {
                    instance = new NavImageCache(context);
                }
            }
        }
        return instance;
    }

    private synchronized void putCache(String key, Bitmap value) {
        // Empty keys and null bitmaps are skipped, so a failed load is not remembered and is
        // retried on the next request.
        if (memoryCache != null && !TextUtils.isEmpty(key) && value != null) {
            memoryCache.put(key, value);
        }
    }

    public synchronized Bitmap getSmallImage(String turnKey) {
        // Small images bypass memoryCache, so each call decodes the asset again.
        pathBuilder.setLength(0);
        pathBuilder.append("didi_nav_sdk/directions_small/").append(turnKey).append("@3x.png");
        return loadBitmap(pathBuilder.toString());
    }

    public synchronized Bitmap getLargeImage(String turnKey) {
        Logger2.log("NavImageCache ", "----getImage the key is " + turnKey);

        Bitmap bitmap = null;
        if (TextUtils.isEmpty(turnKey)) {
            return bitmap;
        }

        pathBuilder.setLength(0);
        pathBuilder.append("didi_nav_sdk/directions_large/").append(turnKey).append("@3x.png");
        if (memoryCache != null) {
            // The cache key is the bare turn key rather than the path; small images are never
            // stored, so the two sizes cannot collide.
            bitmap = memoryCache.get(turnKey);
            if (bitmap == null) {
                bitmap = loadBitmap(pathBuilder.toString());
                putCache(turnKey, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Returns null when the asset cannot be opened or decoded; any exception is printed and
     * swallowed, and the stream is closed in finally either way.
     */
    private synchronized Bitmap loadBitmap(String assetPath) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            is = assets.open(assetPath);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
