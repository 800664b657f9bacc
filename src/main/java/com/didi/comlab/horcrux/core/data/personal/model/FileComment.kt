/*
 * Realm-stored record of a comment on a file, mapped from JSON by Gson through each field's
 * serialized name; id is the primary key, so every stored comment needs a distinct id.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class FileComment : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    lateinit var id: String

    @SerializedName("created")
    var created: Date? = null

    /**
     * Creation time kept as a Long alongside the Date; stays 0 when the JSON omits created_ts.
     */
    @SerializedName("created_ts")
    var createdTs: Long = 0

    @SerializedName("updated")
    var updated: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("team_id")
    var teamId: String? = null

    @SerializedName("file_id")
    var fileId: String? = null

}
