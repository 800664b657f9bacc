/*
 * Holds a link's title, text, image, url and optional source; url defaults to empty and the other
 * fields to null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class MessageLinkModel(
        var title: String? = null,
        var text: String? = null,
        var image: String? = null,
        var url: String = "",
        var source: MessageLinkSourceModel? = null
) {
    data class MessageLinkSourceModel(
            val name: String?,
            val icon: String?,
            @field:SerializedName("name_en")
            val nameEn: String?
    )
}
