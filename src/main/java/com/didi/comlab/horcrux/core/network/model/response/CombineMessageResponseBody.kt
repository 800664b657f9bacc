/*
 * Gson-mapped body of a combined message, naming the source and target vchannels, the sender uid,
 * timestamps and the bundled messages.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.annotations.SerializedName
import java.util.Date

class CombineMessageResponseBody {

    lateinit var id: String
    @SerializedName("target_vchannel_id")
    lateinit var targetVchannelId: String
    lateinit var uid: String
    @SerializedName("vchannel_id")
    lateinit var vchannelId: String
    @SerializedName("created_at")
    var createdAt: Date? = null
    @SerializedName("updated_at")
    var updatedAt: Date? = null
    /**
     * Stays an empty list when the key is absent.
     */
    var content: List<Message> = emptyList()
}
