/*
 * Settings item that lets the channel owner dissolve a group. shouldShow decides whether the item
 * appears, and onBindData wires its click to a confirmation bottom sheet. Choosing the red
 * dissolve row calls the delete API. On success, back on the main thread, deleteChannelById
 * removes the local conversation, channel and messages, and the activity is finished. Local data
 * is never touched when the server call fails.
 */
package com.didi.comlab.horcrux.chat.settings.manage

import android.app.Activity
import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers

open class ManageItemDissolveGroup : AbsManageItem() {
    override fun getType(): String = TYPE


    /**
     * Returns false when there is no current team, when the channel mode cannot be parsed, when
     * leaving is denied, when deleteChannelHide is set, or when the current user is not the owner.
     */
    override fun shouldShow(context: Context, channel: Channel): Boolean {
        TeamContext.current()?.run {
            return ChannelModeModel.parse(channel)?.run {
                !channel.isDenyLeaveChannel() && !deleteChannelHide && channel.isOwner(selfUid)
            } ?: false
        } ?: return false
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, channel: Channel) {
        // The id is read once at bind time, and the click handler uses this captured string.
        val vchannelId = channel.vchannelId
        view.reset()
                .setTitle(R.string.horcrux_chat_channel_dissolve)
                .setMarginTop(true)
                .setOnItemClickListener { _, _ ->
                    showShadowWindow(context as Activity, vchannelId)
                }
    }

    private fun showShadowWindow(activity: Activity, vchannelId: String) {
        val titleText = activity.getString(R.string.horcrux_chat_channel_dissolve_tip)
        val deleteText = activity.getString(R.string.horcrux_chat_channel_dissolve)
        // The sheet has two rows: a grey tip row and a red dissolve row.
        CommonBottomSheet.StringBuilder(activity)
                .items(listOf(titleText, deleteText), R.layout.horcrux_chat_view_bottom_sheet_item_default) { view, _, stringValueModel ->
                    view.findViewById<TextView>(R.id.tv_name)?.run {
                        text = stringValueModel.data
                        // Rows are told apart only by comparing their text with the two strings
                        // loaded above, so coloring and the click branch depend on that text.
                        when (stringValueModel.data) {
                            titleText -> setTextColor(ContextCompat.getColor(activity, R.color.horcrux_chat_colorBlack999))
                            deleteText -> setTextColor(ContextCompat.getColor(activity, R.color.horcrux_chat_red_100))
                        }
                    }
                }
                .cancelView()
                .cancelable(true)
                .listener { _, stringValueModel ->
                    if (stringValueModel.data == deleteText) {
                        //退出确认
                        TeamContext.current()?.run {
                            // Only a tap on the dissolve row gets here, and nothing happens if
                            // there is no current team.
                            channelApi().deleteChannel(vchannelId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Local cleanup runs only after the server confirms the
                                        // delete, and then the settings screen is closed.
                                        deleteChannelById(vchannelId)
                                        activity.finish()
                                    }, {
                                        // On failure the error goes to the handler with the
                                        // activity, and local data and the screen stay as they
                                        // are.
                                        DIMExceptionHandler.handle(activity, it)
                                    })
                        }
                    }
                }
                .build()
                .show()
    }

    /**
     * Removes a conversation and its related data from the personal Realm, closing that Realm
     * instance when done via use. If the Realm is already in a transaction, it works directly,
     * because executeTransaction cannot be nested; otherwise it opens one. Both branches do the
     * same steps.
     */
    fun deleteChannelById(vid: String) {
        TeamContext.current()?.run {
            personalRealm().use {
                if (it.isInTransaction) {
                    val conversation = ConversationHelper.fetchByVid(it, vid)
                    conversation?.run {
                        val name = name
                        // The channel is looked up by the conversation's own vchannelId, not by
                        // the vid argument.
                        val channel = ChannelHelper.fetchByVid(it, vchannelId)
                        val adminModel = ChannelAdminModel.parse(channel)
                        if (null != adminModel) {
                            // DELETE_CHANNEL is posted only when the admin id is known, differs
                            // from the current user, and the conversation has a name. For example,
                            // admin "u2" with self "u1" and name "Team" posts channelId and
                            // channelName.
                            if (adminModel.id != null && adminModel.id != selfUid && name != null) {
                                HorcruxEventBus.post("DELETE_CHANNEL", mapOf(Pair("channelId", vid), Pair("channelName", name)))
                            }
                        }
                        // Deletes the conversation together with its channel and messages, whether
                        // or not an event was posted.
                        ConversationHelper.deleteWithChannelAndMessageByCid(it, vid)
                    }
                } else {
                    it.executeTransaction { transactionRealm ->
                        val conversation = ConversationHelper.fetchByVid(transactionRealm, vid)
                        conversation?.run {
                            val name = name
                            val channel = ChannelHelper.fetchByVid(transactionRealm, vchannelId)
                            val adminModel = ChannelAdminModel.parse(channel)
                            if (null != adminModel) {
                                if (adminModel.id != null && adminModel.id != selfUid && name != null) {
                                    HorcruxEventBus.post("DELETE_CHANNEL", mapOf(Pair("channelId", vid), Pair("channelName", name)))
                                }
                            }
                            ConversationHelper.deleteWithChannelAndMessageByCid(transactionRealm, vid)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed position among manage items, whatever the channel.
     */
    override fun getSort(channel: Channel): Int {
        return 4
    }

    companion object {

        const val TYPE = "dissolve_group"
    }
}
