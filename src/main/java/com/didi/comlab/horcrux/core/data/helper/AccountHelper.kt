/*
 * Reads and updates the account and account preference records in Realm and applies server
 * responses to them. Each write checks whether the realm is already in a transaction and writes
 * directly if so; otherwise it opens one with executeTransaction, because Realm does not allow
 * nested transactions. The network methods map responses through ResponseToResult, write into a
 * GlobalRealm instance that is closed afterwards, give TeamContext a detached copy, and send any
 * error to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.core.data.helper

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.global.model.Account
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.disposables.Disposable
import io.realm.Realm
import kotlin.io.use

object AccountHelper {

    /**
     * Returns false for a null account; otherwise it returns true only when some field was set.
     * Empty strings are skipped, so {"nickname": "", "banStatus": 0} sets only banStatus and
     * returns true, and values of the wrong type, such as an Int lastModified, are ignored.
     */
    fun updateAccount(account: Account?, data: Map<String, Any?>, realm: Realm?) : Boolean {
        account ?: return false
        var isUpdated = false
        // Applies every non-empty field from data and reports whether anything was set
        val realUpdate = {
            var updated = false
            (data["avatarUrl"] as? String)?.let {
                if (it.isNotEmpty()) {
                    updated = true
                    account.avatarUrl = it
                }
            }
            (data["nickname"] as? String)?.let {
                if (it.isNotEmpty()) {
                    updated = true
                    account.nickname = it
                }
            }
            (data["userFlag"] as? String)?.let {
                if (it.isNotEmpty()) {
                    updated = true
                    account.userFlag = it
                }
            }
            (data["fullname"] as? String)?.let {
                if (it.isNotEmpty()) {
                    updated = true
                    account.fullname = it
                }
            }
            (data["workStatus"] as? String)?.let {
                if (it.isNotEmpty()) {
                    updated = true
                    account.workStatus = it
                }
            }
            (data["banStatus"] as? Int)?.let {
                updated = true
                account.banStatus = it
            }
            (data["lastModified"] as? Long)?.let {
                updated = true
                account.lastModified = it
            }
            updated
        }
        // A null realm counts as closed, and then the fields are set with no transaction.
        if (realm?.isClosed ?: true) {
            isUpdated = realUpdate()
        } else {
            // Reuses the caller's open transaction instead of starting a nested one.
            if (realm?.isInTransaction ?: false) {
                isUpdated = realUpdate()
            } else {
                realm?.executeTransaction {isUpdated = realUpdate()}
            }
        }
        return isUpdated
    }

    fun fetchById(realm: Realm, id: String): Account? = realm.where(Account::class.java).equalTo("id", id).findFirst()

    fun fetchPreference(realm: Realm) : AccountPreference? = realm.where(AccountPreference::class.java).findFirst()

    /**
     * On success, saves the flag the server returns into the stored preference and into
     * teamContext.accountPreference; the returned Disposable lets the caller cancel the request.
     */
    fun updateTipFlag(teamContext: TeamContext, tipFlag: Int): Disposable? {
        return teamContext.accountApi().updateTipFlag(tipFlag)
                .map(ResponseToResult())
                .map{
                    val map = it as? Map<String, Any>
                    val bitFlag = map?.get("bit_flag")
                    // Turns bit_flag into a Long: "5" and 5 both become 5L, and another type or a
                    // missing key becomes 0L; a non-numeric string throws, which reaches the error
                    // handler.
                    val tipFlag = when(bitFlag) {
                        is String -> bitFlag.toLong()
                        is Int -> bitFlag.toLong()
                        is Long -> bitFlag
                        else -> 0L
                    }
                    GlobalRealm.get().use { realm ->
                        if (realm.isInTransaction) {
                            fetchPreference(realm)?.run {
                                this.tipFlag = tipFlag
                                // A detached copy is kept because the realm closes when use ends.
                                teamContext.accountPreference = realm.copyFromRealm(this)
                            }
                        } else {
                            realm.executeTransaction {
                                fetchPreference(realm)?.run {
                                    this.tipFlag = tipFlag
                                    teamContext.accountPreference = realm.copyFromRealm(this)
                                }
                            }
                        }
                    }
                    // Emits the raw bit_flag rather than the converted Long; subscribe ignores it.
                    bitFlag
                }.subscribe({}, { DIMExceptionHandler.handle(it)})
    }

    /**
     * Copies user.profile from the fetched user state into the account with this uid, then passes
     * a detached copy to teamContext.updateAccount.
     */
    @SuppressLint("CheckResult")
    fun updateUserStatus(teamContext: TeamContext, uid: String) {
        teamContext.accountApi().fetchAccountUserState()
                .map(ResponseToResult())
                .subscribe({
                    val realm = GlobalRealm.get()
                    // If there is no such account, the realm is closed here, because the use block
                    // below is never reached.
                    val account = fetchById(realm, uid) ?: return@subscribe realm.close()
                    val map = it as? Map<String, Any>
                    val user = map?.get("user") as? Map<String, Any>
                    realm.use {
                        if (realm.isInTransaction) {
                            // A missing user or profile sets userProfile to null.
                            account.userProfile = user?.get("profile") as? String
                            val model = realm.copyFromRealm(account)
                            teamContext.updateAccount(model)
                        } else {
                            realm.executeTransaction {
                                account.userProfile = user?.get("profile") as? String
                                val model = realm.copyFromRealm(account)
                                teamContext.updateAccount(model)
                            }
                        }
                    }
                }, { DIMExceptionHandler.handle(it)})
    }

}
