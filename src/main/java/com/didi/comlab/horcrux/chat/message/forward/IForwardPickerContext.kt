/*
 * Callbacks the forward picker needs from its host: back navigation and pick results.
 */
package com.didi.comlab.horcrux.chat.message.forward

import com.didi.comlab.horcrux.framework.view.IContext

interface IForwardPickerContext : IContext {
    fun onBackClick()
    fun onPickedResult(data: Map<String, String>)
}
