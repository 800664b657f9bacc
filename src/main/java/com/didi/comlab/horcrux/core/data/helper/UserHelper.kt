/*
 * Reads and writes User records in a Realm. Lookups query by id, vchannelId or name and return the
 * first match or null. Writes check for an open transaction: insert and updateUserWorkStatus reuse
 * one if it is open and otherwise start their own, while insertOrUpdateRequiredFields always
 * queues an async transaction. updateUser turns a pushed field map into a UserModel before merging
 * it, and the contact helpers derive users from recent p2p conversations.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

/**
 * User Data Helper
 */
object UserHelper {
    /**
     * Returns null without querying when either the Realm or the id is null.
     */
    fun fetchById(realm: Realm?, id: String?): User? =
            realm?.run { id?.let { where(User::class.java).equalTo("id", it).findFirst() } }

    fun fetchByVid(realm: Realm, vchannelId: String): User? =
            realm.where(User::class.java).equalTo("vchannelId", vchannelId).findFirst()

    fun fetchByName(realm: Realm, name: String?): User? =
            realm.where(User::class.java).equalTo("name", name).findFirst()

    /**
     * Realm rejects starting a transaction inside an open one, so an open transaction is reused
     * and otherwise a new one wraps the write.
     */
    fun insert(realm: Realm, user: User) {
        if (realm.isInTransaction) {
            realm.insertOrUpdate(user)
        } else {
            realm.executeTransaction { realm.insertOrUpdate(user) }
        }
    }

    fun updateUserWorkStatus(name: String, workStatus: String?){
        // A null or empty status keeps the stored value and never opens a Realm.
        if (workStatus.isNullOrEmpty()) return
        TeamContext.current()?.personalRealm(false)?.use { realm ->
            if (realm.isInTransaction) {
                // Setting a field on a managed User needs a transaction, hence the same branch as
                // insert; an unknown name changes nothing.
                fetchByName(realm, name)?.apply {
                    this.workStatus = workStatus
                }
            } else {
                realm.executeTransaction {
                    fetchByName(realm, name)?.apply {
                        this.workStatus = workStatus
                    }
                }
            }
        }
    }

    /**
     * A user's changed fields as the server pushes them, read as a UserModel and stored like any
     * other user update.
     */
    fun updateUser(realm: Realm, uid: String, data: Map<String, Any?>) {
        // Serializing the map to JSON and parsing it back maps its keys onto UserModel fields; a
        // null parse writes nothing.
        val userModel = GsonSingleton.get().fromJson(GsonSingleton.toJson(data), UserModel::class.java) ?: return
        insertOrUpdateRequiredFields(realm, uid, userModel)
    }

    fun insertOrUpdateRequiredFields(realm: Realm, id: String, userModel: UserModel) {
        // The block runs on a background Realm passed in as r, so lookups must go through r; this
        // method returns before the write is committed.
        realm.executeTransactionAsync { r ->
            fetchById(r, id).let {
                if (it == null) {
                    // A new record takes every field as given, with departmentInfo and workStatus
                    // stored as JSON strings.
                    r.insertOrUpdate(User().apply {
                        this.id = id
                        this.name = userModel.name
                        this.nickname = userModel.nickname
                        this.fullname = userModel.fullname
                        this.avatarUrl = userModel.avatarUrl
                        this.userFlag = userModel.userFlag
                        this.lastModified = userModel.lastModified
                        this.departmentInfo = GsonSingleton.toJson(userModel.departmentInfo)
                        this.workStatus = GsonSingleton.toJson(userModel.workStatus)
                    })
                } else {
                    // For an existing record only non-empty values overwrite, so a push carrying
                    // just avatarUrl keeps the stored name, fullname and nickname; lastModified is
                    // always replaced.
                    if (userModel.name.isNotEmpty()) {
                        it.name = userModel.name
                    }
                    if (!userModel.fullname.isNullOrEmpty()) {
                        it.fullname = userModel.fullname
                    }
                    if (!userModel.nickname.isNullOrEmpty()) {
                        it.nickname = userModel.nickname
                    }
                    if (!userModel.avatarUrl.isNullOrEmpty()) {
                        it.avatarUrl = userModel.avatarUrl
                    }
                    if (userModel.workStatus != null) {
                        it.workStatus = GsonSingleton.toJson(userModel.workStatus)
                    }
                    it.lastModified = userModel.lastModified
                }
            }
        }
    }

    /**
     * Returns only the vchannel ids of the latest p2p conversations,
     * without looking up the users themselves.
     */
    fun fetchLatestContactedUserIds(realm: Realm, limit: Long = 20): List<String> =
            ConversationHelper.fetchLatest(realm, "p2p", limit)
                    .mapNotNull { c -> c.vchannel?.id }

    /**
     * The limit applies before filtering, so with limit 20, one self conversation and one unknown
     * user yield at most 18 users; results are copied out before use closes the Realm, and a
     * missing team or Realm gives an empty list.
     */
    fun fetchLatestContactedUsers(limit: Long = 20): List<User> =
            TeamContext.current()?.personalRealm()?.use { realm ->
                ConversationHelper.fetchLatest(realm, "p2p", limit).asSequence()
                        .filter { it.vchannel?.id != TeamContext.current()?.selfUid }
                        .map { fetchById(realm, it.vchannel?.id) }
                        .filterNotNull()
                        .filter { u -> u.name != null && u.name.isNotEmpty() }.toList()
                        .let { realm.copyFromRealm(it) }
            } ?: emptyList()

    /**
     * Returns the user names of p2p conversations whose blockStatus is any of blockType, dropping
     * conversations without a user.
     */
    fun fetchBlockUserIds(realm: Realm, blockType: Array<String>): List<String> =
            realm.where(Conversation::class.java).`in`("blockStatus", blockType).and().equalTo("type", "p2p").findAll()
                    .mapNotNull { c -> c.user?.name }

}
