/*
 * Front end for junction enlargement pictures: callers preload or fetch background and arrow
 * bitmaps by URL. The manager forwards every request to one lazily created BitmapPreloader and
 * gives it the current context on each use. Loads depend on the flag that updateContext takes from
 * isOfflineMode, and clear drops the provider so the next request builds a fresh one.
 */
package com.didi.hawiinav.guidance;

import android.graphics.Bitmap;

import com.didi.hawiinav.route.data.Route;

public class ArrowBitmapManager {

    private NavContextHolder navContext;

    /**
     * Set only by updateContext. Until then, loads return nothing.
     */
    private boolean enabled;
    private BitmapProvider bitmapProvider;

    public ArrowBitmapManager(NavContextHolder navContext) {
        this.navContext = navContext;
    }

    /**
     * 更新上下文
     * @param navContext
     */
    public void updateContext(NavContextHolder navContext) {
        this.navContext = navContext;
        this.enabled = navContext.isOfflineMode();
    }
    /**
     * 预加载放大图的背景图以及箭头图
     *
     * @param route
     * @param points
     */
    public void preloadBitmaps(Route route, TileKey[] points) {
        // The enabled flag is not checked here, so preloading runs even while loads are off.
        if (route == null) {
            return;
        }

        if (points == null) {
            return;
        }

        // 普通放大图
        if (points.length == 2) {
            // Exactly two keys go out as plain picture requests (vecEnlarge false); any other
            // count is sent as vector requests built from each key's link ids.
            getProvider(route).preload(points, false);
        } else {
            getProvider(route).preload(points, true);
        }
    }

    /**
     * 加载放大图背景图以及箭头图
     *
     * @param route
     * @param enlargeInfo
     * @param result
     * @return true 加载成功
     */
    public boolean loadArrowBitmaps(Route route, EnlargeMapInfo enlargeInfo, Bitmap[] result) {
        if (enlargeInfo == null) {
            return false;
        }

        if (!enabled) {
            return false;
        }

        // The arrow ends up in result[1] and the background in result[0], so result needs at least
        // two slots.
        TileKey arrowPt = new TileKey();
        arrowPt.key = enlargeInfo.arrowPicUrl;
        TileKey backgroundPt = new TileKey();
        backgroundPt.key = enlargeInfo.bkPicUrl;

        // 如果还没有加载，请求服务器加载
        preloadBitmaps(route, new TileKey[] {backgroundPt, arrowPt});

        // The preload runs as a background task, and these lookups do not wait for it: a picture
        // that has not been downloaded yet comes back null, and the method returns false until a
        // later call finds it cached.
        result[1] = getProvider(route).getCachedBitmap(arrowPt);
        result[0] = getProvider(route).getCachedBitmap(backgroundPt);
        boolean ret = (result[0] != null ) && (result[1] != null);
        // For a background key containing DynamicEnLargePic, only the background has to load, so a
        // missing arrow still counts as success.
        if (backgroundPt.key.contains("DynamicEnLargePic")) {
            ret =  (result[0] != null );
        }

        return ret;
    }

    public Bitmap loadBitmap(Route route, String path) {
        if (path == null) {
            return null;
        }

        if (!enabled) {
            return null;
        }

        TileKey tileKey = new TileKey();
        tileKey.key = path;
        return getProvider(route).loadBitmap(tileKey);
    }

    public void clear() {
        // The provider is released whenever one exists, enabled or not.
        if (!enabled && bitmapProvider == null) {
            return;
        }

        if (bitmapProvider != null) {
            bitmapProvider.release();
            bitmapProvider = null;
        }
    }

    /**
     * 获取放大图提供器
     *
     * @param route
     * @return
     */
    private BitmapProvider getProvider(Route route) {
        // Created on first use and kept until clear(). The context is pushed again on each call,
        // so the provider follows updateContext.
        if (bitmapProvider == null) {
            bitmapProvider = new BitmapPreloader(navContext);
        }

        bitmapProvider.setContext(navContext);

        return bitmapProvider;
    }
}
