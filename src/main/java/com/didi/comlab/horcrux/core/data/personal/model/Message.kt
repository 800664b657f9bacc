/*
 * Realm-persisted chat message that Gson fills from server JSON under snake_case names. Several
 * JSON-valued fields go through RawJsonAdapter into plain String columns, and some flags exist
 * only on the client side. Stored text is returned filtered on every read.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.didi.comlab.horcrux.core.util.filterIllegalCharacter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

@Suppress("PropertyName")
open class Message : RealmObject() {

    /**
     * This is a lateinit primary key with no SerializedName, so it must be set in code or taken
     * from a JSON field named uniqueId before the object is read or stored.
     */
    @PrimaryKey
    lateinit var uniqueId: String

    /**
     * Starts at Long.MAX_VALUE, so an unset sequence sorts after every real one in ascending
     * order.
     */
    @SerializedName("vchannel_seq")
    var seq: Long = Long.MAX_VALUE

    lateinit var key: String

    @SerializedName("vchannel_id")
    lateinit var vchannelId: String
    var uid: String? = null

    @SerializedName("robot_id")
    var robotId: String? = null

    @SerializedName("pin_id")
    var pinId: String? = null

    @SerializedName("star_id")
    var starId: String? = null
    var created: Date? = null
    var updated: Date? = null

    @SerializedName("created_ts")
    var createdTs: Long = 0

    @SerializedName("is_channel")
    var isChannel: Boolean = false

    @SerializedName("resource_key")
    var resourceKey: String? = null

    var subtype: String? = null

    // Stored text is kept raw; illegal characters are stripped on read
    var text: String? = null
        get() = field?.filterIllegalCharacter()

    /**
     * content, reactions, receipts and mustReply all go through RawJsonAdapter and are kept as
     * String columns.
     */
    @JsonAdapter(RawJsonAdapter::class)
    var content: String? = null

    /**
     * Has no SerializedName and defaults to false.
     */
    var needUpdate: Boolean = false

    var reactionsNeedUpdate: Boolean = false

    @JsonAdapter(RawJsonAdapter::class)
    var reactions: String? = null

    @JsonAdapter(RawJsonAdapter::class)
    var receipts: String? = null

    @SerializedName("owner_confirm")
    var ownerConfirm: Int = 0

    @SerializedName("visitor_confirm")
    var visitorConfirm: Int = 0

    var state: Int = 0

    @JsonAdapter(RawJsonAdapter::class)
    @SerializedName("must_reply")
    var mustReply: String? = null

    /**
     * The confirm state that the server pushes for a message that must be confirmed.
     */
    var confirmState: String? = null

    /**
     * Defaults to "PUT_OK" until JSON or code sets another status.
     */
    @SerializedName("put_message_status")
    var putMessageStatus: String? = "PUT_OK"
}
