package com.didi.comlab.horcrux.chat.view.viewhelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Swaps a target view in its parent for another view (at the same index, with the same layout
 * params) and puts the target back on restore.
 */
class ViewHelper(val view: View) {

    private var currentView: View = view

    val context: Context
        get() = view.context

    fun inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, null, false)

    fun showLayout(layout: View) {
        val parent = currentView.parent as? ViewGroup ?: return
        if (currentView === layout) return
        val index = parent.indexOfChild(currentView)
        val params = currentView.layoutParams
        parent.removeViewAt(index)
        (layout.parent as? ViewGroup)?.removeView(layout)
        parent.addView(layout, index, params)
        currentView = layout
    }

    fun restoreView() {
        showLayout(view)
    }
}
