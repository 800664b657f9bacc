/*
 * Plain model of one Weex module bundle. It holds an identifier, base directory, module name,
 * numeric flags, a zip path and a map from URL keys to BundleUrl entries that describe remote and
 * local paths, a signature, an update path and per-URL flags and parameters. Setters store values
 * as given, with no checks. The two lookups match a page URL against the map keys by substring.
 */
package com.didi.thanos.weex.model;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Weex 动态化对应的bundle抽象模型
 */
public class ThanosBundle {

    private String mThanosIdentifier;
    private File mBaseDir;
    private String mModuleName;


    /**
     * 是否使用 diff 包
     */
    private int mIsIncrement;
    /**
     * Stored as given. Nothing in this class interprets the value.
     */
    private int mCacheType;
    /**
     * zip包路径
     */
    private String mModuleZipPath;
    private int mAutoDowngrade;

    /**
     * Keys are URL fragments. The lookups test each one with url.contains(key).
     */
    private HashMap<String, BundleUrl> mUrlList = new HashMap<>();

    public String getThanosIdentifier() {
        return mThanosIdentifier;
    }

    public void setThanosIdentifier(String thanosIdentifier) {
        this.mThanosIdentifier = thanosIdentifier;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    public File getBaseDir() {
        return mBaseDir;
    }

    public void setBaseDir(File baseDir) {
        mBaseDir = baseDir;
    }

    public int getIsIncrement() {
        return mIsIncrement;
    }

    public void setIsIncrement(int isIncrement) {
        this.mIsIncrement = isIncrement;
    }

    public int getCacheType() {
        return mCacheType;
    }

    public void setCacheType(int cacheType) {
        this.mCacheType = cacheType;
    }

    public String getModuleZipPath() {
        return mModuleZipPath;
    }

    public void setModuleZipPath(String moduleZipPath) {
        this.mModuleZipPath = moduleZipPath;
    }

    public int getAutoDowngrade() {
        return mAutoDowngrade;
    }

    public void setAutoDowngrade(int autoDowngrade) {
        this.mAutoDowngrade = autoDowngrade;
    }


    /**
     * Adding a URL that is already present replaces the earlier BundleUrl.
     */
    public void addBundleUrl(String url, BundleUrl bundleUrl) {
        mUrlList.put(url, bundleUrl);
    }

    /**
     * Returns the live map, not a copy. Changes made through it affect both lookups.
     */
    public HashMap<String, BundleUrl> getUrlList() {
        return mUrlList;
    }

    /**
     * Entry for one URL. Every field is filled through setters, and the parameter map starts
     * empty.
     */
    public static class BundleUrl {
        private String mRemotePath;
        private String mLocalPath;


        private String mSignature;
        private String mUpdatePath;
        private HashMap<String, String> mParams = new HashMap<>();
        private int mUsesOffline;
        private int mIsShortLink;
        private int mPageOffline;


        public BundleUrl() {
        }

        public String getRemotePath() {
            return mRemotePath;
        }

        public void setRemotePath(String remotePath) {
            this.mRemotePath = remotePath;
        }

        public String getSignature() {
            return mSignature;
        }

        public void setSignature(String signature) {
            this.mSignature = signature;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public void setLocalPath(String localPath) {
            this.mLocalPath = localPath;
        }

        public String getUpdatePath() {
            return mUpdatePath;
        }

        public void setUpdatePath(String updatePath) {
            this.mUpdatePath = updatePath;
        }


        /**
         * Live map. Changes made through it are kept in this entry.
         */
        public HashMap<String, String> getParams() {
            return mParams;
        }

        /**
         * A key that is already present gets its value replaced.
         */
        public void addParams(String key, String value) {
            mParams.put(key, value);
        }

        public int getUsesOffline() {
            return mUsesOffline;
        }

        public void setUsesOffline(int usesOffline) {
            this.mUsesOffline = usesOffline;
        }

        public int getIsShortLink() {
            return mIsShortLink;
        }

        public void setIsShortLink(int isShortLink) {
            this.mIsShortLink = isShortLink;
        }

        public int getPageOffline() {
            return mPageOffline;
        }

        public void setPageOffline(int pageOffline) {
            this.mPageOffline = pageOffline;
        }
    }

    /**
     * Returns the local path of the first entry whose key occurs in url. For example, key "a/b"
     * matches "x/a/b.js". When several keys match, the one picked follows HashMap iteration order.
     * The result is null when nothing matches or the matched entry has no local path.
     */
    public String getLocalBundleByUrl(String url){
        BundleUrl rst = null;
        Iterator<Map.Entry<String, BundleUrl>> iterator = mUrlList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BundleUrl> entry = iterator.next();
            if (url.contains(entry.getKey())) {
                rst = entry.getValue();
                break;
            }
        }
        // Reads the field directly instead of calling getLocalPath. The result is the same.
        return (rst != null? rst.mLocalPath: null);
    }

    /**
     * Uses the same substring matching as getLocalBundleByUrl but returns the whole entry, or
     * null.
     */
    public BundleUrl getBundleByUrl(String url){
        BundleUrl rst = null;
        for (Map.Entry<String, BundleUrl> entry : mUrlList.entrySet()) {
            if (url.contains(entry.getKey())) {
                rst = entry.getValue();
                break;
            }
        }
        return rst;
    }

}
