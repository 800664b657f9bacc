/*
 * Realm-stored set of channel mode flags read by Gson from snake_case JSON keys. Each flag starts
 * false, so an absent key leaves that mode off.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class ChannelMode : RealmObject {

    constructor()

    @SerializedName("delete_channel_hide")
    var deleteChannelHide: Boolean = false

    @SerializedName("deny_leave")
    var denyLeave: Boolean = false

    @SerializedName("owner_approval")
    var ownerApproval: Boolean = false

    @SerializedName("owner_manage_only")
    var ownerManageOnly: Boolean = false

    @SerializedName("owner_manage_only_hide")
    var ownerManageOnlyHide: Boolean = false

}
