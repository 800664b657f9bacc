/*
 * Decides which Locale the VoIP screens should show from a stored language code and applies it to
 * a Context. attachBaseContext picks the mechanism by API level and then calls getLanguageLocale.
 * On N and above it returns a new configuration context. Below N it changes the process default
 * locale and the given resources in place, then returns the same context. The follow-system choice
 * uses an in-memory locale that callers refresh through updateVoIPCurrentSystemLocal.
 */
package com.didi.comlab.voip.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import java.util.Locale

object VoIPLanguageManager {

    /**
     * Starts as simplified Chinese and changes only through updateVoIPCurrentSystemLocal. It is
     * not persisted, so each new process starts from this value again.
     */
    private var mCurrentSystemLocal: Locale = Locale.SIMPLIFIED_CHINESE

    /**
     * On N and above the locale exists only in the returned context, so the caller must use the
     * return value. Below N the input context itself is changed.
     */
    fun attachBaseContext(context: Context): Context =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                createConfigurationResources(context)
            } else {
                setConfiguration(context)
                context
            }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createConfigurationResources(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        val local = getLanguageLocale(context)
        configuration.setLocale(local)
        // Creates a separate context with the chosen locale instead of updating the resources in
        // place.
        return context.createConfigurationContext(configuration)
    }

    private fun setConfiguration(context: Context) {
        val local = getLanguageLocale(context)
        // Changes the default for the whole process, not just this context.
        Locale.setDefault(local)
        val resources = context.resources
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(local)
            context.createConfigurationContext(configuration)
        } else {
            configuration.locale = local
            // On older API levels this is how the locale reaches the context's resources.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    fun getLanguageLocale(context: Context): Locale {
        // Example: stored 1 gives ENGLISH, 2 gives SIMPLIFIED_CHINESE, 0 gives
        // mCurrentSystemLocal, and any other value such as 7 falls back to ENGLISH.
        return when (HorcruxPreference(context).languageType) {
            VoIPLanguageType.LANGUAGE_FOLLOW_SYSTEM -> mCurrentSystemLocal // 系统语言
            VoIPLanguageType.LANGUAGE_EN -> Locale.ENGLISH // 英文
            VoIPLanguageType.LANGUAGE_CHINESE_SIMPLIFIED -> Locale.SIMPLIFIED_CHINESE // 简体中文
            else -> Locale.ENGLISH
        }
    }

    /**
     * 获取当前本地语言环境
     */
    fun getLocaleLanguage(context: Context): Locale {
        val currentLocale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N onward the configuration holds a locale list, and only its first, preferred
            // entry is used.
            currentLocale = context.resources.configuration.locales.get(0)
        } else {
            currentLocale = context.resources.configuration.locale
        }
        // Only the country is checked. Example: zh_TW becomes ENGLISH, while en_CN becomes
        // SIMPLIFIED_CHINESE.
        return if ("CN" == currentLocale.country) Locale.SIMPLIFIED_CHINESE else Locale.ENGLISH
    }

    fun updateVoIPCurrentSystemLocal(local: Locale) {
        mCurrentSystemLocal = local
    }

    fun saveVoIPConfigLanguage(context: Context, languageType: Int) {
        // Only stores the code. Contexts that already exist keep their locale until
        // attachBaseContext runs again.
        HorcruxPreference(context).languageType = languageType
    }

}
