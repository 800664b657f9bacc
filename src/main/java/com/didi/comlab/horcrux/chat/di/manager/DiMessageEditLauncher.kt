/*
 * Starts DiMessageEditActivity with an Intent that carries a message key, an optional list of
 * selected members and the enabled send types as their string values. Builder collects these
 * options, and Builder.start constructs the launcher and calls its start. Before launching, start
 * stores the builder's send-check callback in a companion field rather than in the Intent. That
 * field is process-wide and is overwritten by every launch.
 */
package com.didi.comlab.horcrux.chat.di.manager

import android.content.Context
import android.content.Intent

import com.didi.comlab.horcrux.chat.di.view.DiMessageEditActivity
import com.didi.comlab.horcrux.framework.view.IContext

class DiMessageEditLauncher private constructor(val builder: Builder) {

    companion object {
        const val KEY_MESSAGE_KEY = "key_message_key"
        const val KEY_SELECTED_MEMBERS = "key_selected_members"
        const val KEY_SEND_TYPE = "key_send_type"

        var sendCheckCallback: SendCheckCallback? = null
    }

    fun start() {
        // Assigned even when the builder has no callback, which clears a callback left over from
        // an earlier launch.
        Companion.sendCheckCallback = builder.sendCheckCallback
        val intent = Intent(builder.context, DiMessageEditActivity::class.java)
        intent.putExtra(KEY_MESSAGE_KEY, builder.messageKey)
        intent.putStringArrayListExtra(KEY_SELECTED_MEMBERS, builder.selectedMembers)
        // Example: APP plus SMS becomes a list of "app" and "sms" in the set's iteration order,
        // and SendType.get maps each string back to its type.
        val list = builder.sendTypes.mapTo(arrayListOf()) { it.value }
        intent.putStringArrayListExtra(KEY_SEND_TYPE, list)
        builder.context.startActivity(intent)
    }

    class Builder(val context: Context, val messageKey: String) {
        internal var selectedMembers: ArrayList<String>? = null
        /**
         * APP is always enabled; enableSendType can only add types, and the set absorbs
         * duplicates.
         */
        internal var sendTypes = hashSetOf(SendType.APP)
        internal var sendCheckCallback: SendCheckCallback? = null

        fun enableSendType(type: SendType): Builder {
            sendTypes.add(type)
            return this
        }

        fun setSelectedMembers(selectedMembers: List<String>?): Builder {
            if (null != selectedMembers) {
                // A null list keeps any earlier selection, and the copy is unaffected by later
                // changes to the caller's list.
                this.selectedMembers = ArrayList(selectedMembers)
            }
            return this
        }

        fun setSendCheckCallback(callback: SendCheckCallback): Builder {
            this.sendCheckCallback = callback
            return this
        }

        fun start() {
            DiMessageEditLauncher(this).start()
        }
    }

    interface SendCheckCallback {
        fun onSendCheck(context: IContext, selectedMembers: List<String>,
                        sendType: SendType, resultCallback: SendCheckResultCallback)
    }

    interface SendCheckResultCallback {
        fun onSendCheckResult(users: List<String>)
    }

    enum class SendType(val value:String, val type:Int) {
        APP("app",0),
        SMS("sms",1),
        CALL("call",2);

        companion object{
            /**
             * Matching is exact and case-sensitive, and an unknown value returns null.
             */
            operator fun get(value: String):SendType? {
                return SendType.values().find { it.value == value }
            }
        }
    }
}
