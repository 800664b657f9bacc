/*
 * Turns numeric calendar values into localized strings taken from string resources for the time
 * picker. Day and month lookups map fixed number ranges to resource ids, and date formatting picks
 * the argument order from the app language that LanguageManager reports.
 */
package com.didi.comlab.dim.common.widget.timepicker

import android.content.Context
import com.didi.comlab.dim.common.widget.R
import com.didi.comlab.horcrux.framework.language.LanguageManager
import java.util.Locale

object TimePickerUtils {

    /**
     * Accepts only 1 through 7; any other value, including 0, returns null instead of throwing, so
     * callers must handle a missing label.
     */
    fun getDayOfWeek(context: Context, day: Int): String? {
        return when (day) {
            1 -> context.getString(R.string.dim_time_picker_day1)
            2 -> context.getString(R.string.dim_time_picker_day2)
            3 -> context.getString(R.string.dim_time_picker_day3)
            4 -> context.getString(R.string.dim_time_picker_day4)
            5 -> context.getString(R.string.dim_time_picker_day5)
            6 -> context.getString(R.string.dim_time_picker_day6)
            7 -> context.getString(R.string.dim_time_picker_day7)
            else -> null
        }
    }

    /**
     * Compares only the language code with that of Locale.SIMPLIFIED_CHINESE, so a Chinese locale
     * of any region or script counts as a match.
     */
    fun isSimplifiedChinese(context: Context): Boolean {
        return LanguageManager.getLanguageLocale(context).language == Locale.SIMPLIFIED_CHINESE.language
    }

    /**
     * Both branches use the same format string and differ only in argument order. For Chinese the
     * parts go in as year, month, day; otherwise they go in as month, day, year, so the first
     * placeholder receives the month.
     */
    fun formatDateByLocale(context: Context, year: String, month: String, day: String): String {
        return when {
            isSimplifiedChinese(context) -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(R.string.dim_time_picker_year_month_day_fmt),
                    year,
                    month,
                    day
                )
            }
            else -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(R.string.dim_time_picker_year_month_day_fmt),
                    month,
                    day,
                    year
                )
            }
        }
    }

    /**
     * Accepts 1 through 12; an out-of-range value gives an empty string rather than null, unlike
     * getDayOfWeek.
     */
    fun getMonthText(context: Context, month: Int): String {
        return when (month) {
            1 -> context.getString(R.string.dim_time_picker_month1)
            2 -> context.getString(R.string.dim_time_picker_month2)
            3 -> context.getString(R.string.dim_time_picker_month3)
            4 -> context.getString(R.string.dim_time_picker_month4)
            5 -> context.getString(R.string.dim_time_picker_month5)
            6 -> context.getString(R.string.dim_time_picker_month6)
            7 -> context.getString(R.string.dim_time_picker_month7)
            8 -> context.getString(R.string.dim_time_picker_month8)
            9 -> context.getString(R.string.dim_time_picker_month9)
            10 -> context.getString(R.string.dim_time_picker_month10)
            11 -> context.getString(R.string.dim_time_picker_month11)
            12 -> context.getString(R.string.dim_time_picker_month12)
            else -> ""
        }
    }

}
