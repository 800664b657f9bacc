/*
 * Reads per-conversation settings from the JSON string in Conversation.preference, using Gson's
 * JsonParser. Each public getter pairs one key constant and a default with a typed private reader.
 * The reader returns the default and logs a warning when the conversation or its preference is
 * null, and also returns the default when the key is absent. The preference string is parsed again
 * on every call, and its root must be a JSON object, because the parse result is cast to
 * JsonObject.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.log.Herodotus
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ConversationPreferenceHelper {

    /**
     * Names of top-level fields in the preference JSON object.
     */
    const val KEY_NOTIFICATION = "notification"
    const val KEY_AUTHOR_HIDDEN = "author_hidden"
    const val KEY_UNIQ_NAME = "uniq_name"
    const val KEY_INTERACTABLE = "interactable"
    const val KEY_AUTO_TRANSLATION = "auto_translation"
    const val KEY_OPEN_METHOD = "open_method"

    fun getOpenMethod(conversation: Conversation?, defaultValue: JsonObject = JsonObject()): JsonObject {
        return getPreferenceJsonObjectValue(conversation, KEY_OPEN_METHOD, defaultValue)
    }

    /**
     * For {"notification":"mute"} this returns "mute". For {} it returns "all".
     */
    fun getNotification(conversation: Conversation?, defaultValue: String = "all"): String {
        return getPreferenceStringValue(conversation, KEY_NOTIFICATION, defaultValue)
    }

    fun getInteractable(conversation: Conversation?, defaultValue: Boolean = true): Boolean {
        return getPreferenceBooleanValue(conversation, KEY_INTERACTABLE, defaultValue)
    }

    fun getUniqName(conversation: Conversation?, defaultValue: String = ""): String {
        return getPreferenceStringValue(conversation, KEY_UNIQ_NAME, defaultValue)
    }

    fun getAutoTranslation(conversation: Conversation?, defaultValue: Boolean = false): Boolean {
        return getPreferenceBooleanValue(conversation, KEY_AUTO_TRANSLATION, defaultValue)
    }

    fun getAuthorHidden(conversation: Conversation?, defaultValue: Boolean = false): Boolean {
        return getPreferenceBooleanValue(conversation, KEY_AUTHOR_HIDDEN, defaultValue)
    }

    /**
     * Takes a non-null conversation, logs nothing and returns the whole parsed object.
     * defaultValue is returned unchanged when preference is null.
     */
    fun getPreference(conversation: Conversation, defaultValue: JsonObject = JsonObject()): JsonObject {
        var preferenceJson: JsonObject = defaultValue
        conversation.preference?.also {
            preferenceJson = JsonParser().parse(conversation.preference) as JsonObject
        }
        return preferenceJson
    }

    private fun getPreferenceStringValue(conversation: Conversation?, key: String, defaultValue: String): String {
        // A null conversation and a null preference both take this path. The log then shows the
        // vchannelId, or "null" when there is no conversation.
        val preference = conversation?.preference ?: run {
            Herodotus.w("No Preference json data in Conversation[${conversation?.vchannelId}]")
            return defaultValue
        }
        val preferenceJson = JsonParser().parse(preference) as JsonObject
        // A missing key makes the index lookup return null, so the default is returned.
        return preferenceJson[key]?.asString ?: defaultValue
    }

    private fun getPreferenceIntValue(conversation: Conversation?, key: String, defaultValue: Int): Int {
        val preference = conversation?.preference ?: run {
            Herodotus.w("No Preference json data in Conversation[${conversation?.vchannelId}]")
            return defaultValue
        }
        val preferenceJson = JsonParser().parse(preference) as JsonObject
        return preferenceJson[key]?.asInt ?: defaultValue
    }

    private fun getPreferenceBooleanValue(conversation: Conversation?, key: String, defaultValue: Boolean): Boolean {
        val preference = conversation?.preference ?: run {
            Herodotus.w("No Preference json data in Conversation[${conversation?.vchannelId}]")
            return defaultValue
        }
        val preferenceJson = JsonParser().parse(preference) as JsonObject
        // For {"interactable":false} getInteractable returns false. Without the key it returns its
        // default, true.
        return preferenceJson[key]?.asBoolean ?: defaultValue
    }

    private fun getPreferenceJsonObjectValue(conversation: Conversation?, key: String, defaultValue: JsonObject): JsonObject {
        val preference = conversation?.preference ?: run {
            Herodotus.w("No Preference json data in Conversation[${conversation?.vchannelId}]")
            return defaultValue
        }
        val preferenceJson = JsonParser().parse(preference) as JsonObject
        // The value stored under the key must itself be a JSON object. For open_method, a missing
        // key gives back the caller's default object.
        return preferenceJson[key]?.asJsonObject ?: defaultValue
    }
}
