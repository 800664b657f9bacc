/*
 * Bundles a uid, several link descriptions and the target virtual channel ids into one share
 * request.
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class ShareLinkCreateBodyInfos(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("link-infos")
    val linkInfos: List<ShareLinkCreateBodyInfo>,
    @SerializedName("target_vchannel_ids")
    val targetChannelIds: List<String>
)
