/*
 * Link preview data; only source lacks a default and must be supplied.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class Link(
        val host: String = "",
        val image: String = "",
        val source: Source,
        val text: String = "",
        val title: String = "",
        val url: String = ""
)
