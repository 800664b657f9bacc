package com.didi.comlab.horcrux.chat.star

import com.didi.comlab.horcrux.core.data.personal.model.Message
import java.util.Date

/**
 * View Bean for star message
 *
 * @property starId         Star id.
 * @property targetType     Type of star message target.
 * @property message        Message object.
 * @property updateAt       Update date of star message.
 */
data class StarMessageViewBean(
        val starId: String,
        val targetType: String,
        val message: Message,
        val updateAt: Date)
