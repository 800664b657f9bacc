/*
 * Realm transaction that merges an incoming preference map into the conversation's stored
 * preference JSON string, creating the conversation if absent. The first write stores the whole
 * map as-is; later writes change only five known keys and leave every other stored key untouched.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.JsonParser
import io.realm.Realm
import org.json.JSONObject

class UpdateVChannelPreferenceTransaction(
        private val outerRealm: Realm, private val vchannelId: String, private val preference: Map<String, Any?>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val conversation = ConversationHelper.fetchConversationOrCreate(outerRealm, vchannelId)
        // With no stored preference, every key of the map is serialized by JSONObject, including
        // keys the merge branch below would ignore.
        if (null == conversation.preference) {
            conversation.preference = JSONObject(preference).toString()
        } else {
            val jsonObject = ConversationPreferenceHelper.getPreference(conversation)
            // Only keys present in the incoming map are touched. Example: stored
            // {"notification":"all"} plus incoming {"interactable":null} gives interactable true,
            // notification unchanged.
            if (preference.containsKey("notification")) {
                jsonObject.addProperty("notification",
                        preference["notification"] as? String ?: TeamContext.current()?.accountPreference?.notification ?: "all")
            }
            if (preference.containsKey("interactable")) {
                jsonObject.addProperty("interactable",
                        preference["interactable"] as? Boolean ?: true)
            }
            if (preference.containsKey("uniq_name")) {
                // A non-string value is cast to null, which Gson's addProperty stores as JSON
                // null.
                jsonObject.addProperty("uniq_name", preference["uniq_name"] as? String)
            }
            if (preference.containsKey("open_method")) {
                jsonObject.add("open_method",
                        JsonParser().parse(GsonSingleton.get().toJson(preference["open_method"] as? Map<*, *>)))
            }
            if (preference.containsKey("auto_translation")) {
                jsonObject.addProperty("auto_translation", preference["auto_translation"] as? Boolean ?: false)
            }
            conversation.preference = jsonObject.toString()
        }
    }
}
