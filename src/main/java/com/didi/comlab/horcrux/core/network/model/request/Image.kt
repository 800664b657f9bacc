/*
 * Image size, type and url; only url is mutable and nullable.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class Image(
        val height: Int = 0,
        val type: String = "",
        var url: String? = "",
        val width: Int = 0
)
