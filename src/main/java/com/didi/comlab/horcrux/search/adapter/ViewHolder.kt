package com.didi.comlab.horcrux.search.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The holder of a list row for AbsAdapter: the row's view, inflated once and then reused, with
 * the views looked up in it kept by id.
 */
class ViewHolder private constructor(context: Context, parent: ViewGroup, layoutId: Int, var position: Int) {

    val convertView: View = LayoutInflater.from(context).inflate(layoutId, parent, false)
    private val views = SparseArray<View>()

    init {
        convertView.tag = this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    companion object {
        fun get(context: Context, convertView: View?, parent: ViewGroup, layoutId: Int, position: Int): ViewHolder {
            val holder = convertView?.tag as? ViewHolder
                    ?: return ViewHolder(context, parent, layoutId, position)
            holder.position = position
            return holder
        }
    }
}
