/*
 * Adds dismissal and cancelability control to IContext for dialog hosts.
 */
package com.didi.comlab.horcrux.chat.mvvm.view

interface IDialogContext: IContext {

    fun dismiss()

    fun setCancelable(cancelable: Boolean)
}
