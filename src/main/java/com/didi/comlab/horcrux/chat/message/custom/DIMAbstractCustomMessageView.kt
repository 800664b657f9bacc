/*
 * Base class for the view of one custom message type, which renders a summary text for a given
 * ViewType and builds the item and card views for a message.
 */
package com.didi.comlab.horcrux.chat.message.custom

import android.content.Context
import android.view.View

import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage

abstract class DIMAbstractCustomMessageView {

    /**
     * Called by getCustomMessageDescription with the message's own custom payload.
     */
    abstract fun displaySummary(context: Context, viewType: ViewType, customMessage: DIMAbstractCustomMessage): CharSequence

    abstract fun createMessageItemView(context: Context, customMessage: DIMAbstractCustomMessage, message: Message): View?

    abstract fun createMessageCardView(context: Context, customMessage: DIMAbstractCustomMessage, message: Message): View?
}
