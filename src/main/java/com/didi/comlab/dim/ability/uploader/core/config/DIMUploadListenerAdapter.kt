/*
 * Implements every listener callback with an empty body, so a subclass can override just the
 * events it cares about and ignore the rest.
 */
package com.didi.comlab.dim.ability.uploader.core.config

open class DIMUploadListenerAdapter : DIMUploadListener {


    override fun onCancel(key: String) {
    }


    override fun onCompleted(key: String, downloadUrl: String, source: String, completed: Boolean, isServerFile: Boolean) {

    }


    override fun onProgress(key: String, progress: Int) {
    }


    override fun onError(key: String, e: Throwable?, completed: Boolean, isServerFile: Boolean) {
    }


}
