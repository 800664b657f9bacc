/*
 * Realm-stored location with nullable country and city, both null by default.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class MemberLocation : RealmObject() {
    var country: String?= null
    var city: String?= null
}
