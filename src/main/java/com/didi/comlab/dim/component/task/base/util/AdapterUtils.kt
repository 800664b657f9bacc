/*
 * Inflates list item views.
 */
package com.didi.comlab.dim.component.task.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // Passing false applies this parent's layout params without adding the view to it.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
