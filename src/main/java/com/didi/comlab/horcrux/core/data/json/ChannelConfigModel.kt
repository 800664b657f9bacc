/*
 * Holds a channel's admin permission flags as nested JSON, mapping snake_case keys to three
 * mutable Booleans that default to false.
 */
package com.didi.comlab.horcrux.core.data.json

import com.google.gson.annotations.SerializedName

data class ChannelConfigModel(
        val admin: ChannelConfigAdminModel
) {
    data class ChannelConfigAdminModel(
            @SerializedName("basic_info_edit") var basicInfoEdit: Boolean = false,
            @SerializedName("mute_mode") var muteMode: Boolean = false,
            @SerializedName("at_all") var atAll: Boolean = false
    )
}
