/*
 * Realm-persisted payload of a message, with one nullable field per content kind; Gson fills
 * fields from JSON, using the @SerializedName keys where they are given.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore

open class MessageContent : RealmObject() {

    @SerializedName("image")
    var image: BearyImage? = null
    var mentions: RealmList<MessageMention>? = null
    @SerializedName("voip")
    var voip: MessageVoip? = null
    var reply: MessageReply? = null
    var repost: MessageRepost? = null
    var file: BearyFile? = null
    var combined: MessageCombine? = null
    var card: MessageCard? = null
    var notification: MessageNotification? = null
    var news: MessageNews? = null
    var info: MessageInfo? = null
    var link: MessageLink? = null
    /**
     * Starts as an empty RealmList, unlike mentions, so it can be iterated without a null check.
     */
    var attachments: RealmList<Attachment> = RealmList()
    var interaction: Interaction? = null
    var metadata: MessageMetaData? = null
    var translation: MessageTranslation? = null

    @SerializedName("language")
    var language: MessageLanguage? = null
    @Ignore
    var author: User? = null
}
