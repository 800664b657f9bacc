/*
 * Backs the channel announcement screen by reading the announcement JSON stored on a Realm
 * `Channel` and exposing its content, author, time and button visibilities as getters.
 * `newInstance` builds it: it opens a personal Realm, looks up the channel by the intent's
 * `vchannel_id`, and closes that Realm itself if the lookup fails. A change listener on the
 * channel parses the announcement again, switches the empty state and calls `notifyChange` so the
 * getters run again. `updateData` writes server data onto the channel and `deleteNotice` clears it
 * locally, and these channel changes are what the listener picks up. `close` removes the listeners
 * and then closes the Realm this instance owns.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.text.method.ScrollingMovementMethod
import android.view.View

import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAnnouncementBinding
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AnnouncementHelper
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener

class AnnouncementViewModel private constructor(activity: AnnouncementActivity,
                                                binding: HorcruxChatActivityAnnouncementBinding,
                                                val teamContext: TeamContext,
                                                val realm: Realm,
                                                private val vchannelId: String,
                                                val channel: Channel) : HorcruxViewModel<HorcruxChatActivityAnnouncementBinding>(activity, binding) {

    /**
     * The backing field is never read, so assignments have no effect; each read parses the current
     * announcement content again.
     */
    var announcementContent: CharSequence? = null
        get() = HorcruxTextParserHelper.parseText(activity, announcement?.content, true)

    var authorAvatarUrl: String? = null
        get() = announcement?.user?.avatarUrl

    var authorName: String? = null
        get() = announcement?.user?.displayName()

    /**
     * With no announcement this formats timestamp 0 instead of returning null.
     */
    var updatedDatetime: String? = null
        get() = DateUtil.prettyDatetime(activity, announcement?.updateTs ?: 0L, true)

    /**
     * Parsed once at construction and replaced by the change listener; the getters above all
     * derive from this value.
     */
    var announcement: ChannelAnnouncementModel? = ChannelAnnouncementModel.parse(channel)

    /**
     * Visible when the user is the channel admin or the mode explicitly allows non-owners. If the
     * mode cannot be parsed, `null == false` is false, so a non-admin gets GONE.
     */
    var editBtnVisibility: Int = View.GONE
        get() = when (ChannelAdminModel.parse(channel)?.id == teamContext.selfUid
                || ChannelModeModel.parse(channel)?.ownerManageOnly == false) {
            true -> View.VISIBLE
            false -> View.GONE
        }

    /**
     * Same rule as the edit button, but both branches also need an existing announcement, so there
     * is never a delete button with nothing to delete.
     */
    var deleteBtnVisibility: Int = View.GONE
        get() = when ((ChannelAdminModel.parse(channel)?.id == teamContext.selfUid && announcement != null)
                || (announcement != null && ChannelModeModel.parse(channel)?.ownerManageOnly == false)) {
            true -> View.VISIBLE
            false -> View.GONE
        }

    var authorVisibility: Int = View.GONE
        get() = when (announcement) {
            null -> View.GONE
            else -> View.VISIBLE
        }

    val onClickBack = View.OnClickListener { activity.finish() }

    val onClickEdit = View.OnClickListener {
        Analytics.getInstance().track("消息", "编辑群公告")
        EditAnnouncementActivity.start(activity, vchannelId)
    }

    val onClickDelete = View.OnClickListener {
        Analytics.getInstance().track("消息", "删除群公告")
        handleDeleteAnnouncement()
    }

    /**
     * A deleted or invalid channel can no longer be read, so the screen closes instead of
     * updating.
     */
    init {
        RealmObject.addChangeListener(channel, RealmObjectChangeListener<Channel> { newChannel, changeSet ->
            when (changeSet?.isDeleted == true || !newChannel.isValid) {
                true -> activity.finish()
                else -> {
                    announcement = ChannelAnnouncementModel.parse(newChannel)
                    // Tests the raw stored field rather than the parsed `announcement`.
                    when (newChannel.announcement) {
                        null -> {
                            activity.toggleShowEmpty(true,
                                    activity.getString(R.string.horcrux_chat_no_announcement), null)
                        }
                        else -> {
                            activity.hideEmpty()
                        }
                    }
                    // Makes data binding read every getter again with the new announcement.
                    notifyChange()
                }
            }
        })
    }

    init {
        binding.toolbar.setNavigationOnClickListener {
            activity.finish()
        }
        // Lets long announcement text scroll inside its view.
        binding.annContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    init {
        // This only shows the empty state; hiding it happens later in the change listener.
        if (channel.announcement == null) {
            activity.toggleShowEmpty(true,
                    activity.getString(R.string.horcrux_chat_no_announcement), null)
        }
        // Marks the announcement as read using the channel id from the parsed announcement, or an
        // empty string when there is none.
        channelAnnouncementRead(announcement?.channelId ?: "")
    }

    fun channelAnnouncementRead(channelId: String) {
        // The success result is ignored, and errors go only to `ExceptionHandler`.
        teamContext.conversationApi().markAnnouncementReadTs(channelId, System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { t ->
                    ExceptionHandler.handle(t)
                })
    }

    /**
     * Fetches the announcement and stores it on the channel as JSON inside a transaction; a null
     * result clears the stored value.
     */
    fun updateData() {
        val disposable = teamContext.channelApi().fetchChannelAnnouncement(vchannelId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    t ->
                    teamContext.personalRealm().use {
                        it.executeTransaction {
                            when (t) {
                                null -> channel.announcement = null
                                else -> channel.announcement = GsonSingleton.toJson(t)
                            }
                        }
                    }
                }, {
                    t ->
                    ExceptionHandler.handle(t)
                })
        // Ties the subscription to the view model's lifetime so it is disposed with it.
        disposable.addToDisposables()
    }

    private fun handleDeleteAnnouncement() {
        // Nothing to delete, so no confirmation is shown.
        if (announcement == null) {
            return
        }
        // The dialog cannot be dismissed by back or outside taps, so only its two buttons close
        // it.
        DIMCommonAlertDialog.Builder(activity)
                .title(activity.getString(R.string.horcrux_chat_delete_ann))
                .cancelable(false).cancelableOnTouchOutSize(false)
                .leftButtonText(activity.getString(R.string.horcrux_chat_di_edit_type_cancel))
                .rightButtonText(activity.getString(R.string.horcrux_chat_delete))
                .rightButtonClickCallback {
                    deleteNotice()
                }.build().show()
    }

    private fun deleteNotice() {
        // The local value is cleared and the empty state shown before the server call; if the
        // request fails, the error is only reported and the local deletion stays.
        AnnouncementHelper.updateByChannelId(realm, vchannelId, null)
        (activity as AnnouncementActivity).showEmpty()
        teamContext.channelApi().deleteChannelAnnouncement(vchannelId)
                .subscribe({ }, { e -> ExceptionHandler.handle(e) })
    }

    override fun close() {
        super.close()
        // Listeners are removed before the Realm closes, because they are attached to an object
        // that Realm manages.
        channel.removeAllChangeListeners()
        realm.close()
    }

    companion object {
        fun newInstance(activity: AnnouncementActivity,
                        binding: HorcruxChatActivityAnnouncementBinding): AnnouncementViewModel? {
            // Each missing prerequisite returns null, so callers must handle having no view model.
            val vchannelId = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            val realm = teamContext.personalRealm()
            val channel = ChannelHelper.fetchByVid(realm, vchannelId) ?: run {
                // No view model will own this Realm, so it is closed here.
                realm.close()
                return null
            }
            return channel?.let {
                AnnouncementViewModel(activity, binding, teamContext, realm, vchannelId, channel)
            }
        }
    }
}
