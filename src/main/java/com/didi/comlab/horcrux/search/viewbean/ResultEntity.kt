/*
 * Mirrors the search response, with one typed Data bucket per category holding its items, total
 * count and loosen flag, while all carries mixed HomeData sections whose items stay a raw
 * JsonArray tagged by their type string.
 */
package com.didi.comlab.horcrux.search.viewbean

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

class ResultEntity {

    var all: AllResult? = null
    var messages: Data<ChatRecordMessage>? = null
    var vchannels: Data<ChatRecord>? = null
    var accounts: Data<Assistant>? = null
    var robots: Data<String>? = null
    var users: Data<User>? = null
    var channels: Data<Group>? = null
    var publicgroups: Data<Group>? = null
    var tools: Data<Tools>? = null
    @SerializedName("official_accounts")
    var officialAccounts: Data<OfficialAccount>? = null

    class Data<T> {
        var type = ""
        /**
         * Stays null when the response lacks this key.
         */
        var items: List<T>? = null
        var loosen: Boolean = false
        var total: Int = 0
    }

    class AllResult {
        var results: List<HomeData>? = null
    }

    class HomeData {
        var type = ""
        var items: JsonArray? = null
        var loosen: Boolean = false
        var total: Int = 0
    }
}
