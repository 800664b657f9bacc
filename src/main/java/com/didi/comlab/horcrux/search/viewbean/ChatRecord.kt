/*
 * Models one chat in chat search results, read from JSON by Gson: its matched messages, a single
 * message, and the chat's display names and avatar.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.annotations.SerializedName

class ChatRecord : Entity() {
    @SerializedName("match_count")
    var matchCount: Int = 0 //单聊/群聊命中的消息数量
    var type: String = ""
    @SerializedName("matched_messages")
    var matchMessages: List<ChatRecordMessage>? = null//消息列表
    var message: ChatRecordMessage? = null

    @SerializedName("avatar_url")
    var avatarUrl: String = "" //头像URL
    var name: String = "" //名字
    @SerializedName("fullname")
    var fullName: String = ""
    var nickname: String = "" //昵称
    @SerializedName("vchannel_id")
    var vchannelId: String = ""

}
