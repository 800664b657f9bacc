/*
 * Stores a channel's announcement in Realm with channelId as the primary key, so each channel
 * keeps at most one; Gson fills it from the snake_case keys given.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Announcement : RealmObject() {

    @PrimaryKey
    @SerializedName("channel_id")
    lateinit var channelId: String

    @SerializedName("created_at")
    var createTs: String = ""

    @SerializedName("read_ts")
    var readTs: Long = 0

    @SerializedName("updated_ts")
    var updateTs: Long = 0

    var content: String? = null

    var sticky: Boolean = false

    var user: User? = null

    var uid: String? = null

}
