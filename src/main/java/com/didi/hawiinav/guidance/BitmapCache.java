/*
 * Caches decoded bitmaps in memory under string keys and keeps their raw bytes in a file store.
 * Both are supplied by a BitmapSource, which also decodes bytes and maps keys to file names. get
 * checks memory first, then reads the file, decodes it and remembers the result. put decodes new
 * bytes, caches the bitmap and writes the bytes to the file store on a background task. Public
 * methods are synchronized on the instance, so memory lookups and inserts do not interleave.
 */
package com.didi.hawiinav.guidance;

import android.graphics.Bitmap;

import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.common.FileStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCache {

    private LruCache2<String, Bitmap> memCache;
    private FileStore fileStore;
    private BitmapSource source;

    public BitmapCache(BitmapSource source) {
        super();
        this.source = source;
        // The cache capacity and the file store are read from the source once here; decode and
        // getFileName are called on the source each time they are needed.
        memCache = new LruCache2<String, Bitmap>(source.getCacheSize());
        fileStore = source.getFileStore();
    }

    public synchronized Bitmap getCached(String key) {
        if (key == null)
            return null;

        Bitmap bitmap = memCache.get(key);
        return bitmap;
    }

    public synchronized Bitmap get(String key) {
        Bitmap bitmap = getCached(key);
        if (bitmap != null)
            return bitmap;

        // On a memory miss the bytes come from the file store; a missing file or a failed decode
        // leaves bitmap null, and only a non-null result is added to memory so the next call hits
        // the cache.
        byte[] bytes = readFile(key);
        if (bytes != null) {
            bitmap = source.decode(bytes);
        }
        if (bitmap != null) {
            memCache.add(key, bitmap);
        }

        return bitmap;
    }

    public synchronized Bitmap put(final String key, final byte[] data, boolean force) {
        // Without force, an already cached bitmap wins and the new data is ignored; a miss with
        // null data returns null without decoding. With force, the data is always decoded and
        // replaces the cached entry.
        if (!force) {
            Bitmap bitmap = getCached(key);
            if (bitmap != null || data == null)
                return bitmap;
        }

        Bitmap bitmap = source.decode(data);
        if (bitmap == null)
            return null;

        memCache.add(key, bitmap);
        // Keys containing "DynamicEnLargePic" stay in memory only and are never written to the
        // file store.
        if (!key.contains("DynamicEnLargePic")) {
            final String fileName = source.getFileName(key);

            // The write runs after put returns, on a MapTask, so the caller is not blocked by file
            // I/O; the data array is the same one the caller passed in.
            new MapTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... arg0) {
                    fileStore.save(fileName, data);
                    return null;
                }
            }.execute();
        }

        return bitmap;
    }

    public synchronized void clear() {
        memCache.clear();
    }

    /**
     * Returns null when the source gives no file name, the store has no stream, or reading throws.
     * Otherwise it collects the whole stream in 1024-byte chunks until read returns -1. The
     * finally block closes the stream on every path that opened it.
     */
    private byte[] readFile(String key) {
        String fileName = source.getFileName(key);
        if (StringUtil.isEmpty(fileName))
            return null;

        InputStream in = fileStore.getInputStream(fileName);
        if (in == null)
            return null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                if (len == -1)
                    break;

                bos.write(buffer, 0, len);
            }

            return bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Supplies everything BitmapCache needs: where files live, how many entries to keep, how bytes
     * become a Bitmap, and which file name belongs to a key.
     */
    public interface BitmapSource {
        public FileStore getFileStore();
        public int getCacheSize();
        public Bitmap decode(byte[] data);
        public String getFileName(String key);
    }
}
