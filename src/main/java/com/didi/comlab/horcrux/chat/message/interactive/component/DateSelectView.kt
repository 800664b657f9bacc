/*
 * Ties the DateSelect action to a BaseComponent view built through the context-and-attributes
 * constructor used for XML inflation.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.util.AttributeSet

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.component.base.BaseComponent

class DateSelectView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : BaseComponent<InteractiveAction.DateSelect>(context, attributeSet) {

    override fun initViews() {
    }

    /**
     * The body is empty, so binding a DateSelect action leaves the view as constructed.
     */
    override fun renderComponent(data: InteractiveAction.DateSelect) {
    }
}
