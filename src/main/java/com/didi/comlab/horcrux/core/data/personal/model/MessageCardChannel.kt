/*
 * Realm object describing the channel shown on a message card.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MessageCardChannel : RealmObject() {

    /**
     * lateinit: reading id or name before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var id: String

    lateinit var name: String

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    /**
     * Stays 0 when the JSON omits member_count.
     */
    @SerializedName("member_count")
    var memberCount: Int = 0

    var token: String? = null

}
