/*
 * Syncs local categories with a full list of category maps: any local category missing from the
 * list is deleted after its conversations move to a default category, and each listed category is
 * parsed and upserted. The local expanded flag is carried over to categories with the same id.
 * Reads, deletes and the final upsert go through scopeRealm, while default-category lookups use
 * the constructor's realm.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

import org.json.JSONObject

internal class UpdateAllVChannelCategoryTransaction(
        private val scopeRealm: Realm,
        private val list: List<Map<String, Any>>,
        private val realm: Realm) : Realm.Transaction {

    override fun execute(realm: Realm) {
        scopeRealm.run {
            val categories = CategoryHelper.fetchAllCategories(this)
            // Each map must hold a String id; a missing or non-String id throws.
            val ids = list.map { it["id"] as String }

            // Remove
            val discard = categories.filter {category ->
                return@filter !ids.contains(category.id) && category.id != "pin" && category.id != "empty"
            }

            // The filter above always keeps the ids pin and empty, even when the list omits them;
            // every other unlisted category is removed here.
            discard.forEach {category ->
                val conversations = ConversationHelper.fetchByCategoryId(this, category.id, false, false, false)
                // Each conversation moves to the default channel or P2P category by its type, and
                // falls back to the id empty when no default exists.
                conversations.forEach {conversation: Conversation ->
                    val newCategoryId = if (conversation.isChannel()) {
                        CategoryHelper.fetchDefaultChannelCategory(this@UpdateAllVChannelCategoryTransaction.realm)?.id ?: "empty"
                    } else {
                        CategoryHelper.fetchDefaultP2PCategory(this@UpdateAllVChannelCategoryTransaction.realm)?.id ?: "empty"
                    }
                    conversation.category = newCategoryId
                }
                // Deleted only after its conversations are moved, so none is left pointing at the
                // removed id.
                category.deleteFromRealm()
            }

            val categoryModels = mutableListOf<Category>()
            // Add & Update
            list.forEach { map ->
                val category = try {
                    // The map is turned into JSON text and parsed into a Category; a map that
                    // fails is logged and skipped, so one bad entry does not stop the rest.
                    GsonSingleton.get().fromJson(JSONObject(map).toString(), Category::class.java)
                } catch (e:Exception) {
                    Herodotus.w("parse map data to RealmModel error: $e")
                    null
                }

                category?.run {
                    // Keeps the user's expanded state from the local copy with the same id;
                    // categories with no local match keep the parsed value.
                    val cached = categories.find { it.id == this.id }
                    cached?.let {it: Category -> this.expanded = it.expanded }
                    categoryModels.add(this)
                }
            }
            // All parsed categories are upserted in one call after the loop.
            copyToRealmOrUpdate(categoryModels)
        }
    }
}
