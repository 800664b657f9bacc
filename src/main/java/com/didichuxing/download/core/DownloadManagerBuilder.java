package com.didichuxing.download.core;

import android.content.Context;

import com.didichuxing.download.greendao.DownloadDbStorage;
import com.didichuxing.download.task.DownloadManager2;

/** Makes the downloader that the SDKs use: HTTP ranges, progress kept in the app's database. */
public class DownloadManagerBuilder {

    private final Context context;

    public DownloadManagerBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DownloadTaskManager build() {
        return new DownloadManager2.Builder()
                .setContext(context)
                .setDao(new DownloadDbStorage(context))
                .build();
    }
}
