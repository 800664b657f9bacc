/*
 * Image size, url and type; the size defaults to 100 by 100.
 */
package com.didi.comlab.horcrux.core.data.json

data class MessageImageModel(
        val height: Int = 100,
        val width: Int = 100,
        val url: String? = null,
        val type: String = ""
)
