/*
 * Supplies map resources to the engine. It prepares engine config files once per process, holds
 * preferences, and keeps a weak cache from generated string keys to bitmaps. It also loads named
 * bitmaps by trying the config directory first, then the packaged map assets.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.hawaii.mapsdkv2.MapConfigHelper;
import com.didi.hawaii.mapsdkv2.Prefs;
import com.didi.hawaii.utils.IO;
import com.didi.map.common.MapAssets;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Resources {

    private static final String MAP_ASSETS_DIR = "map" + File.separator;

    private final MapContext mapContext;
    private final Context context;
    private final Prefs prefs;

    /**
     * Weak references let cached bitmaps be garbage collected, after which lookups for their keys
     * return null.
     */
    private final Map<String, WeakReference<Bitmap>> mappingArray;

    Resources(Context context, MapContext mapContext) {
        this.context = context;
        this.mapContext = mapContext;
        this.mappingArray = new HashMap<>();
        this.prefs = new Prefs(context);
    }

    /**
     * Static, so the preparation below runs at most once per loaded class, across every Resources
     * instance.
     */
    private static boolean sPrepared;

    void prepareEngineResources() {
        if (!sPrepared) {
            // The base config file is copied before the update check runs, and the flag is set
            // only after both return.
            MapConfigHelper mapConfigHelper = new MapConfigHelper(context, mapContext.getHttpClient(), prefs);
            mapConfigHelper.copyBaseMapConfigFile();
            mapConfigHelper.checkUpdate();
            sPrepared = true;
        }
    }

    public Prefs getPrefs() {
        return prefs;
    }

    String generateMappingKey(Bitmap bitmap) {
        // Registering the same key again replaces the earlier weak reference.
        String key = obtainBitmapKey(bitmap);
        mappingArray.put(key, new WeakReference<>(bitmap));
        return key;
    }

    private String obtainBitmapKey(Bitmap bitmap) {
        // The key joins the hex identity hash, width, height, row bytes and the centre pixel. A
        // 64x32 ARGB_8888 bitmap samples pixel (32,16) and gives "<hash>#64#32#256#<pixel>".
        return Integer.toHexString(bitmap.hashCode())
                + "#" + bitmap.getWidth()
                + "#" + bitmap.getHeight()
                + "#" + bitmap.getRowBytes()
                + "#" + bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    Bitmap getBitmapFromMappingByKey(String key) {
        WeakReference<Bitmap> ref = mappingArray.get(key);
        // Null means either that the key was never registered or that its bitmap has been
        // collected.
        return (ref == null) ? null : ref.get();
    }

    /**
     * priority: config file -> apk map dir -> apk assets
     */
    Bitmap getFromFileSystem(String name) {
        Bitmap bm;
        // The first source that yields a non-null bitmap wins, and null is returned only when all
        // three fail.
        if ((bm = readFromConfigPath(name)) != null) {
            return bm;
        }
        if ((bm = MapAssets.bitmapInMapDir(context, name)) != null) {
            return bm;
        }
        if ((bm = MapAssets.bitmap(context, name)) != null) {
            return bm;
        }
        return null;
    }

    private Bitmap readFromConfigPath(String name) {
        InputStream is = null;
        try {
            is = IO.getInputStream(prefs.getConfigPath() + name);
            if (is == null) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled off, the bitmap is decoded at its stored pixel size, with no density
            // scaling.
            options.inScaled = false;
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            IO.safeClose(is);
        }
    }
}
