/*
 * Base for media scanners: it gives subclasses the configuration, the external MediaStore files
 * URI and a content resolver to query that URI.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import io.reactivex.Single

abstract class BaseScanner(protected val context: Context, protected val scannerConfig: BaseScannerConfiguration) {
    protected val queryUrl: Uri = MediaStore.Files.getContentUri("external")
    protected val contentResolver: ContentResolver = context.contentResolver

    /**
     * Both queries return null unless a subclass overrides them, so callers must handle null.
     */
    open fun queryLocalMediaFolders(): Single<ArrayList<LocalMediaFolder>>? {
        return null
    }

    open fun queryLocalMedias(): Single<ArrayList<LocalMedia>>? {
        return null
    }

}
