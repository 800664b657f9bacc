/*
 * onCreateView inflates the binding without attaching it to the container, then runs initViews
 * before initViewModel, so view models are added after the views are set up. Loading dialogs and
 * delayed posts are handed to a ContextHelper built from this fragment and its binding.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.mvvm.view.ContextHelper

/**
 * Fragment base over DiChatLifecycleFragment: inflates getLayoutId() as its view, then lets the
 * subclass set up its views and add its view models.
 */
abstract class DiChatBaseFragment<B : ViewDataBinding> : DiChatLifecycleFragment<B>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    /**
     * The helper is lazy, so it is created on the first loading or post call and reads the binding
     * assigned in onCreateView at that time.
     */
    private val mContextHelper by lazy { ContextHelper(this, binding) }

    override fun showLoading(message: String?, cancelable: Boolean) = mContextHelper.showLoading(message, cancelable)

    override fun dismissLoading() = mContextHelper.dismissLoading()

    override fun postDelay(delayMillis: Long, block: () -> Unit) = mContextHelper.postDelay(delayMillis, block)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        initViews(savedInstanceState)
        initViewModel(savedInstanceState)
        return binding.root
    }
}
