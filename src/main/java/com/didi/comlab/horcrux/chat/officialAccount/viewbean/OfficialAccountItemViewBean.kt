/*
 * Immutable display data for one official account row, including whether it is its page's final
 * item.
 */
package com.didi.comlab.horcrux.chat.officialAccount.viewbean

data class OfficialAccountItemViewBean(
        val id: String,
        val vchannelId: String,
        val name: String,
        val displayName: String,
        val avatarUrl: String,
        val last: Boolean)
