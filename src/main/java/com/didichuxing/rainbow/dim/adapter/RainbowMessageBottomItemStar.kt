/*
 * Stars the messages picked in multi-select, skipping combined messages. onItemClick filters the
 * selected keys through the personal Realm, then stars the rest with starCombineMessages, whose
 * callback calls consumedCurrentItem. If some keys were dropped, it first shows a confirm dialog.
 * Confirming with nothing left shows a toast instead. The star trace event is sent as soon as the
 * click is handled, before any dialog answer, and only when a current TeamContext exists.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.content.Context
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.bottom.AbsMessageBottomMenuItem
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class RainbowMessageBottomItemStar : AbsMessageBottomMenuItem() {

    override fun getTitle(context: Context): String {
        return context.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_message_menu_item_star)
    }

    override fun getIconUrl(context: Context): String {
        return ""
    }

    override fun getIconResId(context: Context): Int {
        return com.didi.comlab.horcrux.chat.R.drawable.ic_image_star_black
    }

    override fun shouldShow(): Boolean {
        return true
    }

    override fun getSort(): Int {
        return 0
    }

    override fun getMenuId(): String {
        return ""
    }

    override fun getItemType(): String {
        return "star"
    }

    override fun onItemClick(activity: Activity, vchannelId: String, selectedMessageKeys: List<String>) {
        TeamContext.current()?.apply {
            // use closes the Realm once the query ends. The result is a plain List<String> built
            // by mapNotNull, so it stays valid after the close and can be read later inside the
            // dialog callback.
            val filteredMessageKeys = personalRealm().use {
                it.findMessageKeys(*selectedMessageKeys.toTypedArray())
            }
            // The sizes differ when a key matched no stored message, or when it matched a combined
            // one. For example, selecting 3 messages where 1 is combined gives 2 keys, so 3 != 2
            // and the dialog appears.
            if (filteredMessageKeys.size != selectedMessageKeys.size) {
                activity.apply {
                    DIMCommonAlertDialog.Builder(this)
                            .title(R.string.rainbow_horcrux_chat_star_unsupported)
                            .rightButtonText(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_confirm)
                            .leftButtonText(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_cancel)
                            .rightButtonClickCallback {
                                // This is only reached on confirm. If every selected message was
                                // filtered out, nothing is starred and the user gets a toast.
                                if (filteredMessageKeys.isEmpty()) {
                                    this@apply.toast(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_cannot_be_collected)
                                } else {
                                    // this@apply is the Activity, not the TeamContext, because the
                                    // inner apply rebinds this.
                                    MessageActionOperateHelper.starCombineMessages(this@apply, vchannelId, filteredMessageKeys) {
                                        consumedCurrentItem()
                                    }
                                }
                            }
                            .build().show()

                }
            } else {
                MessageActionOperateHelper.starCombineMessages(activity, vchannelId, filteredMessageKeys) {
                    consumedCurrentItem()
                }
            }
            // Because the dialog only schedules work, this event is recorded even when the user
            // later cancels.
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_MULT_SELECT_STAR)
        }
    }

    // Keys of the given messages that are not combined messages
    private fun Realm.findMessageKeys(vararg keys: String): List<String> {
        // Besides combined messages, this also drops keys with no stored Message and any Message
        // whose key is null. The result can therefore be shorter than keys even with no combined
        // messages in the selection.
        return where(Message::class.java)
                .`in`("key", keys)
                .notEqualTo("subtype", "combined")
                .findAll()
                .mapNotNull { message ->
                    message.key
                }
    }
}
