/*
 * A mutable row model for the mention list; read starts false and the adapter sets it when the
 * channel is read.
 */
package com.didi.comlab.horcrux.chat.status.mention

import com.didi.comlab.horcrux.core.data.personal.model.Message

class MentionViewBean(var message: Message, var key: String, var vchannelId: String) {
    var read: Boolean = false
    var name: String? = null
    var channelName: String? = null
    var avatarUrl: String? = null
    var time: String? = null
}
