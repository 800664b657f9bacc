/*
 * Search-screen base activity, generic over its data binding, that calls
 * InputMethodManagerUtils.fixInputMethodManagerLeak on itself after the parent's onDestroy
 * finishes.
 */
package com.didi.comlab.horcrux.search.base

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didi.comlab.horcrux.search.utils.InputMethodManagerUtils

abstract class BaseActivity<B :ViewDataBinding> : DIMBaseActivity<B>(){

    override fun onDestroy() {
        super.onDestroy()
        InputMethodManagerUtils.fixInputMethodManagerLeak(this)
    }


}
