/*
 * Backs the channel rename screen. The factory resolves the team, reads the channel id from the
 * launching intent and loads the stored channel, then init puts the current name in the edit
 * field. On confirm the text is checked, and the screen either closes unchanged or sends an update
 * whose success shows a toast and finishes. The realm obtained in the factory is held until
 * close() releases it.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNameEditBinding
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

/**
 * The constructor is private, so every instance comes from newInstance, which has already found
 * the channel.
 */
class ChannelNameEditViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelNameEditBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val channel: Channel
) : HorcruxViewModel<HorcruxChatActivityChannelNameEditBinding>(activity, binding) {

    companion object {

        /**
         * Upper bound on the string length of a new name: 500 characters pass and 501 are rejected
         * by checkLegal.
         */
        private const val MAX_LENGTH = 500
        fun newInstance(
                activity: Activity,
                binding: HorcruxChatActivityChannelNameEditBinding): ChannelNameEditViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val channelVid = activity.intent.getStringExtra("vchannel_id")
                    ?: return null
            val realm = teamContext.personalRealm()
            // The realm is closed here only because no view model will own it; on success it is
            // handed over and closed in close().
            val channel = ChannelHelper.fetchByVid(realm, channelVid) ?: run {
                realm.close()
                return null
            }
            return ChannelNameEditViewModel(activity, binding, teamContext, realm, channel)
        }
    }

    /**
     * Captured once at construction; it is both the initial field text and the baseline that
     * decides whether anything must be sent.
     */
    val channelName = channel.name

    val onNavigationClick: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }

    val onSureClick: View.OnClickListener = View.OnClickListener {
        val etvLocalId = binding.cetChannelName.text.toString()
        if (!checkLegal(etvLocalId)) return@OnClickListener
        // The comparison uses the raw text, so an unchanged name closes with no network call;
        // newlines are replaced only in the value sent, e.g. "a\nb" is sent as "a b".
        if (etvLocalId == channelName) {
            activity.finish()
        } else {
            handleUpdateChannelName(etvLocalId.replace("\n", " "))
        }
    }

    init {
        binding.cetChannelName.run {
            setText(channelName)
            // Puts the cursor after the prefilled name, e.g. at 3 for "dev", or at 0 when the text
            // is null.
            setSelection(text?.length ?: 0)
        }
    }

    private fun checkLegal(etvLocalId: String): Boolean {
        // Whitespace-only names such as "   " are rejected as well as empty ones.
        if (etvLocalId.isEmpty() || etvLocalId.isBlank()) {
            activity.toast(R.string.horcrux_chat_cannot_set_null_value)
            return false
        } else if (etvLocalId.length > MAX_LENGTH) {
            activity.toast(R.string.horcrux_chat_channel_name_limit_500)
            return false
        }
        return true
    }

    private fun handleUpdateChannelName(etvLocalId: String) {
        // Results are observed on the main thread, so the toast and finish run on the UI thread;
        // the error path hands off to ExceptionHandler and does not call finish itself.
        teamContext.channelApi().updateChannel(
                ChannelApiRequestBody.Update(channel.id,
                        etvLocalId))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    activity.toast(R.string.horcrux_chat_edit_success)
                    activity.finish()
                },
                        Consumer { ExceptionHandler.handle(activity, it) }).addToDisposables()
    }

    override fun close() {
        super.close()
        // Runs after the base cleanup and releases the realm handed over by newInstance.
        realm.close()
    }
}
