/*
 * Merges a freshly received Session into the stored one with the same subdomain. The stored
 * subdomain is kept. The stored account is reused when the new session has none; when both have
 * one, avatarUrl, nickname and fullname are passed to AccountHelper.updateAccount for the stored
 * account. The write joins an open transaction or starts one. A debug line records only whether
 * the access token or tcp key differ.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.global.model.Account
import com.didi.comlab.horcrux.core.data.global.model.Session
import com.didi.comlab.horcrux.core.log.Herodotus
import io.realm.Realm

object SessionHelper {

    fun fetchBySubdomain(realm: Realm, subdomain: String): Session? {
        return realm.where(Session::class.java).equalTo("subdomain", subdomain).findFirst()
    }

    /**
     * With no stored session, nothing is written and newSession is returned as given. In either
     * case the caller gets newSession itself, not the managed copy.
     */
    fun updateSessionInRealm(realm: Realm, subdomain: String, newSession: Session): Session {
        val session = fetchBySubdomain(realm, subdomain)
        if (session != null) {
            newSession.subdomain = session.subdomain
            if (newSession.account == null) {
                newSession.account = session.account
            } else {
                checkAccount(session.account, newSession.account)
            }
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(newSession)
            } else {
                realm.executeTransaction { realm.copyToRealmOrUpdate(newSession) }
            }
            Herodotus.d("Session updated: [accessToken changed: ${session.oauth?.accessToken != newSession.oauth?.accessToken}][tcp key changed: ${session.tcp?.key != newSession.tcp?.key}]")
        }
        return newSession
    }

    /**
     * If either account is null, only a warning is logged and nothing is updated. A false result
     * from updateAccount is only logged.
     */
    private fun checkAccount(oldAccount: Account?, newAccount: Account?) {
        if (oldAccount != null && newAccount != null) {
            if (!AccountHelper.updateAccount(
                    oldAccount, mapOf(
                        "avatarUrl" to newAccount.avatarUrl,
                        "nickname" to newAccount.nickname,
                        "fullname" to newAccount.fullname
                    ), null
                )
            ) {
                Herodotus.d("No need update account")
            }
        } else {
            Herodotus.w("Check Account with null value: old[$oldAccount], new[$newAccount]")
        }
    }
}
