/*
 * Queries Category rows and reports on conversations that have no category, then writes the expand
 * state of categories. The list reads return live RealmResults sorted by seqNo, highest first, and
 * work only on the Realm the caller passes in. Both expand setters write in async transactions, so
 * their changes land on a background realm after the call has returned.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

object CategoryHelper {

    /**
     * The returned results stay bound to the caller's realm and thread and update as rows change.
     */
    fun fetchAllCategories(realm: Realm): RealmResults<Category> {
        return realm.where(Category::class.java)
                .sort("seqNo", Sort.DESCENDING)
                .findAll()
    }

    fun fetchCategories(realm: Realm, includeEmptyPlaceholder: Boolean): RealmResults<Category> {
        return if (includeEmptyPlaceholder) {
            realm.where(Category::class.java)
                    .sort("seqNo", Sort.DESCENDING)
                    .notEqualTo("id", "empty")
                    .findAll()
        } else {
            fetchAllCategories(realm)
        }
    }

    /**
     * Returns null when no category has this id.
     */
    fun fetchById(realm: Realm, id: String): Category? {
        return realm.where(Category::class.java)
                .equalTo("id", id).findFirst()
    }

    /**
     * If several rows have this type, the first one the query meets is returned.
     */
    fun fetchDefaultChannelCategory(realm: Realm): Category? {
        return realm.where(Category::class.java)
                .equalTo("type", "channel").findFirst()
    }

    fun fetchDefaultP2PCategory(realm: Realm): Category? {
        return realm.where(Category::class.java)
                .equalTo("type", "p2p").findFirst()
    }

    fun hasEmptyCategory(realm: Realm): Boolean {
        // The group keeps deleted == false applied to all three alternatives, so a deleted
        // conversation with a null category does not count. Any one live conversation whose
        // category is null, "empty" or "" makes the result true.
        return realm.where(Conversation::class.java)
            .equalTo("deleted", false)
            .beginGroup()
            .isNull("category")
            .or().equalTo("category", "empty")
            .or().equalTo("category", "")
            .endGroup()
            .findAll().size > 0
    }

    fun setCategoryExpanded(teamContext: TeamContext, categoryId: String, isExpanded: Boolean) {
        // The lambda runs on the transaction's own realm, so the lookup must use it rather than a
        // realm from the calling thread; an unknown id changes nothing.
        teamContext.personalRealm().executeTransactionAsync {
            fetchById(it, categoryId)?.let { category ->
                category.expanded = isExpanded
            }
        }
    }

    fun setAllCategoryExpanded(realm: Realm, isExpanded: Boolean, callback: () -> Unit) {
        realm.executeTransactionAsync({
            fetchAllCategories(it).forEach { category ->
                if (category.expanded != isExpanded) {
                    category.expanded = isExpanded
                }
            }
        }, Realm.Transaction.OnSuccess {
            callback.invoke()
        })
    }
}
