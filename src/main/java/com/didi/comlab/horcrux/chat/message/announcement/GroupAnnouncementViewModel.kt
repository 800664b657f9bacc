/*
 * Backs the group announcement screen for one channel. It reads the announcement from a channel
 * object held in Realm and exposes getter-backed properties for data binding. It refreshes the
 * screen when that channel changes. newInstance opens the Realm and loads the channel, and init
 * registers a change listener and marks the announcement read on the server. updateData and delete
 * write to the channel, and the listener or deleteNotice then update the screen. close must run
 * last: it removes the listener and closes the Realm that this view model owns.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupAnnouncementBinding
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AnnouncementHelper
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class GroupAnnouncementViewModel private constructor(
        activity: GroupAnnouncementActivity,
        binding: HorcruxChatActivityGroupAnnouncementBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val vchannelId: String,
        private val channel: Channel,
        private val enableEdit: Boolean
) : HorcruxViewModel<HorcruxChatActivityGroupAnnouncementBinding>(activity, binding) {

    /**
     * Handles text selection on annContent. The menu is replaced with the copy menu, copy puts the
     * selected range on the clipboard, and select-all widens the selection to the whole text.
     */
    val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {

        // Kept from onPrepareActionMode so that the copy branch can close the menu after copying.
        private var savedMenu: Menu? = null

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.action_copy -> {
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHANNEL_ANNOUNCEMENT,
                            StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY)
                    val selectionStart = binding.annContent.selectionStart
                    val selectionEnd = binding.annContent.selectionEnd

                    val textToBeCopied = binding.annContent.text

                    // Rejects empty text and negative or reversed ranges before calling
                    // subSequence. For example, a start of 5 and an end of 3 returns false, so
                    // nothing is copied.
                    if (textToBeCopied == null || textToBeCopied.isEmpty() || selectionStart < 0 || selectionEnd < 0 || selectionEnd < selectionStart) {
                        return false
                    } else {
                        val text = textToBeCopied.subSequence(selectionStart, selectionEnd).toString()
                        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(null, text)
                        // Assigns the freshly parsed announcement text back to the view, replacing
                        // the spannable that held the selection.
                        binding.annContent.text = announcementContent
                        savedMenu?.close()
                    }
                }

                // Casts the shown text to Spannable and selects from 0 to its length. The action
                // mode stays open, so copy can follow.
                R.id.action_selected_all -> {
                    Selection.setSelection(binding.annContent.text as Spannable,
                            0,
                            binding.annContent.text.length
                    )
                }
            }
            // True is also returned for item ids that are not matched, so every such click counts
            // as handled.
            return true
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHANNEL_ANNOUNCEMENT, StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT)
            return true
        }

        // Each prepare clears the menu and inflates the copy menu, so any items already present
        // are dropped.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            savedMenu = menu
            val menuInflater = mode?.menuInflater
            menu?.clear()
            menuInflater?.inflate(R.menu.horcrux_chat_menu_copy, menu)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }

    val onClickBack = View.OnClickListener { activity.finish() }

    val onClickEdit = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_EDIT_ANNOUNCEMENT)
        EditAnnouncementActivity.start(activity, vchannelId)
    }

    val onClickDelete = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_DEL_ANNOUNCEMENT)
        handleDeleteAnnouncement()
    }

    /**
     * The backing fields of these properties are never read. Each getter recomputes its value from
     * announcement, so a notifyChange call is enough to refresh the bound views.
     */
    var announcementContent: CharSequence? = null
        get() = HorcruxTextParserHelper.parseText(activity, announcement?.content, true)

    var authorAvatarUrl: String? = null
        get() = announcement?.user?.avatarUrl

    var authorName: String? = null
        get() = announcement?.user?.displayName()

    /**
     * When there is no announcement, the timestamp falls back to 0.
     */
    var updatedDatetime: String? = null
        get() = DateUtil.prettyDatetime(activity, announcement?.updateTs ?: 0, true)

    var announcement: ChannelAnnouncementModel? = null
    /**
     * Edit depends only on enableEdit. Delete also needs a parsed announcement, so it stays hidden
     * when there is nothing to delete.
     */
    var editBtnVisibility: Int = View.GONE
        get() = if (enableEdit) View.VISIBLE else View.GONE
    var deleteBtnVisibility: Int = View.GONE
        get() = if (enableEdit && announcement != null) View.VISIBLE else View.GONE

    var authorVisibility: Int = View.GONE
        get() = if (announcement == null) View.GONE else View.VISIBLE

    /**
     * If the channel was deleted or is no longer valid, the screen is finished. Otherwise the
     * announcement is parsed again, the empty state follows the channel's raw announcement field,
     * and the bindings are notified.
     */
    private val mChannelChangedListener = RealmObjectChangeListener<Channel> { updatedChannel, changeSet ->
        if (changeSet?.isDeleted == true || updatedChannel.isValid.not()) {
            activity.finish()
        } else {
            announcement = ChannelAnnouncementModel.parse(updatedChannel)

            if (updatedChannel.announcement == null) {
                activity.toggleShowEmpty(true, activity.getString(R.string.horcrux_chat_no_announcement), null)
            } else {
                activity.hideEmpty()
            }

            notifyChange()
        }
    }

    init {
        announcement = ChannelAnnouncementModel.parse(channel)
        editBtnVisibility = View.GONE
        deleteBtnVisibility = View.GONE
        authorVisibility = View.GONE

        // This listener stays registered until close removes it.
        channel.addChangeListener(mChannelChangedListener)

        binding.toolbar.setNavigationOnClickListener { activity.finish() }
        binding.annContent.movementMethod = ScrollingMovementMethod.getInstance()

        // Only the initial empty state is set here. Later changes are handled by the channel
        // listener.
        if (channel.announcement == null) {
            activity.toggleShowEmpty(true, activity.getString(R.string.horcrux_chat_no_announcement), null)
        }

        channelAnnouncementRead(channel.id)
    }

    /**
     * Sends the current time as the read timestamp for this channel. A success result is ignored
     * and errors go to DIMExceptionHandler. The subscription is tracked so that it can be
     * disposed.
     */
    private fun channelAnnouncementRead(id: String) {
        val disposable = teamContext.conversationApi()
                .markAnnouncementReadTs(id, System.currentTimeMillis()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->

                },
                        { t: Throwable ->
                            DIMExceptionHandler.handle(t)
                        })
        disposable.addToDisposables()
    }

    /**
     * Fetches the announcement, unwraps the response with ResponseToResult and serializes it to a
     * JSON string. On the main thread, that string is stored in channel.announcement. The write
     * reaches the change listener, which parses it again and refreshes the screen.
     */
    fun updateData() {
        val disposable = teamContext.channelApi()
                .fetchChannelAnnouncement(vchannelId)
                .map(ResponseToResult())
                .map { GsonSingleton.toJson(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ announcement ->
                    if (realm.isInTransaction) {
                        // A transaction is already open, so the value is written directly.
                        // Starting a second transaction inside it would fail in Realm.
                        channel.announcement = announcement
                    } else {
                        realm.executeTransaction {
                            channel.announcement = announcement
                        }
                    }
                }, { t: Throwable ->
                    DIMExceptionHandler.handle(t)
                })
        disposable.addToDisposables()
    }

    private fun handleDeleteAnnouncement() {
        // With no announcement, no dialog is shown.
        announcement ?: return

        // The dialog cannot be dismissed by back or by touching outside it. Only the right button
        // leads to deleteNotice.
        DIMCommonAlertDialog.Builder(activity)
                .title(activity.getString(R.string.horcrux_chat_delete_ann))
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(activity.getString(R.string.horcrux_chat_di_edit_type_cancel))
                .rightButtonText(activity.getString(R.string.horcrux_chat_delete))
                .rightButtonClickCallback {
                    deleteNotice()
                }.build().show()
    }

    /**
     * Clears the announcement in Realm and shows the empty state before the server request. A
     * failed request is only passed to DIMExceptionHandler and the local clear is kept.
     */
    private fun deleteNotice() {
        AnnouncementHelper.updateByChannelId(realm, vchannelId, null)
        (activity as GroupAnnouncementActivity).showEmpty()

        val disposable = teamContext.channelApi()
                .deleteChannelAnnouncement(vchannelId)
                .subscribe({ _ -> },
                        { t: Throwable ->
                            DIMExceptionHandler.handle(t)
                        })
        disposable.addToDisposables()
    }

    /**
     * The listener is removed before the Realm closes because channel is managed by that Realm.
     */
    override fun close() {
        super.close()
        channel.removeChangeListener(mChannelChangedListener)
        realm.close()
    }

    companion object {
        /**
         * Returns null when vchannelId is null, when there is no current team, or when no channel
         * matches the id.
         */
        fun newInstance(activity: GroupAnnouncementActivity,
                        binding: HorcruxChatActivityGroupAnnouncementBinding,
                        vchannelId: String?,
                        enableEdit: Boolean): GroupAnnouncementViewModel? {
            vchannelId ?: return null

            val team = TeamContext.current()
            team?.run {
                // The Realm opened here is owned by the view model and closed in close; if no
                // channel is found it is closed before returning.
                val realm = personalRealm()
                // A null result here means the channel is not stored locally, and then no view
                // model is created.
                val channel = ChannelHelper.fetchByVid(realm, vchannelId)
                channel ?: run {
                    realm.close()
                    return null
                }

                // The view model takes ownership of realm.
                return GroupAnnouncementViewModel(activity, binding, this, realm, vchannelId, channel, enableEdit)
            } ?: return null
        }
    }
}
