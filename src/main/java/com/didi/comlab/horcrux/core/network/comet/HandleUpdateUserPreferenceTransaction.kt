/*
 * Realm transaction that inserts the given AccountPreference, or updates the stored one with the
 * same primary key, through the constructor's realm.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import io.realm.Realm

class HandleUpdateUserPreferenceTransaction(private val realm: Realm,
                                            private val accountPreferenceModel: AccountPreference) : Realm.Transaction {
    override fun execute(realm: Realm) {
        this.realm.copyToRealmOrUpdate(accountPreferenceModel)
    }
}
