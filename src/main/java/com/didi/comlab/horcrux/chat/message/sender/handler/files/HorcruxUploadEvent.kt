/*
 * Upload progress for one resource, identified by its resource key.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler.files

data class HorcruxUploadEvent(val resourceKey: String, val progress: Int)
