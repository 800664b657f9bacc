/*
 * Maps scheme-sourced actions to app action types using the original scheme, host and path stored
 * in the action params. For dichat and dchat links, host and path must match exactly. For http and
 * https links, a path substring is enough. A missing param or an unmatched link returns the input
 * action unchanged.
 */
package com.didi.comlab.horcrux.chat.action

import com.didi.comlab.dim.ability.handy.converter.ActionConverter
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.ActionSource

import java.util.Locale

class DIMSchemeConverter : ActionConverter {

    override fun convert(input: Action): Action {
        // Each of the three params must be a String. If any is absent or of another type, the
        // action passes through as is.
        val host = input.params["original_host"] as? String ?: return input
        val scheme = input.params["original_scheme"] as? String ?: return input
        val path = input.params["original_path"] as? String ?: return input
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale, so
        // "HTTPS" matches like "https".
        return when (scheme.toLowerCase(Locale.ROOT)) {
            "dichat", "dchat" -> parseDChatAction(host, path, input) ?: input
            "http", "https" -> parseInternalNetworkAction(path, input) ?: input
            else -> input
        }
    }

    override fun source(): ActionSource = ActionSource.SCHEME

    private fun parseInternalNetworkAction(path: String, action: Action): Action? {
        return when {
            // This is a substring match, so "/u/contact/abc" also qualifies. Contact is checked
            // first, so a path containing both patterns becomes contact_with_name.
            path.contains(PATTERN_CONTACT) ->
                action.copy(type = "contact_with_name")
            path.contains(PATTERN_CHANNEL) ->
                action.copy(type = "join_group")
            else -> null
        }
    }

    private fun parseDChatAction(host: String, path: String, action: Action): Action? {
        return when (host) {
            "im" -> when (path) {
                "/start_conversation" ->
                    action.copy(type = "contact_with_name")
                "/join_channel" ->
                    action.copy(type = "join_group")
                "/share_link" ->
                    action.copy(type = "share_link")
                "/upload_log" ->
                    action.copy(type = "upload_log")
                "/message/receipt" ->
                    action.copy(type = "open_message_receipt")
                else -> null
            }
            "groupCard" -> {
                // The group card carries the channel as "channel_id"; joining expects it under "id".
                val params = mutableMapOf<String, Any>()
                // Works on a new map, so adding "id" leaves the incoming action's params
                // untouched.
                params.putAll(action.params)
                (params["channel_id"] as? String)?.let {
                    params["id"] = it
                    // Returns from parseDChatAction directly. If channel_id is missing or not a
                    // String, execution reaches null and convert keeps the input.
                    return action.copy(type = "join_group", params = params)
                }
                null
            }
            else -> null
        }
    }

    companion object {
        private const val PATTERN_CONTACT = "/contact"
        private const val PATTERN_CHANNEL = "/channel"
        private const val PATTERN_RED_ENVELOPE = "/red_envelope"
    }

}
