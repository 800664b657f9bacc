package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Activity base over DiChatLifecycleActivity: binds getLayoutId() as the content view, then lets
 * the subclass set up its views and add its view models.
 */
abstract class DiChatBaseActivity<B : ViewDataBinding> : DiChatLifecycleActivity<B>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        initViews(savedInstanceState)
        initViewModel(savedInstanceState)
    }
}
