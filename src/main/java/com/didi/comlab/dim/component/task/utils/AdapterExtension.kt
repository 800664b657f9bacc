/*
 * Inflates a layout resource against this ViewGroup so it gets the group's layout params, leaving
 * attachment to the caller.
 */
package com.didi.comlab.dim.component.task.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
