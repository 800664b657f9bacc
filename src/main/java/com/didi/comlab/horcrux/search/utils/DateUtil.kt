/*
 * Formats times for display. Durations use the clock format. Other dates go through
 * prettyDatetime, which picks the first matching bucket: today, yesterday, this year or older.
 * Each bucket has its own pattern, with localized strings for "yesterday" and the this-year
 * formats. The formatters are shared across all calls.
 */
package com.didi.comlab.horcrux.search.utils

import android.content.Context
import android.text.format.DateUtils
import com.didi.comlab.horcrux.search.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    /**
     * UTC keeps the local zone offset from being added to a duration.
     */
    private val minsFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    private val defaultFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private val defaultDatetimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    private val defaultTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

    fun minTime(ms: Long): String {
        val date = Date(ms)
        // For 3723000 ms this gives "1:" plus "02:03", so "1:02:03". Under one hour only "mm:ss"
        // is shown.
        return (if (ms >= 3600000) "${ms / 3600000}:" else "") + minsFormat.format(date)
    }

    fun prettyDatetime(context: Context, datetime: Date, showOldTime: Boolean = false): String {
        val ts = datetime.time
        return if (DateUtils.isToday(ts)) {
            hourFormat.format(datetime)
        } else if (isYesterday(ts)) {
            if (showOldTime) "${context.getString(R.string.yesterday)} ${hourFormat.format(datetime)}" else context.getString(R.string.yesterday)
        } else {
            // The current year is read before the same Calendar is overwritten with datetime, so
            // the two reads compare now against the target.
            val now = Calendar.getInstance()
            val currentYear = now[Calendar.YEAR]
            now.time = datetime
            val otherYear = now[Calendar.YEAR]
            if (currentYear == otherYear) {
                val formatStr = context.getString(if (showOldTime) R.string.this_year_datetime_format else R.string.this_year_date_format)
                SimpleDateFormat(formatStr, Locale.getDefault()).format(datetime)
            } else {
                if (showOldTime) defaultDatetimeFormat.format(datetime) else defaultFormat.format(datetime)
            }
        }
    }

    /**
     * showTime is passed on as showOldTime.
     */
    fun prettyDatetime(context: Context, timestamp: Long, showTime: Boolean = false): String =
            prettyDatetime(context, Date(timestamp), showTime)

    fun parseDate(date: Long): String {
        return parseDate(Date(date))
    }

    fun parseDate(date: Date): String {
        return dateFormat.format(date)
    }

    fun parseTime(time: Long): String {
        return parseTime(Date(time))
    }

    fun parseTime(datetime: Date): String {
        return hourFormat.format(datetime)
    }

    fun parseDefaultTime(time: Long): String {
        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds.
        return defaultTimeFormat.format(time)
    }

    private fun isYesterday(ts: Long): Boolean {
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
        }
        val target = Calendar.getInstance().apply {
            time = Date(ts)
        }

        // Yesterday comes from Calendar.add, so on January 1 it rolls back to December 31 of the
        // previous year, and the year check still matches.
        return yesterday[Calendar.YEAR] == target[Calendar.YEAR] &&
                yesterday[Calendar.DAY_OF_YEAR] == target[Calendar.DAY_OF_YEAR]
    }
}
