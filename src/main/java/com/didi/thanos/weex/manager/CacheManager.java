/*
 * Loads a page's JavaScript bundle by URL and keeps results in an in-memory LRU cache keyed by
 * that URL. The URL prefix picks the source: bundled assets, a plain file path that is read
 * without decryption, or any other string treated as an encrypted file path. Encrypted bytes are
 * decrypted in place by ConfigUtils.descrypt before being turned into a String. Only successful
 * loads are cached.
 */
package com.didi.thanos.weex.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.thanos.weex.util.BundleLruCache;
import com.didi.thanos.weex.util.ConfigUtils;
import com.didi.thanos.weex.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class CacheManager {

    private Context mContext;
    private BundleLruCache mBundleCache;

    CacheManager(Context context) {
        mBundleCache = new BundleLruCache(1024 * 1024 * 6); // cache size = 6M
        mContext = context;
    }

    /**
     * 获取页面的js Bundle
     */
    String getBundle(String url) {
        String bundleJs = mBundleCache.get(url);
        // An empty cached string counts as a miss and is loaded again.
        if (!TextUtils.isEmpty(bundleJs)) {
            return bundleJs;
        }
        if (url == null) {
            return null;
        }
        if (url.startsWith("builtin://")) {
            bundleJs = getBundleFromAsset(url);
        } else if (url.startsWith("page://")) {
            bundleJs = getBundleFromFile(url.substring(7), false);
        } else {
            bundleJs = getBundleFromFile(url, true);
        }
        if (bundleJs != null) {
            // Failed loads are not cached, so the next call tries the source again.
            mBundleCache.put(url, bundleJs);
            return bundleJs;
        } else {
            return null;
        }
    }

    private String getBundleFromAsset(String url) {
        String filePath = url.substring(10);
        // Assets come from ThanosManager's context, not from mContext.
        AssetManager assetMgr = ThanosManager.getInstance().getContext().getAssets();
        try {
            InputStream jsSource = assetMgr.open(filePath);
            byte[] bytes = FileUtils.readStreamAsBytes(jsSource);
            ConfigUtils.descrypt(bytes);
            // Bytes are decoded with the platform default charset.
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getBundleFromFile(String filePath, boolean needDecrypt) {
        File file = new File(filePath);
        try {
            byte[] bytes = FileUtils.readAsBytes(file);
            if (needDecrypt) {
                ConfigUtils.descrypt(bytes);
            }
            return new String(bytes);
        } catch (Exception e) {
            // Any failure, such as a missing file, becomes null with no log.
            return null;
        }
    }

}
