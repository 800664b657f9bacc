/*
 * Nullable message content parts; news shares the Notification type with notification, and config
 * defaults to 0.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class Content(
    val author: Author?,
    val file: File?,
    val card: Card?,
    val link: Link?,
    val image: Image?,
    val language: Language?,
    val config: Int? = 0,
    val metadata: Metadata?,
    val notification: Notification?,
    val news: Notification?,
    val combined: Combined?,
    val mentions: List<Mention>?
)
