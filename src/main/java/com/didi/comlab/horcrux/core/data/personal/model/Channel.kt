/*
 * Realm model for a channel, filled from JSON through Gson and exposed through VChannel. Several
 * nested fields are kept as single strings through RawJsonAdapter, and snake_case server keys are
 * mapped with SerializedName.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Channel : RealmObject(), VChannel {
    /**
     * Because id is lateinit, reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    @PrimaryKey
    override lateinit var id: String

    @SerializedName("vchannel_id")
    override var vchannelId: String = ""

    @SerializedName("avatar_url")
    override var avatarUrl: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var attributes: String? = null

    @SerializedName("is_private")
    var channelPrivate: Boolean = false

    var name: String? = null

    // The shown name always comes from the channel name; the stored value is only written.
    override var displayName: String? = null
        get() = name

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("robot_count")
    var robotCount: Int = 0

    @SerializedName("owner_manage_only")
    var ownerManageOnly: Boolean = false

    var url: String? = null
    var token: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var admin: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var channelAdmins: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var announcement: String? = null
    /**
     * This field has no SerializedName, so its JSON key follows the Gson naming policy rather than
     * a fixed snake_case name, and the same holds for needUpdate and appsCount.
     */
    var latestMessageTs: Long = 0

    @JsonAdapter(RawJsonAdapter::class)
    var permission: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var mode: String? = null

    @SerializedName("is_member")
    var memberIn: Boolean = false

    var needUpdate: Boolean = false

    var appsCount: Int = 0
}
