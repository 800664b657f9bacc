/*
 * Callback contract for upload events, each identified by a task key string, with completion and
 * error carrying server-file flags.
 */
package com.didi.comlab.dim.ability.uploader.core.config

interface DIMUploadListener {

    fun onProgress(key: String, progress: Int)

    fun onCancel(key: String)

    fun onError(key: String, e: Throwable?, completed: Boolean, isServerFile: Boolean)

    fun onCompleted(key: String, downloadUrl: String, source: String, completed: Boolean, isServerFile: Boolean)


}
