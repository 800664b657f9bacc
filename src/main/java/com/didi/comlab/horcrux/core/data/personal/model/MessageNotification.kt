/*
 * Realm-stored notification content for a message: title, description, sender name and avatar, and
 * separate PC and app source URLs. All fields are nullable strings with snake_case JSON names.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class MessageNotification : RealmObject() {

    var title: String? = null

    var description: String? = null

    @SerializedName("sender_avatar")
    var senderAvatar: String? = null

    @SerializedName("sender_name")
    var senderName: String? = null

    @SerializedName("pc_content_source_url")
    var pcContentSourceUrl: String? = null

    @SerializedName("app_content_source_url")
    var appContentSourceUrl: String? = null

}
