/*
 * Display row for a received message, keeping both a formatted and a numeric creation time.
 */
package com.didi.comlab.horcrux.chat.di.viewbean

/**
 * isReplied is the only mutable field, so a row's replied state can change in place.
 */
data class DiMessageReceivedViewBean(val id: String,
                                     val content: CharSequence,
                                     val author: String,
                                     val createTime: String,
                                     val createTs: Long,
                                     var isReplied: Boolean,
                                     val messageKey: String)
