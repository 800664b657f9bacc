/*
 * Shows a small popup above a long-pressed view that copies a message or plain text to the
 * clipboard when tapped. The constructor inflates the layout once, and each show call vibrates,
 * replaces the click listener with one bound to that call's message and text, measures the content
 * and positions the popup. A tap records a general trace event, copies, clears the anchor's
 * selected state, records a per-category event and dismisses. Any dismissal, including an outside
 * touch, also clears the selection.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ClipboardHelper
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message

import kotlin.io.use

class CopyActionPopupWindow(val context: Context) : PopupWindow() {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // A transparent drawable gives the popup a background without showing one, which
        // outside-touch dismissal relies on in PopupWindow.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
        val contentView = View.inflate(context, R.layout.horcrux_chat_view_copy_action_popup, null) as LinearLayout
        setContentView(contentView)
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }

    fun show(view: View,
             message: Message?,
             traceCat: String?,
             text: CharSequence? = null) {
        shortVibrator(context)
        // Works out to the anchor's x plus half its width, rounded by integer division; for
        // example, x 20 and width 101 give 20 + 101 - 50 = 71.
        val x = view.x.plus(view.width).minus(view.width.div(2))
        // The listener is replaced on every call, so a reused popup copies the current message and
        // text, not an earlier one.
        contentView.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK)
            // Plain text is used only when there is no message, and that text may itself be null.
            if (message == null) {
                copy(text)
            } else {
                copy(message)
            }
            view.isSelected = false
            uploadTraceEvent(traceCat)
            dismiss()
        }
        // UNSPECIFIED lets the content take its natural size, so measuredHeight is known before
        // the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setOnDismissListener { view.isSelected = false }
        // The negative y offset lifts the popup above the anchor with a 5dp gap; a 40px popup, a
        // 100px view and 5dp at density 2 (10px) give -150.
        showAsDropDown(view, x.toInt(), -(contentView.measuredHeight + view.height + DensityUtil.dip2px(context, 5f)))
    }

    /**
     * 按来源类别上报复制点击事件
     */
    private fun uploadTraceEvent(traceCat: String?) {
        // Only these five categories send an extra event; null or any other value adds nothing
        // after the general event.
        when (traceCat) {
            StatisticConst.TraceCat.TRACE_CAT_COMBINE_MESSAGE ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_COMBINE_MESSAGE,
                        StatisticConst.TraceEvent.TRACE_EVENT_COMBINE_MENU_CLICK_COPY)
            StatisticConst.TraceCat.TRACE_CAT_CHANNEL_SEARCH ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHANNEL_SEARCH,
                        StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY)
            StatisticConst.TraceCat.TRACE_CAT_PIN_LIST ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_PIN_LIST,
                        StatisticConst.TraceEvent.TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY)
            StatisticConst.TraceCat.TRACE_CAT_START_LIST ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_START_LIST,
                        StatisticConst.TraceEvent.TRACE_EVENT_START_LIST_LONG_PRESS_COPY)
            StatisticConst.TraceCat.TRACE_CAT_DI_DETAIL ->
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_DI_DETAIL,
                        StatisticConst.TraceEvent.TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY)
        }
    }

    private fun copy(strText: CharSequence?) {
        val copy = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label and holds the text as given.
        val copyData = ClipData.newPlainText(null, strText)
        copy.setPrimaryClip(copyData)
    }

    private fun copy(message: Message) {
        TeamContext.current()?.personalRealm()?.use {
            if (it.isInTransaction) {
                ClipboardHelper.copyMessage(context, message.text?.replace("\u00a7", ""), message)
            } else {
                it.executeTransaction { ClipboardHelper.copyMessage(context, message.text?.replace("\u00a7", ""), message) }
            }
        }
    }

    private fun shortVibrator(context: Context) {
        val vib = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A 100 ms buzz acknowledges the long press.
        vib.vibrate(100)
    }
}
