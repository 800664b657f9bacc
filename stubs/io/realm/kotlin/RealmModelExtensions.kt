// Stand-in for Realm Java's Kotlin extensions (io.realm.kotlin): the RealmModel members as
// extension functions, over the in-memory store of this stand-in.
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject

fun RealmModel.isValid(): Boolean = RealmObject.isValid(this)

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)

fun RealmModel.deleteFromRealm() = RealmObject.deleteFromRealm(this)
