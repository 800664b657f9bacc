/*
 * Caches the views of a RecyclerView row by id so each is found once, and offers chained setters
 * for their text and visibility.
 */
package com.didi.comlab.dim.component.task.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A row's holder that finds its views by id once and keeps them.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    fun getView(@IdRes viewId: Int): View {
        // A miss falls through to findViewById and stores the result; later calls for that id
        // return the kept view.
        return views.get(viewId) ?: itemView.findViewById<View>(viewId).also { views.put(viewId, it) }
    }

    fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        (getView(viewId) as TextView).text = value
        return this
    }

    fun setText(@IdRes viewId: Int, @StringRes strId: Int): BaseViewHolder {
        (getView(viewId) as TextView).setText(strId)
        return this
    }

    fun setGone(@IdRes viewId: Int, isGone: Boolean): BaseViewHolder {
        getView(viewId).visibility = if (isGone) View.GONE else View.VISIBLE
        return this
    }
}
