/*
 * Contract for a lifecycle-aware screen host: its Android context, view models looked up by tag, a
 * loading indicator and delayed posting, the last two matching ContextHelper's methods.
 */
package com.didi.comlab.horcrux.framework.view

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel

interface IContext : LifecycleOwner {
    fun getContext(): Context?
    fun <VM : DIMLifecycleViewModel<*>> getViewModel(tag: String): VM?
    fun showLoading(message: String?=null, cancelable: Boolean = false)
    fun dismissLoading()
    fun postDelay(delay: Long, block: () -> Unit)
}
