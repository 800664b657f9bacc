/*
 * A banner that shows a channel's announcement over the current activity's content and records
 * when the user has read it. Construction inflates the layout and, when the channel is valid and
 * its announcement parses, binds a view model with the formatted date, author, parsed text and two
 * click handlers. showIfNeed either attaches the banner or silently marks the announcement read.
 * show and dismiss attach and detach the view and keep the show flag in step, so isShowing
 * reflects attachment. Both cast the context to Activity, so the view must be built with an
 * Activity context.
 */
package com.didi.comlab.horcrux.chat.message.announcement

import android.app.Activity
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogAnnouncementBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AnnouncementHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers

class AnnouncementView(context: Context, val channel: Channel) : FrameLayout(context) {

    private val binding: HorcruxChatDialogAnnouncementBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_dialog_announcement, null, false)
    /**
     * Set only by show and cleared by dismiss; it stops show from adding the same view twice.
     */
    private var show = false

    init {
        val param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        param.leftMargin = DensityUtil.dip2px(context, 8f)
        param.rightMargin = DensityUtil.dip2px(context, 8f)
        param.topMargin = DensityUtil.dip2px(context, 5f)
        addView(binding.root, param)
        // If the channel is invalid or parse returns null, vm is never set and the layout appears
        // without bound data.
        if (channel.isValid()) {
            ChannelAnnouncementModel.parse(channel)?.let {
                binding.vm = AnnouncementDialogViewModel(this, context, it)
                // Flushes the bindings now instead of waiting for the next frame.
                binding.executePendingBindings()
                // Lets long announcement text scroll inside its own text view.
                binding.tvAnnouncementContent.movementMethod = ScrollingMovementMethod.getInstance()
            }
        }
    }

    val isShowing: Boolean
        get() = show

    fun dismiss() {
        getContentView(context as Activity).removeView(this)
        show = false
    }

    fun show() {
        if (show) {
            return
        }
        val param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Index 1 puts the banner after the content view's first child, so it draws above that
        // child; the content view must already hold at least one child, or addView throws.
        getContentView(context as Activity).addView(this, 1, param)
        show = true
    }

    private fun getContentView(activity: Activity): ViewGroup {
        val window = activity.window
        return window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    fun showIfNeed() {
        if (!channel.isValid()) {
            return
        }
        val announcement = ChannelAnnouncementModel.parse(channel)
        // Sticky wins: the banner is shown and marking read is left to the user's tap. A
        // highlight-only announcement is marked read at once without showing anything.
        if (AnnouncementHelper.needShowSticky(announcement)) {
            show()
        } else if (AnnouncementHelper.needHighlight(announcement)) {
            // Nothing happens when there is no team context or channel id; success is ignored and
            // errors go to DIMExceptionHandler.
            TeamContext.current()?.let { teamContext ->
                announcement?.channelId?.let { channelId ->
                    teamContext.conversationApi()
                        .markAnnouncementReadTs(channelId, System.currentTimeMillis())
                        .subscribe({ }, { DIMExceptionHandler.handle(it) })
                }
            }
        }
    }

    /**
     * Inner so that onClickCheck can reach the outer channel.
     */
    inner class AnnouncementDialogViewModel(
        val dialog: AnnouncementView,
        context: Context,
        announcement: ChannelAnnouncementModel
    ) : BaseObservable() {

        /**
         * All values are computed once here, so later changes to the announcement are not
         * reflected.
         */
        val updateDatetime: String = DateUtil.prettyDatetime(context, announcement.updateTs, true)
        val authorName: String? = announcement.user?.fullname
        val announcementContent: CharSequence =
            HorcruxTextParserHelper.parseText(context, announcement.content, true)
        val mChannelId = announcement.channelId
        val onClickRead: View.OnClickListener = View.OnClickListener {
            // Taps are ignored while the banner is detached.
            if (!dialog.isShowing) {
                return@OnClickListener
            }
            TeamContext.current()?.let {
                // Dismissal runs in doFinally on the main thread, so the banner closes whether the
                // request succeeds or fails; without a team context it stays open.
                it.conversationApi().markAnnouncementReadTs(mChannelId, System.currentTimeMillis())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { dialog.dismiss() }
                    .subscribe({ }, { DIMExceptionHandler.handle(it)})
            }
        }

        val onClickCheck: View.OnClickListener = View.OnClickListener {
            // Hands the channel to the UI event handler; dismiss follows even when no handler is
            // registered, and the announcement is not marked read.
            DIM.getUIEventHandler()?.handle(
                DIMUIEventHandler.OPT_CLICK_ANNOUNCEMENT,
                mapOf("channel" to channel),
                context = context
            )
            dialog.dismiss()
        }
    }
}
