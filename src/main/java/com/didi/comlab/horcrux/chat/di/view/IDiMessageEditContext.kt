/*
 * Lists the calls an edit screen offers its view model: read the input, confirm sending, choose a
 * send type, confirm giving up and shorten text.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher
import com.didi.comlab.horcrux.framework.view.IContext

interface IDiMessageEditContext : IContext {

    fun getEditTextContent(): String

    /**
     * The result comes back through callback as an Int, not as a return value.
     */
    fun onUserConfirm(confirmed: Boolean, content: String, callback: (Int) -> Unit)

    fun showChooseTypeDialog(callback: (DiMessageEditLauncher.SendType) -> Unit)

    fun showGiveUpEditDialog()

    fun textViewEllipsize(text: String): String
}
