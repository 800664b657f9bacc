/*
 * Realm-stored mute settings of a channel: ids allowed to speak, ids of muted members, and whether
 * the entire channel is muted.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

open class ChannelMute : RealmObject() {

    /**
     * A fresh random UUID per new instance gives each object a distinct primary key unless JSON
     * supplies an id.
     */
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()

    @SerializedName("speaker_ids")
    var whiteList: RealmList<String> = RealmList()

    @SerializedName("mute_member_ids")
    var blackList: RealmList<String> = RealmList()

    @SerializedName("entire")
    var entire: Boolean = false

}
