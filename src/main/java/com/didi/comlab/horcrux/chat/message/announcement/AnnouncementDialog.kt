/*
 * Either pops the channel's announcement as a borderless banner at the top of the chat screen, or
 * marks it read without showing anything. showIfNeed parses the channel's announcement and picks
 * between these two paths. The nested view model supplies the display text and two click handlers.
 * Reading marks the announcement read and then closes the dialog. Checking opens the full
 * announcement screen.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.content.Context
import androidx.databinding.BaseObservable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.WindowManager

import com.didi.comlab.horcrux.base.util.DensityUtil
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AnnouncementHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.personal.model.Announcement
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

class AnnouncementDialog(val activity: Activity, val channel: Channel, val realm: Realm) : AlertDialog(activity) {

    class AnnouncementDialogViewModel(private val dialog: AnnouncementDialog, context: Context, vchannelId: String, announcement: Announcement) : BaseObservable() {

        val updateDatetime: String
        val authorName: String?
        val announcementContent: CharSequence
        private val mChannelId: String?

        init {
            // These values are computed once at construction, so later changes to the announcement
            // are not shown while the dialog is open.
            this.updateDatetime = DateUtil.prettyDatetime(context, announcement.updateTs, true)
            this.authorName = announcement.user?.fullname
            this.announcementContent = HorcruxTextParserHelper.parseText(context, announcement.content, true)
            this.mChannelId = announcement.channelId
        }

        val onClickRead: View.OnClickListener = View.OnClickListener {
            // Ignores taps once the dialog is gone, so a late click cannot send another read
            // request.
            if (!dialog.isShowing) {
                return@OnClickListener
            }
            // With no current team, no API or no channel id, nothing is sent and the dialog stays
            // open. Otherwise the dialog closes when the request ends, whether it succeeds or
            // fails, and errors go to ExceptionHandler.
            TeamContext.current()?.conversationApi()?.markAnnouncementReadTs(mChannelId ?: return@OnClickListener, System.currentTimeMillis())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doFinally { dialog.dismiss() }
                    ?.subscribe(Consumer { }, Consumer { ExceptionHandler.handle(it) })
        }

        val onClickCheck = View.OnClickListener {
            // Opens the screen with vchannelId from the constructor, not the announcement's own
            // channel id.
            HorcruxChatActivityNavigator.startAnnouncementActivity(context, vchannelId)
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun showIfNeed() {
        val announcement = ChannelAnnouncementModel.parse(channel)
        if (AnnouncementHelper.needShowSticky(announcement)) {
            val window = window
            val param = window.attributes
            val x = 0
            // Place the dialog near the top of the screen
            val y = -DensityUtil.getScreenHeightInPx(context) / 2
            param.x = x
            // A 1920 px tall screen gives y = -960, half the height upward.
            param.y = y
            // Uses the full display width so the banner spans the screen, and wraps the height to
            // the content.
            param.width = activity.windowManager.defaultDisplay.width
            param.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = param

            // Turns off dimming so the chat behind the banner stays fully visible.
            window.setDimAmount(0.0f)
            window.setBackgroundDrawableResource(R.drawable.horcrux_chat_bg_announcement_dialog)
            show()
        } else if (AnnouncementHelper.needHighlight(announcement)) {
            // When only a highlight is needed, this reports the current time as the read time
            // without showing the dialog. A null channel id returns before any request is made.
            TeamContext.current()?.conversationApi()?.markAnnouncementReadTs(announcement?.channelId
                    ?: return, System.currentTimeMillis())
                    ?.subscribe(Consumer { }, Consumer { ExceptionHandler.handle(it) })
        }
    }
}
