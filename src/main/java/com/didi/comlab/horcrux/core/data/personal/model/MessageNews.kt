/*
 * Realm-stored news card for a message, with Gson mapping snake_case keys such as sender_avatar
 * onto the fields. It keeps separate PC and app source URLs, and every field is a nullable string
 * that defaults to null.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageNews : RealmObject() {

    var thumbnail: String? = null

    var title: String? = null

    @SerializedName("sender_avatar")
    var senderAvatar: String? = null

    @SerializedName("sender_name")
    var senderName: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("pc_content_source_url")
    var pcContentSourceUrl: String? = null

    @SerializedName("app_content_source_url")
    var appContentSourceUrl: String? = null

}
