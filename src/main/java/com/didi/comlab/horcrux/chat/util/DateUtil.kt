/*
 * Formats timestamps and durations into display strings through shared SimpleDateFormat instances,
 * built once with the device's default locale. prettyDatetime chooses a format by how recent a
 * date is: only a time for today, a label for yesterday, a resource-defined pattern within the
 * current year, and a full date for earlier years. It uses the private isYesterday check for the
 * second case. The other methods each wrap one fixed pattern, apart from a duration formatter, a
 * seconds calculator and a year-dependent filter label.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.text.format.DateUtils
import com.didi.comlab.horcrux.chat.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * A duration passed here formats in UTC, so no zone offset shifts it; minTime puts the hours
     * in front.
     */
    private val minsFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    private val defaultFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private val defaultDatetimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    private val defaultFilterFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
    private val defaultTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
    private val logDatetimeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    private val stdDatetimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Durations of an hour or more get a whole-hour prefix, because mm:ss wraps at 60 minutes. For
     * example, 3,725,000 ms gives "1:" plus "02:05", i.e. "1:02:05", while 65,000 ms gives just
     * "01:05".
     */
    fun minTime(time: Long): String {
        return (if (time >= 3600000) "${time / 3600000}:" else "") + minsFormat.format(Date(time))
    }

    /**
     * showOldTime adds the time of day for yesterday and for older dates: yesterday then shows the
     * label plus HH:mm, and earlier years use yyyy/MM/dd HH:mm instead of yyyy/MM/dd.
     */
    fun prettyDatetime(context: Context, datetime: Date, showOldTime: Boolean = false): String {
        return if (DateUtils.isToday(datetime.time)) {
            hourFormat.format(datetime)
        } else if (isYesterday(datetime.time)) {
            showOldTime.let {
                return if (it) {
                    "${context.getString(R.string.horcrux_base_yesterday)} ${hourFormat.format(datetime)}"
                } else {
                    "${context.getString(R.string.horcrux_base_yesterday)}"
                }
            }
        } else {
            // The current year is read before the calendar is moved to datetime, so the comparison
            // is between this year and the date's year.
            val nowCalendar = Calendar.getInstance()
            val year = nowCalendar.get(Calendar.YEAR)
            nowCalendar.time = datetime
            return if (year == nowCalendar.get(Calendar.YEAR)) {
                // The pattern is read from string resources, so a new formatter is built on every
                // call instead of being shared.
                val defaultFormat = if (showOldTime) R.string.horcrux_base_this_year_datetime_format else R.string.horcrux_base_this_year_date_format
                SimpleDateFormat(context.getString(defaultFormat), Locale.getDefault()).format(datetime)
            } else {
                if (showOldTime) {
                    defaultDatetimeFormat.format(datetime)
                } else {
                    defaultFormat.format(datetime)
                }
            }
        }
    }

    fun prettyDatetime(context: Context, time: Long, showOldTime: Boolean = false): String =
            prettyDatetime(context, Date(time), showOldTime)

    fun parseDate(time: Long): String = parseDate(Date(time))

    fun parseDate(date: Date): String = dateFormat.format(date)

    fun parseTime(time: Long): String = parseTime(Date(time))

    fun parseTime(datetime: Date): String = hourFormat.format(datetime)

    fun parseDefaultTime(time: Long): String = defaultTimeFormat.format(time)

    fun parseLogDatetime(date: Date): String = logDatetimeFormat.format(date)

    fun parseStdDatetime(date: Date): String = stdDatetimeFormat.format(date)

    private fun isYesterday(time: Long): Boolean {
        val now = Calendar.getInstance()
        // Stepping back one day from now and then comparing both year and day of year also covers
        // January 1, when yesterday falls in the previous year.
        now.add(Calendar.DAY_OF_YEAR, -1)
        val c = Calendar.getInstance()
        c.time = Date(time)
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Returns the elapsed seconds rounded to three decimals, e.g. start 1000 and end 3234 give
     * 2.234. US symbols keep '.' as the separator in any default locale, so toFloat can parse the
     * text; any failure returns 0.0f.
     */
    fun getProcessTime(start: Long, end: Long): Float {
        return try {
            val processTimeFormat = DecimalFormat("0.000")
            processTimeFormat.decimalFormatSymbols = DecimalFormatSymbols(Locale.US).apply {
                decimalSeparator = '.'
            }
            processTimeFormat.format((end - start) / 1000.0f).toFloat()
        } catch (ex: Throwable) {
            0.0f
        }
    }

    private fun isThisYear(time: Long): Boolean {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.get(Calendar.YEAR) == year
    }

    /**
     * Times in the current year drop the year (MM/dd); other times use yyyy/MM/dd. The Long is
     * passed directly because DateFormat.format accepts any Number as milliseconds.
     */
    fun parseFilterTime(time: Long): String {
        return if (isThisYear(time)) {
            defaultFilterFormat.format(time)
        } else {
            defaultFormat.format(time)
        }
    }
}
