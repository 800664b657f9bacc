/*
 * Ties the ChannelSelect action to a BaseComponent view built through the context-and-attributes
 * constructor used for XML inflation.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.util.AttributeSet

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.component.base.BaseComponent

class ChannelSelectView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : BaseComponent<InteractiveAction.ChannelSelect>(context, attributeSet) {

    override fun initViews() {
    }

    /**
     * The body is empty, so binding a ChannelSelect action leaves the view as constructed.
     */
    override fun renderComponent(data: InteractiveAction.ChannelSelect) {
    }
}
