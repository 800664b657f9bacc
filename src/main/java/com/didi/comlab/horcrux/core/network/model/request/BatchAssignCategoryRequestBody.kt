/*
 * Request body with channel ids, names and an optional target, serialized to JSON by Gson.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class BatchAssignCategoryRequestBody (
        @SerializedName("vchannel_ids")
        val vchannelIds: List<String>,
        @SerializedName("names")
        val names: List<String>,
        @SerializedName("target")
        val target: String?
)
