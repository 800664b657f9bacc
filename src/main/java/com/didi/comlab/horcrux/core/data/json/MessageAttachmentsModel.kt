/*
 * Holds an attachment's optional title, text, color and url, plus its images, empty by default.
 */
package com.didi.comlab.horcrux.core.data.json

data class MessageAttachmentsModel(
    val title: String? = null,
    val text: String? = null,
    val color: String? = null,
    val url: String? = null,
    val images: List<MessageImageModel> = emptyList()
)
