/*
 * Dialog base that inflates a data-binding layout in onCreateView, builds a ContextHelper around
 * it, and calls the subclass view and view-model hooks in that order. Loading and delayed posts
 * are forwarded to the helper.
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

abstract class DIMBaseDialogFragment<B : ViewDataBinding> : DIMLifecycleDialogFragment<B>() {

    /**
     * Null until onCreateView runs, so loading and postDelay calls made earlier do nothing.
     */
    protected var helper: ContextHelper? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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

    /**
     * Returns the host activity, which is null while the dialog is detached.
     */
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

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    override fun dismiss() {
        // Dismissal always allows state loss, so it does not throw after the host has saved its
        // state.
        super.dismissAllowingStateLoss()
    }
}
