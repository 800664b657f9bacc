/*
 * Declares hooks for launch time, local language and the user's avatar.
 */
package com.didi.comlab.horcrux.chat.event

interface DIMDataEventHandler {

    val launchTimeMillis: Long

    fun resetLaunchTimeMillis()

    fun getLocalLanguage(): String

    fun getUserAvatar(): String

}
