/*
 * Gson model of an application whose only mapped part is an optional bot user.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Application {
    @SerializedName("bot_user")
    var botUser: BotUser? = null

    class BotUser {
        @SerializedName("id")
        var id: String = ""
        @SerializedName("name")
        var name: String = ""
        @SerializedName("avatar_url")
        var avatarUrl: String = ""
        @SerializedName("robot_type")
        var robotType: String = ""
        @SerializedName("robot_tag")
        var robotTag: String = ""
        /**
         * The JSON key pingyin fills the pinyin list.
         */
        @SerializedName("pingyin")
        var pinyin: List<String> = ArrayList()

    }
}
