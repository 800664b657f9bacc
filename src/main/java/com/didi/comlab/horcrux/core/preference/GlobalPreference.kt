/*
 * Holds app-wide settings that belong to no single account, kept in one named SharedPreferences
 * file through PreferenceStore's typed helpers. initialize must run before get, which throws until
 * then. Calling initialize again only logs a warning and replaces the instance. Every property
 * reads the store on each access and writes with a synchronous commit, so nothing is cached in
 * this class.
 */
package com.didi.comlab.horcrux.core.preference

import android.content.Context
import android.util.Log
import java.util.Locale

class GlobalPreference private constructor(context: Context)
    : PreferenceStore(context, "horcrux_global_preference") {

    companion object {

        private const val KEY_RECEIVER_MODE = "receiver_mode"
        private const val KEY_LANGUAGE = "key_language"
        private const val KEY_KEYBOARD_HEIGHT = "keyboard_height"
        private const val KEY_SSO_TICKET = "sso_ticket"
        private const val KEY_DATABASE_DELETED = "key_database_deleted"
        private const val USER_IDENTITY_CONFIG = "user_identity_config"
        private const val KEY_DEBUG_LONG_CONNECTION_TYPE = "key_debug_long_connection_type"
        private const val KEY_DEBUG_HTTP_TO_HALO = "key_debug_http_2_halo"
        private const val KEY_VERSION = "version"
        private const val KEY_SHOW_SECTION_TIP = "key_show_section_tip"
        private const val KEY_FULL_SYNC_FOR_SPECIAL_VERSION = "full_sync_for_special_version"
        private const val KEY_CURRENT_LOG_LEVEL = "current_log_level"

        /**
         * Volatile so an instance set by initialize on one thread is visible to get on others.
         * initialize itself is not synchronized.
         */
        @Volatile
        private var INSTANCE: GlobalPreference? = null

        fun initialize(context: Context) {
            INSTANCE?.let {
                Log.w(GlobalPreference::class.java.simpleName,
                        "GlobalPreference has already been initialized!")
            }
            // The application context keeps this long-lived singleton from holding a short-lived
            // context such as an Activity.
            INSTANCE = GlobalPreference(context.applicationContext)
        }

        fun get(): GlobalPreference {
            return INSTANCE ?: throw RuntimeException("Must call GlobalPreference.initialize() first")
        }

    }

    var ssoTicket: String?
        get() = getString(KEY_SSO_TICKET)
        set(ticket) = putString(KEY_SSO_TICKET, ticket)

    /**
     * Reads false until written, the store's boolean default.
     */
    var receiverMode: Boolean
        get() = getBoolean(KEY_RECEIVER_MODE)
        set(enabled) = putBoolean(KEY_RECEIVER_MODE, enabled)

    /**
     * Reads -1 until written, the store's int default.
     */
    var keyboardHeight: Int
        get() = getInt(KEY_KEYBOARD_HEIGHT)
        set(height) = putInt(KEY_KEYBOARD_HEIGHT, height)

    var databaseDeleted: Boolean
        get() = getBoolean(KEY_DATABASE_DELETED)
        set(deleted) = putBoolean(KEY_DATABASE_DELETED, deleted)

    var language: String
        get() = getString(KEY_LANGUAGE) ?: Locale.getDefault().language.also { this.putString(KEY_LANGUAGE, it) }
        set(value) = putString(KEY_LANGUAGE, value)

    fun getUserIdentityConfigs(): String? {
        return getString(USER_IDENTITY_CONFIG)
    }

    fun setUserIdentityConfigs(value: String?) {
        putString(USER_IDENTITY_CONFIG, value)
    }

    var debugLongConnectionType: String?
        get() = getString(KEY_DEBUG_LONG_CONNECTION_TYPE)
        set(type) = putString(KEY_DEBUG_LONG_CONNECTION_TYPE, type)

    var debugOpenHttp2Halo: Boolean
        get() = getBoolean(KEY_DEBUG_HTTP_TO_HALO,false)
        set(type) = putBoolean(KEY_DEBUG_HTTP_TO_HALO, type)

    var version: String?
        get() = getString(KEY_VERSION)
        set(value) = putString(KEY_VERSION, value)

    var showSectionTip: Boolean
        get() = getBoolean(KEY_SHOW_SECTION_TIP, true)
        set(value) = putBoolean(KEY_SHOW_SECTION_TIP, value)

    /**
     * The highest special version for which a full sync has been forced; -1 when never written.
     */
    var fullSyncForSpecialVersion: Int
        get() = getInt(KEY_FULL_SYNC_FOR_SPECIAL_VERSION)
        set(value) = putInt(KEY_FULL_SYNC_FOR_SPECIAL_VERSION, value)

    /**
     * The level that logging starts from; Android's INFO (4) until set.
     */
    var currentLogLevel: Int
        get() = getInt(KEY_CURRENT_LOG_LEVEL, Log.INFO)
        set(value) = putInt(KEY_CURRENT_LOG_LEVEL, value)
}
