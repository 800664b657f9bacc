/*
 * Hosts register tagged view models and bind them to variables.
 */
package com.didi.comlab.horcrux.framework.viewmodel

import android.os.Bundle

interface ViewModelOperator {
    fun <VM : DIMLifecycleViewModel<*>> addViewModel(tag: String, model: VM?, variableId: Int, bundle: Bundle?)
}
