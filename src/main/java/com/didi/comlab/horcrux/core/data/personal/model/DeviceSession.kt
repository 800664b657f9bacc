/*
 * Gson-mapped record of one device login session. Every field is a String that starts empty, so a
 * JSON key that is missing leaves empty text, and timestamps stay as unparsed strings.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName

class DeviceSession {
    @SerializedName("id")
    var id = ""

    @SerializedName("ip")
    var ip = ""

    @SerializedName("access_token_id")
    var accessTokenId = ""

    @SerializedName("uid")
    var uid = ""

    @SerializedName("user_agent")
    var userAgent = ""

    @SerializedName("updated_at")
    var updatedAt = ""

    @SerializedName("last_activity_time")
    var lastActivityTime = ""

    @SerializedName("team_id")
    var teamId = ""

    @SerializedName("created_at")
    var createdAt = ""

    @SerializedName("platform")
    var platform = ""
}
