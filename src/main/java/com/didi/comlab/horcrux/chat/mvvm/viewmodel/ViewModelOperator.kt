/*
 * Declares adding a non-null view model by tag, with a flag and bundle.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

import android.os.Bundle

interface ViewModelOperator {
    fun <VM: DiChatLifecycleViewModel<*>> addViewModel(tag: String, model: VM, flag: Int, bundle: Bundle?)
}
