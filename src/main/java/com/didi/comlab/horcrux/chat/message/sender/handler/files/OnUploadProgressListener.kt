/*
 * Callback that receives upload progress for each resource key.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler.files

interface OnUploadProgressListener {

    fun onProgress(resourceKey: String, progress: Int)

}
