/*
 * Gson-mapped do-not-disturb state: an enabled flag and a ban status, plus optional nested online
 * and work statuses that stay null when the response omits them.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

class DNDResponse {
    class WorkStatus(
        var status: String,
        var text: String,
        var desc: String,
        @SerializedName("mute_call")
        var muteCall: Int = 0
    ) {
        /**
         * These are not constructor parameters, so they are filled only from JSON or by later
         * assignment.
         */
        var emoji = ""
        var mode = ""
    }

    class OnlineStatus(
        @SerializedName("online_status")
        var status: Int = 0,
        @SerializedName("online_status_desc")
        var desc: String?
    )

    var enabled: Boolean = false
    @SerializedName("ban_status")
    var banStatus: Int = 0

    @SerializedName("online")
    var onlineStatus: OnlineStatus? = null
    @SerializedName("work_status")
    var workStatus: WorkStatus? = null
}
