/*
 * Language codes that are stored and then read by VoIPLanguageManager.getLanguageLocale.
 */
package com.didi.comlab.voip.util

object VoIPLanguageType {
    const val LANGUAGE_FOLLOW_SYSTEM = 0
    const val LANGUAGE_EN = 1
    const val LANGUAGE_CHINESE_SIMPLIFIED = 2
}
