/*
 * Names the collection entry to unstar. The uid is optional and defaults to null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class RemoveStarRequest(
        @SerializedName("collection_id")
        val collectionId: String?,
        val uid: String? = null
)
