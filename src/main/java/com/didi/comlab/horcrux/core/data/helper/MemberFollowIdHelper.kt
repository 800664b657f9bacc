/*
 * Keeps an in-memory list of followed member uids next to the MemberFollowId records in a Realm,
 * so hasFollowed can answer without a query. initialize reads the list from the current team's
 * personal Realm on the io scheduler and installs it on the main thread. The set, add and delete
 * methods write to the given Realm, reusing the caller's transaction if one is open, and then
 * patch the list. Every change bumps followIdVersion under this object's lock, so a load that
 * started before a change is thrown away and retried rather than overwriting newer data.
 */
package com.didi.comlab.horcrux.core.data.helper

import android.annotation.SuppressLint

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

object MemberFollowIdHelper {

    /**
     * Only its contents are changed, and only while holding this object's lock.
     */
    private var followIdList: MutableList<String> = mutableListOf()

    // Bumped on every change to followIdList; guarded by this object's monitor.
    private var followIdVersion = 0

    fun initialize() {
        loadAllFollowId()
    }

    fun clear() {
        synchronized(this) {
            followIdVersion++
            followIdList.clear()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadAllFollowId() {
        // The version is captured before reading so that the result can later be checked for
        // staleness.
        val version = synchronized(this) { followIdVersion }
        Observable.create<List<String>> {
            // With no current team context nothing is emitted, and the list is left as it is.
            TeamContext.current()?.run {
                personalRealm().use { personalRealm ->
                    val ids = fetchAllMemberFollowId(personalRealm).map { it.uid }
                    it.onNext(ids)
                    it.onComplete()
                }
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The list is replaced on the main thread once the ids have been read on the
                    // io scheduler, unless it changed meanwhile, in which case the ids are read again.
                    synchronized(this) {
                        if (version == followIdVersion) {
                            followIdList.clear()
                            followIdList.addAll(it)
                        } else {
                            // For example, the load captures version 3, then addMemberFollowId
                            // bumps it to 4 before the ids arrive; those ids are dropped and a
                            // fresh load captures 4.
                            loadAllFollowId()
                        }
                    }
                }
    }

    fun setMemberFollowIds(realm: Realm, ids: List<MemberFollowId>) {
        if (realm.isInTransaction) {
            // Existing records are deleted first, so uids absent from ids do not survive the
            // replacement.
            realm.where(MemberFollowId::class.java).findAll().deleteAllFromRealm()
            realm.copyToRealmOrUpdate(ids)
        } else {
            realm.executeTransaction {
                realm.where(MemberFollowId::class.java).findAll().deleteAllFromRealm()
                realm.copyToRealmOrUpdate(ids)
            }
        }
        synchronized(this) {
            followIdVersion++
            followIdList.clear()
            followIdList.addAll(ids.map { it.uid })
        }
    }

    fun addMemberFollowId(realm: Realm, id: String) {
        if (realm.isInTransaction) {
            val followId = MemberFollowId().apply {
                uid = id
            }
            realm.copyToRealmOrUpdate(followId)
        } else {
            realm.executeTransaction {
                val followId = MemberFollowId().apply {
                    uid = id
                }
                realm.copyToRealmOrUpdate(followId)
            }
        }
        synchronized(this) {
            followIdVersion++
            if (!followIdList.contains(id))
                followIdList.add(id)
        }
    }

    fun deleteMemberFollowId(realm: Realm, id: String) {
        if (realm.isInTransaction) {
            realm.where(MemberFollowId::class.java).equalTo(MemberFollowId::uid.name, id).findAll().deleteAllFromRealm()
        } else {
            realm.executeTransaction {
                realm.where(MemberFollowId::class.java).equalTo(MemberFollowId::uid.name, id).findAll().deleteAllFromRealm()
            }
        }
        synchronized(this) {
            followIdVersion++
            followIdList.remove(id)
        }
    }

    /**
     * Detached copies are returned so the results stay usable after the Realm is closed, as
     * loadAllFollowId does.
     */
    internal fun fetchAllMemberFollowId(realm: Realm) = realm
            .where(MemberFollowId::class.java)
            .findAll()
            .run { realm.copyFromRealm(this) }

    /**
     * Answers from memory only, so it returns false until a load completes or a setter has run.
     */
    fun hasFollowed(id: String?): Boolean {
        if (id == null) {
            return false
        }
        return synchronized(this) { followIdList.contains(id) }
    }

}
