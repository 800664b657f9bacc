/*
 * One reaction string with the users who gave it; init gives users an empty RealmList, so a new
 * object never holds null there.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmList
import io.realm.RealmObject

open class MessageReaction : RealmObject() {

    lateinit var reaction: String

    var users: RealmList<MessageReactionAuthor>

    init {
        users = RealmList<MessageReactionAuthor>()
    }

}
