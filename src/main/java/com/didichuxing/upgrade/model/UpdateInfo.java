/*
 * Carries one update-check reply from ResponseUtils to UpgradeRequest's callback: the error pair,
 * whether and how strictly to update, the texts to show, and the package and patch download
 * details. Instances are filled through UpdateInfoBuilder, or through the two-argument constructor
 * for a bare error.
 */
package com.didichuxing.upgrade.model;

/**
 * The update server's answer to an update check (ResponseUtils.parseUpdateInfo). The builder takes
 * the server's field names; the fields carry the names the upgrade flow reads them by:
 * url = update_url (full package, or a market link), backupUrl/name = patch_url,
 * fallbackName = update_url (downloaded when there is no patch), md5/downloadUrl = package_md5,
 * version = patch_md5, fileSize = patch_size, expireTime = package_size (bytes the install needs),
 * versionName = version, appName = abn_title, fileName = abn_content.
 */
public class UpdateInfo {
    /**
     * 0 on success; UpgradeRequest sends any other value to onFailure.
     */
    public int errNo;
    public String errMsg;

    /**
     * needUpdate and forceUpdate are set independently; nothing here makes a forced update imply a
     * needed one.
     */
    public boolean needUpdate;
    public boolean forceUpdate;
    public String url;
    public String backupUrl;
    public String md5;
    public String versionName;
    public int versionCode;
    public String appName;
    public String fileName;
    public String updateText;
    public String ignoreText;
    public int taskId;
    public int versionId;
    public int updateType;

    public String name;
    public String fallbackName;
    public String version;
    public String downloadUrl;
    public long fileSize;
    public long expireTime;

    /**
     * Used by the builder; every field starts at its default of false, 0 or null.
     */
    public UpdateInfo() {
    }

    /**
     * For failures: every field except these two keeps its default.
     */
    public UpdateInfo(int errNo, String errMsg) {
        this.errNo = errNo;
        this.errMsg = errMsg;
    }

    public static class UpdateInfoBuilder {
        /**
         * One instance per builder; build returns that instance, not a copy, so repeated builds
         * give the same object.
         */
        private final UpdateInfo info = new UpdateInfo();

        /**
         * Setters return the builder for chaining and can be called in any order; a field set
         * twice keeps the last value, and a field never set keeps its default.
         */
        public UpdateInfoBuilder errNo(int errNo) {
            info.errNo = errNo;
            return this;
        }

        public UpdateInfoBuilder errMsg(String errMsg) {
            info.errMsg = errMsg;
            return this;
        }

        public UpdateInfoBuilder abnContent(String abnContent) {
            info.fileName = abnContent;
            return this;
        }

        public UpdateInfoBuilder abnIgnore(String abnIgnore) {
            info.ignoreText = abnIgnore;
            return this;
        }

        public UpdateInfoBuilder abnTitle(String abnTitle) {
            info.appName = abnTitle;
            return this;
        }

        public UpdateInfoBuilder force(boolean force) {
            info.forceUpdate = force;
            return this;
        }

        public UpdateInfoBuilder abnUpdate(String abnUpdate) {
            info.updateText = abnUpdate;
            return this;
        }

        public UpdateInfoBuilder needUpdate(boolean needUpdate) {
            info.needUpdate = needUpdate;
            return this;
        }

        public UpdateInfoBuilder packageMd5(String packageMd5) {
            info.md5 = packageMd5;
            // One call writes both fields, so after it they always hold the same string.
            info.downloadUrl = packageMd5;
            return this;
        }

        public UpdateInfoBuilder packageSize(long packageSize) {
            // A long, so a size above Integer.MAX_VALUE bytes still fits.
            info.expireTime = packageSize;
            return this;
        }

        public UpdateInfoBuilder patchMd5(String patchMd5) {
            info.version = patchMd5;
            return this;
        }

        public UpdateInfoBuilder patchSize(long patchSize) {
            info.fileSize = patchSize;
            return this;
        }

        public UpdateInfoBuilder patchUrl(String patchUrl) {
            info.backupUrl = patchUrl;
            // Both fields get the same string, so code reading either one sees the patch location.
            info.name = patchUrl;
            return this;
        }

        public UpdateInfoBuilder taskId(int taskId) {
            info.taskId = taskId;
            return this;
        }

        public UpdateInfoBuilder updateType(int updateType) {
            info.updateType = updateType;
            return this;
        }

        public UpdateInfoBuilder updateUrl(String updateUrl) {
            info.url = updateUrl;
            // url and fallbackName always match after this call; if updateUrl is called twice, the
            // later value replaces both.
            info.fallbackName = updateUrl;
            return this;
        }

        public UpdateInfoBuilder version(String version) {
            info.versionName = version;
            return this;
        }

        public UpdateInfoBuilder versionCode(int versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public UpdateInfoBuilder versionId(int versionId) {
            info.versionId = versionId;
            return this;
        }

        public UpdateInfo build() {
            return info;
        }
    }
}
