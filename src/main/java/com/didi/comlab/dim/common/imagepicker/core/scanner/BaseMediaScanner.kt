/*
 * Base for scanners that query the device's external media store through a content resolver and
 * hand back results as RxJava Single values. Both query methods default to a Single of an empty
 * list, so a subclass overrides only the query it supports.
 */
package com.didi.comlab.dim.common.imagepicker.core.scanner

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import com.didi.comlab.dim.common.imagepicker.core.LocalMedia
import com.didi.comlab.dim.common.imagepicker.core.LocalMediaFolder

import io.reactivex.Single

abstract class BaseMediaScanner(
    protected val context: Context,
    protected val scannerConfig: BaseScannerConfiguration
) {

    /**
     * Files content URI for the external volume, so one query can return image and video rows
     * together.
     */
    protected val queryUrl: Uri = MediaStore.Files.getContentUri("external")

    protected val contentResolver: ContentResolver = context.contentResolver

    open fun queryLocalMedias(): Single<ArrayList<LocalMedia>> {
        return Single.just(arrayListOf())
    }

    open fun queryLocalMediaFolders(): Single<ArrayList<LocalMediaFolder>> {
        return Single.just(arrayListOf())
    }
}
