/*
 * Callback contract through which the combined message list pushes a header timestamp.
 */
package com.didi.comlab.horcrux.chat.message.combined

import com.didi.comlab.horcrux.framework.view.IContext

interface CombinedMessageListContext : IContext {
    fun updateDate(timestamp: Long)
}
