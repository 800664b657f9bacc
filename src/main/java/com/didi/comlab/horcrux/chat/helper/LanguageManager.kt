/*
 * Picks the UI locale from the team's language setting and applies it to Android contexts. The
 * team language maps to English or Simplified Chinese, and any other value, or no TeamContext,
 * falls back to the device locale. attachBaseContext applies that locale to a context as it is
 * created. updateLanguage saves a new language in TeamContext first, then pushes the resulting
 * locale onto the application resources and the JVM default.
 */
package com.didi.comlab.horcrux.chat.helper

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus

import java.util.Locale

object LanguageManager {

    fun getLanguageLocaleFromTeamContext(): Locale {
        val language = TeamContext.current()?.language
        // Only language codes are compared, e.g. "en" gives ENGLISH, "zh" gives
        // SIMPLIFIED_CHINESE, and "fr" or null gives the system locale.
        return when (language) {
            Locale.ENGLISH.language -> Locale.ENGLISH
            Locale.SIMPLIFIED_CHINESE.language -> Locale.SIMPLIFIED_CHINESE
            else -> getSystemLanguageLocale()
        }
    }

    fun getSystemLanguageLocale(): Locale {
        // On API 24+ the first entry of the default locale list is used, and any exception falls
        // back to Locale.getDefault().
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                LocaleList.getDefault().get(0)
            } catch (e: Exception) {
                Locale.getDefault()
            }
        } else {
            Locale.getDefault()
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createLocaleConfigurationResources(context: Context, locale: Locale): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        // A new context is returned, so the caller must use the result for the locale to take
        // effect.
        return context.createConfigurationContext(configuration)
    }

    private fun setLocaleConfigurationCompat(context: Context, locale: Locale) {
        // Before API 24 the JVM default and the given context's resources are changed in place.
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    /**
     * The caller must use the returned context; before API 24 it is the same object with its
     * resources updated.
     */
    fun attachBaseContext(context: Context): Context =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                    createLocaleConfigurationResources(context, getLanguageLocaleFromTeamContext())
                else -> {
                    setLocaleConfigurationCompat(context, getLanguageLocaleFromTeamContext())
                    context
                }
            }

    @Suppress("deprecation")
    private fun setApplicationLanguage(context: Context, locale: Locale) {
        // The application context is used so that the change reaches app-wide resources, not just
        // one activity.
        val resources = context.applicationContext.resources
        val config = resources.configuration
        config.locale = locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            context.applicationContext.createConfigurationContext(config)
            Locale.setDefault(locale)
        }
        // Runs on every API level, after the optional LocaleList setup.
        resources.updateConfiguration(config, resources.displayMetrics)
        Locale.setDefault(locale)
    }

    @SuppressLint("ApplySharedPref")
    fun updateLanguage(context: Context, language: String) {
        TeamContext.current()?.let {
            // The language is saved first because the locale is then read back from TeamContext;
            // without a TeamContext, only a warning is logged.
            it.updateLanguage(language)
            setApplicationLanguage(context, getLanguageLocaleFromTeamContext())
        } ?: Herodotus.w("Cannot update language to $language, TeamContext is null")
    }
}
