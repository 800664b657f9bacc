package com.didi.sdk.onehotpatch.downloader;

import android.content.Context;
import android.util.Log;

import com.didi.dynamic.manager.DownloadManager;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;

import java.io.File;

/**
 * Installs a downloaded hot patch where the hot patch launch looks for it (the folder of the running
 * version code); ONEPatchFacade loads it at the next start.
 */
public class HotPatchDownloadListener implements DownloadManager.DownloadListener {
    private final Context context;

    public HotPatchDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onModuleDownloaded(String version, File file) {
        File target = PatchManager.getPatchFile(context);
        target.getParentFile().mkdirs();
        if (!file.renameTo(target)) {
            Log.w("HotPatchDownload", "patch " + version + " not installed");
            file.delete();
        }
    }
}
