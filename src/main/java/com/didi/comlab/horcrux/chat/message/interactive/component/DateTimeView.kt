/*
 * Shows a date, time or date-time field of an interactive message and lets the user pick a new
 * value. renderComponent fills in the label, the hint and the current value, and sets a click
 * handler that opens the picker through show unless the field is readonly. The picked string is
 * parsed into mTimestamp in milliseconds, displayed, and reported to mListener in seconds.
 * mTimestamp is shared by rendering, the picker preset and the callback. For TIME it holds an hour
 * and minute offset, not an absolute instant.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.comlab.dim.common.pickerview.pickerview.builder.TimePickerBuilder
import com.didi.comlab.dim.common.pickerview.pickerview.listener.CustomListener
import com.didi.comlab.dim.common.pickerview.pickerview.listener.OnTimeSelectListener
import com.didi.comlab.dim.common.pickerview.pickerview.view.TimePickerView
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeView :
    CommonComponent<InteractiveAction.DateTime>(R.layout.horcrux_chat_item_interaction_date_time) {

    companion object {
        /**
         * Values of data.cate. Both show and renderComponent treat null or any other value as a
         * date-time.
         */
        private const val DATE = "date"
        private const val DATETIME = "datetime"
        private const val TIME = "time"
    }

    override fun isInteractive(): Boolean {
        return true
    }

    private lateinit var mLabelView: TextView
    private lateinit var mDividerView: View
    private lateinit var mGoneLabel: View
    private lateinit var mNextView: ImageView
    private lateinit var mContentView: TextView
    /**
     * Selected value in milliseconds. The -1 sentinel means nothing is chosen yet, so show opens
     * the picker at the current moment.
     */
    var mTimestamp: Long = -1
    val mDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val mTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val mDatetimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())


    override fun initViews(view: View) {
        mLabelView = view.findViewById(R.id.tv_label)
        mContentView = view.findViewById(R.id.tv_content)
        mDividerView = view.findViewById(R.id.view_divider)
        mNextView = view.findViewById(R.id.iv_next)
        mGoneLabel = view.findViewById(R.id.gone_label)
        mLabelView.setDynamicTextSize(12, 1)
        mContentView.setDynamicTextSize(14, 1)
    }

    override fun renderComponent(data: InteractiveAction.DateTime) {
        if (data.readonly == true) {
            mNextView.visibility = View.GONE
        }
        mLabelView.text = data.label
        mGoneLabel.visibility = if (data.label.isNullOrBlank()) View.GONE else View.VISIBLE
        val contentHint = StringBuilder()
        // A null required flag counts as optional, so the optional prefix is put before the hint.
        if (data.required == null || data.required == false) {
            contentHint.append(context.getString(R.string.horcrux_chat_optional))
        }
        if (data.placeholder.isNullOrEmpty()) {
            contentHint.append(context.getString(R.string.horcrux_chat_please_select))
        } else {
            contentHint.append(data.placeholder)
        }
        mContentView.hint = contentHint
        // Values of zero or below count as unset: the text stays empty, mTimestamp keeps its
        // previous value and nothing is reported.
        if (data.value != null && data.value!! > 0) {
            mTimestamp = data.value!! * 1000
            mContentView.text = when (data.cate) {
                TIME -> {
                    with(timestampToTime(mTimestamp)) {
                        // The hour is unpadded and the minute is zero-padded, so 34200 seconds
                        // becomes 34,200,000 ms, then (9, 30), and shows as 9:30.
                        String.format("%d:%s", first, if (second < 10) "0$second" else second.toString())
                    }
                }
                DATE -> mDateFormat.format(Date(mTimestamp))
                else ->  mDatetimeFormat.format(Date(mTimestamp))
            }
            // Reports the existing value on render, so the listener has it even if the picker is
            // never opened.
            mListener?.onDataChange(data.name, mTimestamp / 1000)
        }
        mView?.setOnClickListener {
            if (data.readonly == true) {
                return@setOnClickListener
            }
            show(data) {
                // Turns the picked string back into milliseconds. For TIME this is only the
                // offset, so "09:30" becomes 34,200,000.
                mTimestamp = when (data.cate) {
                    TIME -> timeStringToTimestamp(it)
                    DATE -> mDateFormat.parse(it).time
                    else ->  mDatetimeFormat.parse(it).time
                }
                mContentView.text = it
                mListener?.onDataChange(data.name, mTimestamp / 1000)
            }
        }
    }

    fun show(time: InteractiveAction.DateTime, callback: (date: String) -> Unit) {
        val cate = time.cate ?: DATETIME
        // Six column flags for setType. Date-time enables the first five, DATE only the first
        // three and TIME only the fourth and fifth.
        var type = booleanArrayOf(true, true, true, true, true, false)
        when (cate) {
            DATE -> type = booleanArrayOf(true, true, true, false, false, false)
            TIME -> type = booleanArrayOf(false, false, false, true, true, false)
            else -> {}
        }
        val calendar = Calendar.getInstance()
        // Without a stored value the calendar stays at now. For TIME only the hour and minute are
        // set on today's date, because mTimestamp is an offset there.
        if (mTimestamp != -1L) {
            when (cate) {
                TIME -> {
                    with(timestampToTime(mTimestamp)) {
                        calendar.set(Calendar.HOUR_OF_DAY, first)
                        calendar.set(Calendar.MINUTE, second)
                    }
                }
                else -> {
                    calendar.time = Date(mTimestamp)
                }
            }
        }
        // Declared before building so the button listeners can capture it. It is assigned right
        // after build, before show displays the buttons.
        var pvTime: TimePickerView? = null
        val pv =
            TimePickerBuilder(
                context,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        val dateString = when (cate) {
                            TIME -> mTimeFormat.format(date)
                            DATE -> mDateFormat.format(date)
                            else ->  mDatetimeFormat.format(date)
                        }
                        callback(dateString)
                    }
                })
                .setLayoutRes(R.layout.horcrux_chat_view_datetime_select, object : CustomListener {
                    override fun customLayout(v: View) {
                        val finish = v.findViewById<View>(R.id.tv_finish) as TextView
                        val cancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                        finish.setOnClickListener {
                            // Finish returns the picker's data and then dismisses; cancel
                            // dismisses without returning it.
                            pvTime?.returnData()
                            pvTime?.dismiss()
                        }
                        cancel.setOnClickListener { pvTime?.dismiss() }
                    }
                })
                .setDividerColor(Color.parseColor("#dedede"))
                .setDate(calendar)
                .isDialog(true)
                .setType(type)
                .build()
        pvTime = pv
        val dialog = pv.getDialog()
        if (dialog != null) {
            // Stretches the picker to full width and pins it to the bottom edge with a slide
            // animation.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.setMargins(0, 0, 0, 0)
            pv.getDialogContainerLayout().setLayoutParams(params)
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.decorView.minimumWidth = resources.displayMetrics.widthPixels
                dialogWindow.setWindowAnimations(com.didi.comlab.dim.common.pickerview.R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
            }
        }
        pv.show()
    }

    private fun timestampToTime(timestamp: Long): Pair<Int, Int> {
        // The hour is not reduced modulo 24, so this only suits the seconds-since-midnight offsets
        // used by TIME.
        val time = timestamp / 1000
        val hour = (time / (60 * 60)).toInt()
        val mini = ((time % (60 * 60)) / 60).toInt()
        return Pair(hour, mini)
    }

    fun timeStringToTimestamp(timeString: String): Long {
        // Expects "H:mm" or "HH:mm". The minute term is Long, so the sum widens to Long before the
        // seconds are scaled to milliseconds.
        val splits = timeString.split(":")
        val hour = splits[0].toInt()
        val mini = splits[1].toInt()
        val seconds = 60 * 60 * hour + 60L * mini
        return seconds * 1000L
    }
}
