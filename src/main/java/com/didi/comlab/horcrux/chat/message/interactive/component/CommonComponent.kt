/*
 * Base for interactive message components: it inflates a layout resource without attaching it,
 * then passes each bound action to renderComponent, cast to the subclass's action type. The packer
 * must set mView and mListener before initViews or bindAction run, because context and resources
 * read mView.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.component.base.OnComponentStateChangeListener

open class CommonComponent<in T : InteractiveAction>(private val layoutId: Int) : InteractComponent {

    internal lateinit var mView: View
    internal var mListener: OnComponentStateChangeListener? = null

    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    @Suppress("UNCHECKED_CAST")
    override fun bindAction(view: View, action: InteractiveAction) {
        // Whether the action really is a T depends on the caller's mapping from action type to
        // component; nothing here checks it.
        action?.let { renderComponent(it as T) }
    }

    override fun initViews(view: View) {}

    override fun isInteractive(): Boolean = false

    /**
     * Throws if read before mView is assigned, since mView is lateinit.
     */
    internal val context: Context
        get() = this.mView.context

    internal val resources: Resources
        get() = this.mView.resources

    open fun renderComponent(data: T) {}
}
