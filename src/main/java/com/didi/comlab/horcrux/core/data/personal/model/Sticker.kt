/*
 * Stores one sticker in Realm with Gson key names spelled out, and derives placeholder and system
 * flags from the id and type fields.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Sticker: RealmObject() {

    @SerializedName("id")
    @PrimaryKey
    lateinit var id: String

    @SerializedName("name")
    var name: String? = null

    @SerializedName("sort")
    var sort: Long = 0

    @SerializedName("url")
    var url: String = ""

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("type")
    lateinit var type: String

    @SerializedName("pack")
    var pack: String? = null

    @SerializedName("preview_url")
    var previewUrl: String? = null

    val isPlaceHolder: Boolean
        get() = !this::id.isInitialized

    val isSystemSticker: Boolean
        get() = type == "system_sticker"

}
