/*
 * A view holder that exposes a typed data binding for its item view.
 */
package com.didi.comlab.dim.component.task.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    /**
     * Bound once at construction, reusing any binding already attached to the view.
     */
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
