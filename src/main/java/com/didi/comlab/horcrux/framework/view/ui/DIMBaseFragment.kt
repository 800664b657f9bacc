/*
 * Fragment base with the same setup as the dialog base: the layout is inflated through data
 * binding and wrapped in a ContextHelper, then the view hook and the view-model hook run, and
 * loading calls go through the helper.
 */
package com.didi.comlab.horcrux.framework.view.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.framework.view.ContextHelper

abstract class DIMBaseFragment<B : ViewDataBinding> : DIMLifecycleFragment<B>() {

    /**
     * Set in onCreateView; before that the forwarding methods below are no-ops.
     */
    protected var helper: ContextHelper? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is not attached to container here, because the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        helper = ContextHelper(this, binding)
        initViews(savedInstanceState)
        initViewModel(savedInstanceState)
        return binding.root
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    override fun getContext(): Context? = activity

    override fun showLoading(message: String?, cancelable: Boolean) {
        helper?.showLoading(message, cancelable)
    }

    override fun dismissLoading() {
        helper?.dismissLoading()
    }

    override fun postDelay(delayMillis: Long, block: () -> Unit) {
        helper?.postDelay(delayMillis, block)
    }
}
