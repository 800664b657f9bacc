/*
 * Data holder for a channel status. Its nullable fields default to false, -1 or null, except
 * showCall, which is non-null and defaults to true.
 */
package com.didichuxing.rainbow.dim.adapter.channel

data class RainbowChannelStatusModel(
        val show: Boolean? = false,
        val onlineStatus: Int? = -1,
        val title: String? = null,
        val titleColor: String? = null,
        val subtitle: String? = null,
        val subtitleColor: String? = null,
        val bgColor: String? = null,
        val iconPath: String? = null,
        val showCall: Boolean = true
)
