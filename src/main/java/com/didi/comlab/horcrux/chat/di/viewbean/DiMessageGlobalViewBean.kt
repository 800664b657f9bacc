/*
 * Immutable id, author and content triple for one message entry.
 */
package com.didi.comlab.horcrux.chat.di.viewbean

class DiMessageGlobalViewBean(val id: String, val author: String, val content: CharSequence)
