/*
 * Minimal member row for mute lists: id, optional avatar, display name.
 */
package com.didi.comlab.horcrux.chat.channel.viewbean

class MuteMemberViewBean (

        val id: String,

        val avatarUrl: String?,

        val displayName: String
)
