/*
 * Reads Channel rows by id, vchannelId or name, upserts them from model objects, maps or JSON, and
 * deletes them with their related objects. Each write method checks realm.isInTransaction. Inside
 * a caller's transaction it writes directly; otherwise it opens its own synchronous transaction,
 * so the same call works alone or nested in a larger write. Object and map upserts go through
 * createOrUpdate, which clears needUpdate before copying. The JSON path first clears the stored
 * channel's sub objects.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.cascadingDelete
import com.didi.comlab.horcrux.core.data.extension.cascadingDeleteSubObj
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.tryResult
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import org.json.JSONObject

object ChannelHelper {

    fun fetchById(realm: Realm, id: String?): Channel? {
        return realm.where(Channel::class.java)
                .equalTo("id", id)
                .findFirst()
    }

    fun fetchByVid(realm: Realm, vchannelId: String): Channel? {
        return realm.where(Channel::class.java)
                .equalTo("vchannelId", vchannelId)
                .findFirst()
    }

    fun findChannelByName(realm: Realm, name: String): Channel? {
        return realm.where(Channel::class.java)
                .equalTo("name", name)
                .findFirst()
    }

    /**
     * Newest activity comes first; the query has no joined-state filter, so every stored Channel
     * is returned.
     */
    fun fetchJoinedChannels(realm: Realm): RealmResults<Channel> {
        return realm.where(Channel::class.java)
                .sort("latestMessageTs", Sort.DESCENDING)
                .findAll()
    }

    /**
     * Builds an id-to-name map in which ids with no stored channel are absent and a null name maps
     * to an empty string. Example: for ids [a, b] where only a is stored, with a null name, the
     * result is {a: ""}.
     */
    fun fetchNamesByIds(ids: List<String>): Map<String, String> = hashMapOf<String, String>()
            .apply {
                // This returns the still-empty map from the whole function before any realm is
                // touched.
                if (ids.isEmpty()) {
                    return this
                }
                // With no current team context or personal realm the map comes back empty. use
                // closes the realm after the query, so names are copied out as plain strings
                // before that happens.
                TeamContext.current()?.personalRealm()?.use { realm ->
                    realm.where(Channel::class.java)
                            .`in`("id", ids.toTypedArray())
                            .findAll()
                            .forEach {
                                this[it.id] = it.name ?: ""
                            }
                }
            }

    fun createOrUpdate(realm: Realm, channel: Channel): Channel? = if (realm.isInTransaction) {
        // The flag is set on the passed object before the copy, so the stored row is written with
        // needUpdate false.
        channel.needUpdate = false
        realm.copyToRealmOrUpdate(channel)
    } else {
        // result is assigned inside the transaction lambda and read after executeTransaction
        // returns.
        var result: Channel? = null
        realm.executeTransaction {
            channel.needUpdate = false
            result = realm.copyToRealmOrUpdate(channel)
        }
        result
    }

    fun createOrUpdate(realm: Realm, channels: List<Channel>) {
        if (channels.isEmpty()) {
            return
        }
        // One outer transaction covers the whole list. Each single createOrUpdate call therefore
        // sees isInTransaction and writes directly instead of committing one by one.
        if (!realm.isInTransaction) {
            realm.executeTransaction {
                channels.forEach { createOrUpdate(realm, it) }
            }
        } else {
            channels.forEach { createOrUpdate(realm, it) }
        }
    }

    fun createOrUpdateFromMapData(realm: Realm, map: Map<String, Any?>): Channel? {
        // The map is round-tripped through JSONObject and Gson into a Channel. Any parse exception
        // is logged and yields null instead of being thrown.
        val channel = try {
            GsonSingleton.get().fromJson(JSONObject(map).toString(), Channel::class.java)
        } catch (e: Exception) {
            Herodotus.w("parse map data to RealmModel error: $e")
            null
        }
        // Going through createOrUpdate means needUpdate is cleared on this path too.
        return channel?.let { createOrUpdate(realm, channel) }
    }

    fun createOrUpdateFromJson(realm: Realm, jsonObj: JSONObject): Channel? =
            if (realm.isInTransaction) {
                val channelId = jsonObj.optString("id")
                fetchById(realm, channelId)?.cascadingDeleteSubObj() // clear sub objects of the stored channel before overwriting it
                // Returns the managed Channel built from the JSON fields.
                realm.createOrUpdateObjectFromJson(Channel::class.java, jsonObj)
            } else {
                var result: Channel? = null
                realm.executeTransaction {
                    val channelId = jsonObj.optString("id")
                    // This is the same clearing step as the in-transaction branch. Here it runs
                    // inside the new transaction, so the delete and the overwrite commit together.
                    fetchById(realm, channelId)?.cascadingDeleteSubObj()
                    result = realm.createOrUpdateObjectFromJson(Channel::class.java, jsonObj)
                }
                result
            }

    /**
     * Runs the cascading delete in the caller's transaction or in a new one, and the Boolean comes
     * from tryResult wrapped around that work. An unknown id deletes nothing.
     */
    fun deleteById(realm: Realm, channelId: String): Boolean = tryResult {
        if (realm.isInTransaction) {
            fetchById(realm, channelId)?.cascadingDelete()
        } else {
            realm.executeTransaction {
                fetchById(realm, channelId)?.cascadingDelete()
            }
        }
    }

    /**
     * Same transaction handling as deleteById, but for a Channel the caller already holds.
     */
    fun delete(realm: Realm, channel: Channel): Boolean = tryResult {
        if (realm.isInTransaction) {
            channel.cascadingDelete()
        } else {
            realm.executeTransaction {
                channel.cascadingDelete()
            }
        }
    }
}
