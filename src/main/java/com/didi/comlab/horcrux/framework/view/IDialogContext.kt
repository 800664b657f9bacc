/*
 * Adds cancelability and closing to IContext, for hosts shown as dialogs.
 */
package com.didi.comlab.horcrux.framework.view

interface IDialogContext: IContext {
    fun setCancelable(cancelable: Boolean)
    fun dismiss()
}
