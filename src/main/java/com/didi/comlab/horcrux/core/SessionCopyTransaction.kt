/*
 * A Realm transaction that copies or updates one Session, writing through the Realm given at
 * construction instead of the one passed to execute.
 */
package com.didi.comlab.horcrux.core

import com.didi.comlab.horcrux.core.data.global.model.Session

import io.realm.Realm

class SessionCopyTransaction(private val realm: Realm, private val session: Session) : Realm.Transaction {

    override fun execute(transactionRealm: Realm) {
        realm.copyToRealmOrUpdate(session)
    }

}
