/*
 * Formats times for display: durations as minutes and seconds with optional leading hours, and
 * dates labelled by whether they fall today, yesterday, this year or earlier. The formatters are
 * held in the object and reused on every call.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.content.Context
import android.text.format.DateUtils
import com.didi.comlab.dim.common.imagepicker.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * Formats the millisecond value as a duration in UTC, so no zone offset shifts it; minTime puts
     * the hours in front.
     */
    private var minsFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Unlike minsFormat, these format in the device's default time zone.
     */
    private var hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var defaultFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private var defaultMonthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
    private var defaultDatetimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    /**
     * 毫秒转换成 分:秒
     */
    fun minTime(timeMs: Long?): String {
        // 3723000 ms gives 3723000 / 3600000 = 1 hour plus UTC "02:03", so "1:02:03". 125000 ms
        // gives "02:05", and null gives "".
        return timeMs?.let { (if (it >= 3600000) "${it / 3600000}:" else "") + minsFormat.format(Date(it)) } ?: ""
    }

    fun prettyDatetime(context: Context, datetime: Date, withTime: Boolean = false): String {
        // Today shows only the time, whatever withTime says.
        if (DateUtils.isToday(datetime.time)) {
            return hourFormat.format(datetime)
        }
        if (isYesterday(datetime.time)) {
            return if (withTime) {
                "${context.getString(R.string.di_date_yesterday)} ${hourFormat.format(datetime)}"
            } else {
                context.getString(R.string.di_date_yesterday)
            }
        }
        // Within the current year the pattern comes from string resources, and a new formatter is
        // built on each call.
        val targetCanlendar = Calendar.getInstance()
        val currCalendar = Calendar.getInstance()
        val currYear = currCalendar.get(Calendar.YEAR)
        targetCanlendar.time = datetime
        val targetYear = targetCanlendar.get(Calendar.YEAR)
        if (currYear == targetYear) {
            val sdf = SimpleDateFormat(context.getString(
                    if (withTime) {
                        R.string.di_datetime_format
                    } else {
                        R.string.di_date_format
                    }), Locale.getDefault())
            return sdf.format(datetime)
        }
        // Other years show the full yyyy/MM/dd form, with HH:mm added when withTime is set.
        return if (withTime) {
            defaultDatetimeFormat.format(datetime)
        } else {
            defaultFormat.format(datetime)
        }
    }

    fun prettyDatetime(context: Context, timeStamp: Long, withTime: Boolean = false): String {
        return prettyDatetime(context,Date(timeStamp),withTime)
    }


    fun parseDefaultMonth(timestamp: Long): String {
        // DateFormat.format accepts a Number as epoch milliseconds, so the Long is formatted
        // directly.
        return defaultMonthFormat.format(timestamp)
    }

    /**
     * Both year and day of year are compared against now minus one day, so a January 1 "today"
     * matches December 31 of the year before.
     */
    private fun isYesterday(timeStamp: Long): Boolean {
        val yCalendar = Calendar.getInstance()
        yCalendar.add(Calendar.DAY_OF_YEAR, -1)

        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = Date(timeStamp)
        return yCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                && yCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR)
    }
}
