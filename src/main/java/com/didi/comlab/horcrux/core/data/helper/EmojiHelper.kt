/*
 * Queries Emoji records in a Realm: all of them, or the first whose name field equals the given
 * name, with null when none match.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.Emoji
import io.realm.Realm
import io.realm.RealmResults

object EmojiHelper {
    fun findAllEmojis(realm: Realm): RealmResults<Emoji> = realm.where(Emoji::class.java).findAll()

    fun findEmojiByName(realm: Realm, name: String): Emoji? =
            realm.where(Emoji::class.java).equalTo("name", name).findFirst()

    fun setNewEmojis(realm: Realm, data: List<Emoji>) {
    }
}
