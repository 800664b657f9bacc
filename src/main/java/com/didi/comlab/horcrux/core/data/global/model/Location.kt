/*
 * A Realm object holding an account's optional country and city.
 */
package com.didi.comlab.horcrux.core.data.global.model

import io.realm.RealmObject

open class Location : RealmObject() {

    var country: String? = null

    var city: String? = null
}
