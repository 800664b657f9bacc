package com.didichuxing.upgrade.core;

import com.didichuxing.upgrade.model.UpdateInfo;

import java.io.File;

/** Events of one upgrade: the check's result, then the download and the package check. */
public interface UpgradeCallback {
    void onRequestSuccess(boolean manual, UpdateInfo info);

    void onRequestFailed(int errorCode);

    void onDownloadStart();

    void onProgress(int percentage);

    void onDownloadSuccess();

    void onDownloadFailed(int errorCode, String errorReason);

    void onPatchStart();

    void onPatchFailed(int errorCode);

    void onPatchSuccess(File file);
}
