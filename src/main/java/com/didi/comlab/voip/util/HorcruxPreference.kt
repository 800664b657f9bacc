/*
 * Wraps one private SharedPreferences file in typed properties. Each getter falls back to a
 * default when the key is unset, and each setter writes with apply. Callers therefore never get
 * null, and a read straight after a write sees the new value.
 */
package com.didi.comlab.voip.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The VoIP module's own settings: the server address saved by HorcruxVoIP.initialize, the media
 * app ids, the language choice and the one-time tip flags.
 */
class HorcruxPreference(context: Context) {

    /**
     * The application context keeps no screen alive through this object.
     */
    private val prefs: SharedPreferences =
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to https; the elvis operator covers a null from getString.
     */
    var protocol: String
        get() = prefs.getString("protocol", "https") ?: "https"
        set(value) = prefs.edit().putString("protocol", value).apply()

    /**
     * An empty string means not set.
     */
    var host: String
        get() = prefs.getString("host", "") ?: ""
        set(value) = prefs.edit().putString("host", value).apply()

    var subdomain: String
        get() = prefs.getString("subdomain", "") ?: ""
        set(value) = prefs.edit().putString("subdomain", value).apply()

    var haloHost: String
        get() = prefs.getString("halo_host", "") ?: ""
        set(value) = prefs.edit().putString("halo_host", value).apply()

    var haloPort: String
        get() = prefs.getString("halo_port", "") ?: ""
        set(value) = prefs.edit().putString("halo_port", value).apply()

    var agoraAppId: String
        get() = prefs.getString("agora_app_id", "") ?: ""
        set(value) = prefs.edit().putString("agora_app_id", value).apply()

    var trctAppId: String
        get() = prefs.getString("trct_app_id", "") ?: ""
        set(value) = prefs.edit().putString("trct_app_id", value).apply()

    /**
     * false until something stores true.
     */
    var homeCheck: Boolean
        get() = prefs.getBoolean("home_check", false)
        set(value) = prefs.edit().putBoolean("home_check", value).apply()

    /** 0 follows the system, 1 English, 2 simplified Chinese (see VoIPLanguageManager). */
    var languageType: Int
        get() = prefs.getInt("language_type", 0)
        set(value) = prefs.edit().putInt("language_type", value).apply()

    /**
     * For flags with no property of their own, such as the one-time tips.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun clear() {
        // Wipes every key, the server address and app ids included, so the getters fall back to
        // their defaults.
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_NAME = "horcrux_voip_preference"
    }
}
