/*
 * Picks the Chinese menu name when the locale's language starts with "zh", and the English name
 * otherwise; a missing name gives "".
 */
package com.didi.comlab.horcrux.openability.bean

import android.content.Context

fun AbilityMenuName.getName(context: Context): String {
    val locale = context.resources.configuration.locale
    return if (locale.language?.startsWith("zh") == true)
        chn ?: ""
    else en ?: ""
}
