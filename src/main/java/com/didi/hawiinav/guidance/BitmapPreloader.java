/*
 * Downloads junction enlargement pictures and keeps them in a BitmapStore backed by a file store.
 * preload queues requests from a background MapTask; the MapDownloadManager then calls back into
 * this object, using download to fetch bytes through the context's HTTP client and onData to store
 * results. Plain pictures are requested with a ?type=hwebp suffix that onData strips before
 * caching. Vector pictures are sent as a serialized request and turned into bitmap data by the car
 * engine. release cancels the pending task, stops the manager and clears the store.
 */
package com.didi.hawiinav.guidance;

import android.graphics.Bitmap;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.outer.navigation.NavSession;
import com.didi.map.common.FileStore;
import com.didi.map.core.download.MapDownloadExecutor;
import com.didi.map.core.download.MapDownloadListener;
import com.didi.map.core.download.MapDownloadManager;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;

public class BitmapPreloader implements BitmapProvider, MapDownloadExecutor,
        MapDownloadListener {

    private NavContextHolder navContext;

    private MapDownloadManager downloadManager;

    private BitmapStore bitmapStore;

    public BitmapPreloader(NavContextHolder context) {
        this.navContext = context;
        downloadManager = new MapDownloadManager();
        // Registering itself as both executor and listener routes every fetch through download and
        // every result through onData, onFail or onCancel.
        downloadManager.setDownloadExecutor(this);
        downloadManager.setDownloadListener(this);

        // Pictures go under the app id's enlargewebp path with a file-store size argument of 50 *
        // 1024 * 1024 = 52,428,800, and the bitmap cache gets a size of 6.
        bitmapStore = new BitmapStore(new FileStore(
                context.getAppId() + "/enlargewebp", 50 * 1024 * 1024), 6);
    }

    /**
     * 更新上下文
     * @param navContext
     */
    @Override
    public void setContext(NavContextHolder navContext) {
        this.navContext = navContext;
    }

    /**
     * 普通下载
     */
    @Override
    public byte[] download(String url) {
        // Any exception from the HTTP client becomes a null result instead of propagating.
        try {
            return navContext.getHttpClient().fetch(url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 带参数下载
     */
    @Override
    public byte[] download(String id, byte[] param) {
        try {
            return navContext.getHttpClient().fetch(id, param);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 缓存
     */
    @Override
    public void onData(String id, byte[] data) {
        if (data == null) {
            return;
        }

        // hwebp的时候多了这个尾巴
        if (id.contains("?type=hwebp")) {
            // Stripping the suffix makes the stored id equal the plain key that getCachedBitmap
            // looks up: pic/123?type=hwebp is stored as pic/123, and anything after the marker is
            // dropped too.
            id = id.substring(0, id.indexOf("?type=hwebp"));
            bitmapStore.put(id, data, false);
        } else { // 兼容单条路口放大图
            HWLog.i("nav", "VecEnlarge:  " + id + "download successful");
            if (navContext == null || navContext.getCarEngine() == null) {
                return;
            }
            // Vector responses need the car engine to render them, so without a context or engine
            // the data is dropped; a null render result is logged and not cached.
            data = navContext.getCarEngine().genVecEnlargeMapBitmap(data);
            if (data != null) {
                bitmapStore.put(id, data, true);
            }
            HWLog.i("nav", "VecEnlarge onGenVecEnlargeMapBitmap" + ((data == null) ? "gen png error" : "gen png success"));
        }

    }

    @Override
    public void onFail(String id) {
        HWLog.i("nav", "VecEnlarge：" + id + "download failed");
    }

    @Override
    public void onCancel(String id) {
    }

    private MapTask<Void, Void, Void> preloadTask;

    @Override
    public synchronized void preload(TileKey[] tiles, final boolean vecEnlarge) {
        final TileKey[] tileKeys = tiles;
        preloadTask = new MapTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // The field is read once, so the loop keeps a single reference even if release()
                // nulls the field meanwhile; after release no requests are queued.
                MapDownloadManager downloadManager1 = downloadManager;
                if (downloadManager1 == null) {
                    return null;
                }

                for (TileKey key : tileKeys) {
                    if (key == null || StringUtil.isEmpty(key.key)) {
                        continue;
                    }
                    if (vecEnlarge) {//支持单条路口矢量放大图
                        try {
                            // The request carries the in, out and pass link ids from the three
                            // TileKey lists, version 4, the map version (or an empty string when
                            // it is null) and the phone number. Its bytes go out with key.key as
                            // the id.
                            VectorEnlargePicOuterClass.VectorEnlargePicReq.Builder vecEnlargeMapBuilder = VectorEnlargePicOuterClass.VectorEnlargePicReq
                                    .newBuilder();
                            vecEnlargeMapBuilder.addAllInLinks(key.primaryIds);
                            vecEnlargeMapBuilder
                                    .addAllOutLinks(key.secondaryIds);
                            vecEnlargeMapBuilder
                                    .addAllPassLinks(key.tertiaryIds);
                            vecEnlargeMapBuilder.setVersion(4);
                            vecEnlargeMapBuilder
                                    .setMapVersion(NavSession.mapVersion == null ? ""
                                            : NavSession.mapVersion);
                            vecEnlargeMapBuilder.setPhone(NavigationGlobal.getPhoneNumber());
                            byte[] param = vecEnlargeMapBuilder.build()
                                    .toByteArray();
                            downloadManager1.addRequestIgnoreCache(key.key, param);

                            Check.happenSuccess("导航引擎回调.路口放大图下载");
                        } catch (Exception e) {
                            // A failure while building or queueing one vector request is logged,
                            // and the loop moves on to the next key.
                            CrashTryCatcher.logCrash(e);
                        }
                    } else if (getCachedBitmap(key) == null) {
                        downloadManager1.addRequest(key.key + "?type=hwebp");

                        Check.happenSuccess("导航引擎回调.路口放大图下载");
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Clearing the field lets release skip cancelling a task that has already
                // finished.
                preloadTask = null;
            }

        };
        if (preloadTask != null) {
            preloadTask.execute();
        } else {
            HWLog.i("preloadCache", "preloadCachemTask ==null");
        }
    }

    @Override
    public synchronized Bitmap loadBitmap(TileKey tileKey) {
        // tileKey must be non-null; a null or empty key returns null without touching the store.
        if (StringUtil.isEmpty(tileKey.key)) {
            return null;
        }

        return bitmapStore.load(tileKey.key);
    }

    @Override
    public synchronized Bitmap getCachedBitmap(TileKey tileKey) {
        if (StringUtil.isEmpty(tileKey.key)) {
            return null;
        }

        return bitmapStore.get(tileKey.key);
    }

    @Override
    public synchronized void release() {
        if (preloadTask != null) {
            preloadTask.cancel(true);
            preloadTask = null;
        }

        if (downloadManager != null) {
            downloadManager.stop();
            downloadManager = null;
        }

        bitmapStore.release();
    }

}
