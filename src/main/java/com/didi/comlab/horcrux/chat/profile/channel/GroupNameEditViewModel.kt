/*
 * Backs the screen that renames a group channel. The factory resolves the current team, the
 * "vchannel_id" intent extra and the matching channel from the team's personal Realm, then builds
 * the view model, which owns that Realm. Setup pre-fills the edit field with the current name. A
 * confirm tap validates the text. If the name is unchanged it just closes the screen; otherwise it
 * sends the rename and finishes on success. close() releases the Realm together with the parent's
 * resources.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupNameEditBinding
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

class GroupNameEditViewModel private constructor(activity: Activity, binding: HorcruxChatActivityGroupNameEditBinding,
        private val realm: Realm, private val channel: Channel) : HorcruxViewModel<HorcruxChatActivityGroupNameEditBinding>(activity, binding) {

    val onNavigationClick = View.OnClickListener { activity.finish() }

    val onSureClick = View.OnClickListener {
        val channelName = binding.cetChannelName.text.toString()
        if (!checkLegal(channelName)) {
            return@OnClickListener
        }

        // Compares the raw text before newlines are replaced, so an unchanged name sends no
        // request. Newlines become spaces in the update, so "Team\nA" is sent as "Team A".
        if (channelName == this.channelName) {
            activity.finish()
        } else {
            handleUpdateChannelName(channelName.replace("\n", " "))
        }
    }

    /**
     * Captured once from the channel at construction. The init block below must stay after this
     * line, because initializers run in declaration order.
     */
    val channelName = channel.name

    init {
        binding.cetChannelName.apply {
            setText(channelName)
            setSelection(text?.length ?: 0)
        }
    }

    /**
     * Rejects blank input, whether empty or whitespace only, and anything over MAX_LENGTH
     * characters. A 501-character name shows the limit toast and is not sent.
     */
    private fun checkLegal(channelName: String): Boolean {
        if (channelName.isNullOrBlank()) {
            activity.toast(R.string.horcrux_chat_cannot_set_null_value)
            return false
        }

        if (channelName.length > MAX_LENGTH) {
            activity.toast(R.string.horcrux_chat_channel_name_limit_500)
            return false
        }

        return true
    }

    /**
     * On failure the error goes to DIMExceptionHandler and the screen stays open so the user can
     * retry.
     */
    private fun handleUpdateChannelName(channelName: String) {
        DIMConversationService.updateNameObservable(channel.id, channelName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                activity.toast(R.string.horcrux_chat_edit_success)
                activity.finish()
            }, {
                DIMExceptionHandler.handle(activity, it)
            })
            .let { it.addToDisposables() }
    }

    override fun close() {
        super.close()
        realm.close()
    }

    companion object {

        private const val MAX_LENGTH = 500

        /**
         * Returns null if there is no current team, no channel id extra, or no channel stored
         * under that id. The return inside the innermost let exits newInstance directly, handing
         * the Realm to the view model.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityGroupNameEditBinding): GroupNameEditViewModel? {
            return TeamContext.current()?.let { team ->
                activity.intent.getStringExtra("vchannel_id")?.let { channelVid ->
                    team.personalRealm().let { realm ->
                        ChannelHelper.fetchByVid(realm, channelVid)?.let { channel ->
                            return GroupNameEditViewModel(activity, binding, realm, channel)
                        }
                        // Reached only when the lookup finds no channel, so the Realm opened here
                        // is closed before returning null.
                        realm.close()
                        null
                    }
                }
            }
        }
    }
}
