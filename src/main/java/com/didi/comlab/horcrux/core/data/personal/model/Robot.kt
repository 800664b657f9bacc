/*
 * Stores a robot account in Realm that acts as both a user and a channel through the IUser and
 * VChannel interfaces. Gson maps the JSON keys avatar_url and last_modified onto their fields; the
 * other fields use their own names.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Robot: RealmObject(), IUser, VChannel {

    @PrimaryKey
    override lateinit var id: String

    override var name: String = ""

    override var type: String = "robot"

    override var vchannelId: String = ""

    var author: String = ""

    var robotType: String? = null

    override var fullname: String? = null

    override var nickname: String? = null

    override var displayName: String? = null
        get() {
            if (!fullname.isNullOrEmpty()) {
                return fullname
            } else if (!nickname.isNullOrEmpty()) {
                return nickname
            } else if (name.isNotEmpty()) {
                return name
            }
            return "default"
        }

    @SerializedName("avatar_url")
    override var avatarUrl: String? = null

    @SerializedName("last_modified")
    override var lastModified: Long = 0

    var token: String? = null

    var inactive: Boolean = false

}
