package com.didi.comlab.horcrux.framework.language

import android.content.Context
import android.content.res.Resources
import java.util.Locale

/**
 * The language the user picked for the app: 0 follows the system, 1 is English, 2 is simplified
 * Chinese. It is kept in the app's preferences and applied to every context the screens attach.
 */
object LanguageManager {
    private const val PREFS = "horcrux_framework_language"
    private const val KEY_TYPE = "language_type"

    @JvmStatic
    fun getLanguageType(context: Context): Int =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0)

    @JvmStatic
    fun getSysLocale(): Locale = Resources.getSystem().configuration.locales.get(0)

    @JvmStatic
    fun getLanguageLocale(context: Context): Locale = when (getLanguageType(context)) {
        1 -> Locale.ENGLISH
        2 -> Locale.SIMPLIFIED_CHINESE
        else -> getSysLocale()
    }

    @JvmStatic
    fun attachBaseContext(context: Context): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(getLanguageLocale(context))
        return context.createConfigurationContext(configuration)
    }

    /** Keeps the type and applies its locale to the application's resources and the JVM default. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun updateLanguage(context: Context, languageType: Int) {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt(KEY_TYPE, languageType).apply()
        val locale = getLanguageLocale(context)
        val resources = context.applicationContext.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        Locale.setDefault(locale)
    }
}
