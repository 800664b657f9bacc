/*
 * Holds the upgrade details the SDK acts on (version, display name, download URL, expiry time and
 * file size), converted from an UpdateInfo response by fromResponse, which fills them through the
 * nested Builder. The Builder writes into the one UpgradeInfo made in its constructor, and build
 * returns that same object, so setters called after build still change it.
 */
package com.didichuxing.upgrade.model;

import android.text.TextUtils;

/**
 * 升级信息实体类
 */
public class UpgradeInfo {
    public String version;
    public String name;
    public boolean useFallbackName;
    public String downloadUrl;
    public long expireTime;
    public long fileSize;

    public static UpgradeInfo fromResponse(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return null;
        }

        // TextUtils.isEmpty is true for both null and "", so name "" with fallbackName "Foo" gives
        // name "Foo" and useFallbackName true; the flag records where the name came from.
        boolean useFallbackName = TextUtils.isEmpty(updateInfo.name);

        String name = useFallbackName ? updateInfo.fallbackName : updateInfo.name;
        String version = updateInfo.version;
        String downloadUrl = updateInfo.downloadUrl;
        long fileSize = updateInfo.fileSize;
        long expireTime = updateInfo.expireTime;

        return new Builder()
                .setUseFallbackName(useFallbackName)
                .setDownloadUrl(downloadUrl)
                .setExpireTime(expireTime)
                .setVersion(version)
                .setFileSize(fileSize)
                .setName(name)
                .build();
    }

    public static class Builder {
        private UpgradeInfo info;

        public Builder() {
            info = new UpgradeInfo();
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            info.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            info.fileSize = fileSize;
            return this;
        }

        public Builder setVersion(String version) {
            info.version = version;
            return this;
        }

        public Builder setUseFallbackName(boolean useFallbackName) {
            info.useFallbackName = useFallbackName;
            return this;
        }

        public UpgradeInfo build() {
            return info;
        }
    }

}
