/*
 * Backs the channel profile screen. newInstance opens a personal realm, which the view model then
 * owns and closes in close(). The display properties read the stored channel on every access, so
 * notifyChange in onResume re-reads its name, avatar and roles. Most click listeners open another
 * screen with the vchannelId. Leaving the channel calls the server first and only deletes the
 * local conversation and messages on success.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Intent
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.channel.GroupCardActivity
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelProfileBinding
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementActivity
import com.didi.comlab.horcrux.chat.pin.PinMessageListActivity
import com.didi.comlab.horcrux.chat.settings.manager.GroupManagerActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

/**
 * The channel profile: the channel's name and avatar, its images, search, pins, announcement and
 * card, management for its owner and admins, and leaving it. Built through newInstance, which
 * yields null when there is no team, no "vchannel_id" extra or no stored channel.
 */
class ChannelProfileViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelProfileBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val channel: Channel
) : HorcruxViewModel<HorcruxChatActivityChannelProfileBinding>(activity, binding) {

    companion object {
        /**
         * The realm is opened only after the team and the extra are found; if no channel is
         * stored, it is closed before returning null so nothing keeps it open.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelProfileBinding): ChannelProfileViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val vchannelId = activity.intent.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID) ?: return null
            val realm = teamContext.personalRealm()
            val channel = ChannelHelper.fetchByVid(realm, vchannelId)
            if (channel == null) {
                realm.close()
                return null
            }
            return ChannelProfileViewModel(activity, binding, teamContext, realm, channel)
        }
    }

    /**
     * Read once at construction, while the channel is surely valid; every listener uses this copy.
     */
    private val vchannelId = channel.vchannelId

    /**
     * Computed on each read, so a role change shows after the next notifyChange.
     */
    private val isManager: Boolean
        get() = channel.isOwnerOrAdmin(teamContext.selfUid)

    val channelName: String?
        get() = channel.name

    val avatarUrl: String?
        get() = channel.avatarUrl

    val managementVisibility: Int
        get() = if (isManager) View.VISIBLE else View.GONE

    /**
     * Channel management follows the same owner-or-admin rule as managementVisibility.
     */
    val channelManagementVisibility: Int
        get() = managementVisibility

    /**
     * The exit entry is always shown.
     */
    val channelExitVisibility: Int = View.VISIBLE

    val onClickNavigation = View.OnClickListener { activity.finish() }

    val onClickEditChannelAvatar = View.OnClickListener {
        GroupManagerActivity.start(activity, vchannelId, true)
    }

    val onClickChannelImage = View.OnClickListener {
        HorcruxChatActivityNavigator.startChannelImagesListActivity(activity, vchannelId)
    }

    val onClickChannelSearch = View.OnClickListener {
        MessageSearchActivity.start(activity, vchannelId)
    }

    val onClickChannelPin = View.OnClickListener {
        PinMessageListActivity.start(activity, vchannelId)
    }

    val onClickAnnouncement = View.OnClickListener {
        // The role is checked at tap time and passed on to the announcement screen.
        GroupAnnouncementActivity.start(activity, vchannelId, isManager)
    }

    val onClickChannelBusiness = View.OnClickListener {
        GroupCardActivity.start(activity, vchannelId)
    }

    /**
     * Leaves the channel on the server, drops its conversation and messages here and closes the
     * profile.
     */
    val onClickExitChannel = View.OnClickListener {
        // The channel id is copied before the request, and the callback uses this copy instead of
        // the Realm object.
        val channelId = channel.id
        teamContext.channelApi().leaveChannel(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Results arrive on the main thread, where this view model's realm is used to
                    // delete the conversation and its messages before the screen closes.
                    ConversationHelper.deleteWithChannelAndMessageByCid(realm, channelId)
                    activity.finish()
                }, {
                    // On failure the error is reported and the profile stays open.
                    DIMExceptionHandler.handle(activity, it)
                }).addToDisposables()
    }

    /**
     * The channel may have changed while another screen was on top (name, avatar, roles).
     */
    fun onResume() {
        // After the channel is deleted, for example by leaving it, reading it would throw, so the
        // refresh is skipped.
        if (channel.isValid) notifyChange()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only screens that return RESULT_OK trigger a refresh; cancelled ones leave the view as
        // it is.
        if (resultCode == Activity.RESULT_OK) onResume()
    }

    /**
     * The realm is closed after the base cleanup; the channel must not be read after this.
     */
    override fun close() {
        super.close()
        realm.close()
    }
}
