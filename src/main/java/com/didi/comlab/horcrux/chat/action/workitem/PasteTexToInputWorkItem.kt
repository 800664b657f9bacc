/*
 * Handles a "paste_to_current_input_view" action by posting its text on the HorcruxEventBus under
 * EVENT_PASTE_TEXT_TO_INPUT. The same one-key map is then returned to the callback.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.core.event.HorcruxEventBus

/**
 * 将 text 文本粘贴至 输入框
 */
class PasteTexToInputWorkItem : WorkItem() {

    companion object {

        const val TYPE = "paste_to_current_input_view"
    }

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        // Only a missing key or a non-String value fails; an empty string is still posted and
        // reported as success.
        val text = action.params["text"] as? String?
        if(text!=null){
            val realParams= mapOf("text" to text)
            HorcruxEventBus.post("EVENT_PASTE_TEXT_TO_INPUT",realParams)
            callback?.onSuccess(realParams)
        }else{
            callback?.onFailed(Throwable("can not handle empty text from action:$action"))
        }
    }

    override val type: String get() = TYPE

}
