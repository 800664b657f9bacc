package com.didi.comlab.horcrux.chat.message.interactive.component.base

/**
 * What an interactive message's components report to the row that holds them: a value entered or
 * picked under a field name, a submit, or a quick reply. A holder overrides the submit form that
 * its components send.
 */
interface OnComponentStateChangeListener {

    fun onDataChange(key: String, value: Any)

    fun onSubmitClick(action: String) {
    }

    fun onSubmitClick(action: String, required: Boolean) {
    }

    fun onQuickReplyClick(content: String, messageContentJson: String)
}
