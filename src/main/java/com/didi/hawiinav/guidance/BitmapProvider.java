package com.didi.hawiinav.guidance;

import android.graphics.Bitmap;

/**
 * Contract for the bitmap source behind ArrowBitmapManager: preload fetches pictures into the
 * cache, getCachedBitmap and loadBitmap read from it, and release frees everything.
 */
public interface BitmapProvider {
    public void setContext(NavContextHolder navContext);

    /**
     * 请求服务器，更新缓存
     *
     * @param points
     */
    public void preload(TileKey[] points,
                        boolean vectorEnlarge);

	/**
	 * 从内存缓存或文件系统缓存加载Bitmap
	 * 
	 */

	public Bitmap getCachedBitmap(TileKey tileKey);

	/**
	 * 加载Bitmap
	 * 
	 */
	public Bitmap loadBitmap(TileKey tileKey);

	/**
	 * 释放资源.
	 */
	public void release();
}
