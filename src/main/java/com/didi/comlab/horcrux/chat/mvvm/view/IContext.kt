/*
 * Declares what a host must supply: a Context, loading-dialog control, delayed work and view-model
 * lookup by key.
 */
package com.didi.comlab.horcrux.chat.mvvm.view

import android.content.Context
import com.didi.comlab.horcrux.chat.mvvm.viewmodel.DiChatLifecycleViewModel

interface IContext {

    fun getContext(): Context?

    fun showLoading(message: String? = null, cancelable: Boolean = false)

    fun dismissLoading()

    fun postDelay(delayMillis: Long, block: () -> Unit)

    /**
     * The caller chooses VM, so the lookup result is cast to it without a check.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM: DiChatLifecycleViewModel<*>> getViewModel(key: String): VM
}
