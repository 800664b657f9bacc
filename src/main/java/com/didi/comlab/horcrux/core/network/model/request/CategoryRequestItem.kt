package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * One category in a batch update: its id, and a new name only when it is renamed.
 */
class CategoryRequestItem {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null
}
