/*
 * Declares what an interactive message component provides: a view under a parent, its child-view
 * setup, an interactivity flag, and action binding.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.View
import android.view.ViewGroup

import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

interface InteractComponent {
    fun createView(parent: ViewGroup): View
    fun initViews(view: View)
    fun isInteractive(): Boolean
    fun bindAction(view: View, action: InteractiveAction)
}
