/*
 * Realm-stored channel permission holding an optional mute setting, keyed by a random UUID per new
 * instance.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

open class ChannelPermission : RealmObject() {

    @PrimaryKey
    var id: String = UUID.randomUUID().toString()

    var mute: ChannelMute? = null
}
