/*
 * Realm record naming a link source, with an optional icon string.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class MessageLinkSource: RealmObject() {
    var name: String? = null
    var icon: String? = null
}
