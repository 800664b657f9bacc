/*
 * Gives a text-copy view model the current selection range, the selected text and a way to replace
 * the shown content.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.didi.comlab.horcrux.framework.view.IContext

interface IMessageTextCopyContext : IContext {

    fun getSelectionIndex(): Pair<Int, Int>

    fun getSelectionText(): CharSequence

    fun updateContentText(text: CharSequence)
}
