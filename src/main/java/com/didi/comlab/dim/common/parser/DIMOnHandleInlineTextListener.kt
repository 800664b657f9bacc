/*
 * Callback that takes a text string and returns an inline-text string, or null.
 */
package com.didi.comlab.dim.common.parser

interface DIMOnHandleInlineTextListener {
    fun getInlineText(text: String): String?
}
