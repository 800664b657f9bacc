/*
 * Holds three strings that default to empty; Gson renames only nameEn, to name_en.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class Source(
        val icon : String = "",
        val name : String = "",
        @SerializedName("name_en")
        val nameEn: String = ""
)
