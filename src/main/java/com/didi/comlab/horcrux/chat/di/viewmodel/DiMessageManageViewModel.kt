package com.didi.comlab.horcrux.chat.di.viewmodel

import android.view.View

import com.didi.comlab.horcrux.chat.di.view.IDiMessageManagerContext
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

/**
 * The DI message screen's model: its toolbar's back button closes the screen.
 */
class DiMessageManageViewModel(context: IDiMessageManagerContext) : DIMBaseViewModel<IDiMessageManagerContext>(context) {

    val onBackClickListener = View.OnClickListener {
        context.getActivity().finish()
    }
}
