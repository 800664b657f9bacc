/*
 * Holds the file ids to repost and, optionally, the virtual channel ids to send them to, which
 * default to null.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

data class MultiRepostFileRequestBody(@SerializedName("file_ids")
                                 val fileIds: List<String>,
                                 @SerializedName("target_vchannel_ids")
                                 val targetVChannelIds: List<String>? = null
)
