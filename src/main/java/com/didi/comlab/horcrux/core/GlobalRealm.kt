/*
 * Short accessor delegating to RealmFactory for the global Realm instance.
 */
package com.didi.comlab.horcrux.core

import com.didi.comlab.horcrux.core.data.RealmFactory

import io.realm.Realm

object GlobalRealm {
    fun get(): Realm = RealmFactory.getGlobalRealmInstance()
}
