/*
 * Reads a channel's attributes JSON into a mutable model holding its member threshold, using the
 * shared Gson instance. A missing or empty attributes string returns null without parsing.
 * Malformed JSON is logged and also returns null.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

data class ChannelAttributesModel(
        @SerializedName("member_threshold") var memberThresholdCount: Int = 1000
) {
    companion object {
        fun parse(channel: Channel?): ChannelAttributesModel? {
            return channel?.attributes?.takeIf { it.isNotEmpty() }?.let { input ->
                try {
                    GsonSingleton.get().fromJson(input, ChannelAttributesModel::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $input")
                    null
                }
            }
        }
    }
}
