/*
 * Holds settings for one user on one subdomain, in a SharedPreferences file whose name joins both
 * so each account's values stay apart. For subdomain "a" and uid "1", the file is
 * horcrux_a_1_preference. Each property maps one key to a typed get and put on PreferenceStore,
 * which reads on every access and commits on every write. Getters take the store's defaults unless
 * they pass their own.
 */
package com.didi.comlab.horcrux.core.preference

import android.content.Context
import com.didi.comlab.horcrux.core.config.TextSizeStyle

class PersonalPreference(context: Context, subdomain: String, uid: String)
    : PreferenceStore(context, "horcrux_${subdomain}_${uid}_preference") {

    companion object {

        private const val KEY_LAST_EVENT_TS = "last_event_ts"
        private const val KEY_LAST_SYNC_TS = "last_sync_ts"
        private const val KEY_LAST_OFFLINE_MESSAGE_TS = "last_offline_message_ts"
        private const val KEY_LOCAL_DND_MODE = "local_dnd_type"
        private const val KEY_LOCAL_DND_FROM_TIME = "local_dnd_from_time"
        private const val KEY_LOCAL_DND_TO_TIME = "local_dnd_to_time"
        private const val KEY_VOIP_CONNECT_TAG = "voip_connect_tag"
        private const val KEY_CONVERSATION_MODE = "key_conversation_mode"
        private const val KEY_VOIP_SESSION = "key_voip_session"
        private const val KEY_LAST_FETCH_LANGUAGE_TS = "key_last_fetch_language_ts"
        private const val KEY_TEXT_SIZE_STYLE = "key_text_size_style"
        private const val KEY_INIT_CONVERSATION_ERROR_REQUEST = "KEY_INIT_CONVERSATION_ERROR_REQUEST"
        /**
         * The stored key text differs from the constant's name. Changing either key string would
         * orphan values already saved under it.
         */
        private const val KEY_LAST_FETCH_TCP_KEY_TS = "KEY_LAST_FETCH_TOKEN_TS"
        private const val KEY_CHANNEL_CONFIG_JSON = "KEY_CHANNEL_CONFIG_JSON"
        private const val KEY_NEED_SHOW_EMOTICON_UPDATE = "KEY_NEED_SHOW_EMOTICON_UPDATE"
        private const val KEY_SERVICE_INFO_JSON = "KEY_SERVICE_INFO_JSON"
    }

    /**
     * Reads -1 until written, because getLong defaults to -1. Most of the timestamps below pass 0
     * instead.
     */
    var lastEventTs: Long
        get() = getLong(KEY_LAST_EVENT_TS)
        set(ts) = putLong(KEY_LAST_EVENT_TS, ts)

    /**
     * Reads -1 until written, the store's int default.
     */
    var localDndMode: Int
        get() = getInt(KEY_LOCAL_DND_MODE)
        set(mode) = putInt(KEY_LOCAL_DND_MODE, mode)

    /**
     * Stored as free text, in whatever format the caller writes, and null until set.
     */
    var localDndFromTime: String?
        get() = getString(KEY_LOCAL_DND_FROM_TIME)
        set(time) = putString(KEY_LOCAL_DND_FROM_TIME, time)

    var localDndToTime: String?
        get() = getString(KEY_LOCAL_DND_TO_TIME)
        set(time) = putString(KEY_LOCAL_DND_TO_TIME, time)

    var voipTag: String?
        get() = getString(KEY_VOIP_CONNECT_TAG)
        set(value) = putString(KEY_VOIP_CONNECT_TAG, value)

    var lastFetchLanguageTs: Long
        get() = getLong(KEY_LAST_FETCH_LANGUAGE_TS, 0)
        set(time) = putLong(KEY_LAST_FETCH_LANGUAGE_TS, time)

    /**
     * When the last sync or init finished; 0 until one has.
     */
    var lastSyncTs: Long
        get() = getLong(KEY_LAST_SYNC_TS, 0)
        set(ts) = putLong(KEY_LAST_SYNC_TS, ts)

    /**
     * Timestamp of the newest offline message the connection reported; 0 until one has.
     */
    var lastOfflineMessageTs: Long
        get() = getLong(KEY_LAST_OFFLINE_MESSAGE_TS, 0)
        set(ts) = putLong(KEY_LAST_OFFLINE_MESSAGE_TS, ts)

    fun getVoipSessionKey(): String? {
        return getString(KEY_VOIP_SESSION)
    }

    fun setVoipSessionKey(value: String?) {
        putString(KEY_VOIP_SESSION, value)
    }

    var textSizeStyle: Int
        get() = getInt(KEY_TEXT_SIZE_STYLE, TextSizeStyle.NORMAL.ordinal)
        set(value) = putInt(KEY_TEXT_SIZE_STYLE, value)

    var initConversationErrorRequest: Set<String>
        get() = getStringSet(KEY_INIT_CONVERSATION_ERROR_REQUEST)
        set(value) = putStringSet(KEY_INIT_CONVERSATION_ERROR_REQUEST, value)

    var lastFetchTcpKeyTs: Long
        get() = getLong(KEY_LAST_FETCH_TCP_KEY_TS, 0L)
        set(value) = putLong(KEY_LAST_FETCH_TCP_KEY_TS, value)

    var needShowEmoticonUpdate: Boolean
        get() = getBoolean(KEY_NEED_SHOW_EMOTICON_UPDATE, false)
        set(value) = putBoolean(KEY_NEED_SHOW_EMOTICON_UPDATE, value)

    var serviceInfoJson: String?
        get() = getString(KEY_SERVICE_INFO_JSON)
        set(value) = putString(KEY_SERVICE_INFO_JSON, value)
}
