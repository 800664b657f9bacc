/*
 * Turns a FileStore and a cache size into a BitmapCache by supplying a BitmapSource, and forwards
 * load, get, put and release to that cache.
 */
package com.didi.hawiinav.guidance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.map.common.FileStore;

public class BitmapStore {

	private BitmapCache cache;

	public BitmapStore(final FileStore store, final int cacheSize) {
		cache = new BitmapCache(new BitmapCache.BitmapSource() {
			
			@Override
			public FileStore getFileStore() {
				return store;
			}
			
			@Override
			public int getCacheSize() {
				return cacheSize;
			}
			
			@Override
			public String getFileName(String url) {
				// The file name is the last path segment plus .dat: a/b/c becomes c.dat. A string
				// without '/' is used whole, because lastIndexOf returns -1.
				String name = url.substring(url.lastIndexOf('/') + 1);
				return name + ".dat";
			}
			
			@Override
			public Bitmap decode(byte[] data) {
				Bitmap bmp = null;
				try {
					// Running out of memory while decoding yields null instead of an error; data
					// must be non-null.
					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (OutOfMemoryError e) {
					bmp = null;
				}
				
				return bmp;
			}
		});
	}
	
	/**
	 * 从内存或文件系统缓存加载
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap load(String id) {
		return cache.getCached(id);
	}

	/**
	 * 从内存或文件系统缓存中获取Bitmap
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap get(String id) {
		return cache.get(id);
	}
	
	/**
	 * 保存Bitmap
	 * 
	 * @param id
	 * @param data
	 * @param encoded
	 * @return
	 */
	public Bitmap put(String id, byte[] data, boolean encoded) {
		return cache.put(id, data, encoded);
	}
	
	public void release() {
		cache.clear();
	}
}
