/*
 * Wraps a date-only wheel picker in a sheet with a start panel and an end panel, tracking an
 * optional start Date and end Date. mode selects the active panel: tapping a panel highlights it
 * and moves the wheel to that panel's date, or to now. Each wheel change is written into the
 * active date, shown in both labels and reported to onDateChangedListener. The confirm button
 * sends both dates, with their time fields zeroed, to onDateConfirmed and dismisses; the left
 * button clears both dates. initView is the builder's custom-layout callback, which assigns the
 * lateinit views used by every other method.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.didi.comlab.horcrux.search.R
import java.text.SimpleDateFormat
import java.util.Date

class ChatRecordFilterTimePick(val context: Context, startDate: Date?, endDate: Date?) : View.OnClickListener, OnTimeSelectChangeListener {
    /**
     * Only year, month and day wheels are shown, and the latest selectable date is the moment the
     * picker is built.
     */
    private val pvTime = TimePickerBuilder(context, null)
            .setTimeSelectChangeListener(this)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setItemVisibleCount(5)
            .setRangDate(null, java.util.Calendar.getInstance())
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .setLayoutRes(R.layout.fragment_chat_record_filter_time_pick_sheet, object : CustomListener {
                override fun customLayout(v: View) {
                    initView(v)
                }
            })
            .build();

    var onDateChangedListener: OnDateChangedListener? = null
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var mode = 0 // there are two mode of date pick, 0 for startDate, 1 for endDate
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    private lateinit var startTimeTextView: TextView
    private lateinit var endTimeTextView: TextView
    private lateinit var startPanel: View
    private lateinit var endPanel: View
    private lateinit var container: View
    private lateinit var title: TextView

    companion object {
        private const val TYPE_START = 0
        private const val TYPE_END = 1
    }

    init {
        this.startDate = startDate
        this.endDate = endDate
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_btn -> reset()
            R.id.right_btn -> {
                // The dates reported on confirm are the day-truncated copies; the stored fields
                // keep the time the wheel produced.
                onDateChangedListener?.onDateConfirmed(removeTime(startDate), removeTime(endDate))
                pvTime.dismiss()
            }
            R.id.start_panel -> {
                mode = TYPE_START
                setTimePickerDate(startDate)
            }
            R.id.end_panel -> {
                mode = TYPE_END
                setTimePickerDate(endDate)
            }
        }
    }

    /**
     * Returns a new Date with hour, minute and second set to zero in the default time zone. For
     * example, a time of 14:32:10 becomes 00:00:00 on the same day; null stays null.
     */
    fun removeTime(date: Date?): Date? {
        if (date == null) return null
        return java.util.Calendar.getInstance().run{
            time = date
            set(get(java.util.Calendar.YEAR), get(java.util.Calendar.MONTH), get(java.util.Calendar.DAY_OF_MONTH),0, 0, 0)
            time
        }
    }

    fun initView(v: View) {
        leftBtn = v.findViewById(R.id.left_btn)
        rightBtn = v.findViewById(R.id.right_btn)
        startTimeTextView = v.findViewById(R.id.start_detail)
        endTimeTextView = v.findViewById(R.id.end_detail)
        startPanel = v.findViewById(R.id.start_panel)
        endPanel = v.findViewById(R.id.end_panel)
        title = v.findViewById(R.id.title)
        title.text = title.context.getString(R.string.chat_record_filter_sheet_title_time)
        container = v
        with(v) {
            leftBtn.setOnClickListener(this@ChatRecordFilterTimePick)
            rightBtn.setOnClickListener(this@ChatRecordFilterTimePick)
            startPanel.setOnClickListener(this@ChatRecordFilterTimePick)
            endPanel.setOnClickListener(this@ChatRecordFilterTimePick)
        }
    }

    /**
     * Clears both dates and returns to the start panel with the wheel on today; no listener is
     * notified.
     */
    fun reset() {
        mode = TYPE_START
        endDate = null
        startDate = null
        setTimePickerDate(null)
        updateTimeDetail()
    }

    /**
     * Every showing begins on the start panel with the wheel at the stored start date.
     */
    fun show(v: View) {
        pvTime.show(v)
        mode = TYPE_START
        setTimePickerDate(startDate)
        updateTimeDetail()
    }

    /**
     * Highlights the panel that matches mode and moves the wheel; a null date moves it to the
     * current time.
     */
    fun setTimePickerDate(date: Date?) {
        when (mode) {
            TYPE_START -> {
                startPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.search_filter_mask))
                endPanel.setBackgroundColor(Color.WHITE)
            }
            TYPE_END -> {
                startPanel.setBackgroundColor(Color.WHITE)
                endPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.search_filter_mask))
            }
        }
        val calendar = java.util.Calendar.getInstance()
        if (date == null) {
            calendar.time = Date(System.currentTimeMillis())
        } else {
            calendar.time = date
        }
        pvTime.setDate(calendar)
    }

    /**
     * The listener always receives both dates, after the active one has been replaced by the
     * wheel's value.
     */
    override fun onTimeSelectChanged(date: Date?) {
        updateTimeDetail(date)
        onDateChangedListener?.onDateChanged(startDate, endDate)
    }

    private fun updateTimeDetail(date: Date?) {
        when (mode) {
            TYPE_START -> startDate = date
            TYPE_END -> endDate = date
        }
        updateTimeDetail()
    }

    fun updateTimeDetail() {
        startTimeTextView.text = formatDate(startDate)
        endTimeTextView.text = formatDate(endDate)
    }

    /**
     * A null date shows the prompt string; other dates use a pattern taken from a string resource,
     * formatted with the default locale.
     */
    fun formatDate(date: Date?): String {
        return if (date == null) context.getString(R.string.chat_record_filter_sheet_time_pick_please)
        else
            SimpleDateFormat(context.getString(R.string.chat_record_filter_sheet_time_period_format)).format(date)
    }

    interface OnDateChangedListener {
        fun onDateChanged(startDate: Date?, endDate: Date?)
        fun onDateConfirmed(startDate: Date?, endDate: Date?)
    }
}
