/*
 * Realm row holding only a user uid, unique as primary key.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PropertyName")
open class MemberFollowId : RealmObject() {

    @PrimaryKey
    lateinit var uid: String
}
