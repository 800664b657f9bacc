/*
 * A Realm-stored account record that Gson also fills from JSON. It is keyed by id, links a nested
 * location and a list of department entries, and derives two mute flags from banStatus.
 */
package com.didi.comlab.horcrux.core.data.global.model

import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Account : RealmObject() {

    /**
     * This is the Realm primary key, so no two stored accounts can share an id.
     */
    @PrimaryKey
    lateinit var id: String
    lateinit var name: String
    var nickname: String? = null
    var fullname: String? = null
    var email: String? = null
    var tips: String? = null
    var empNum: String? = null
    var empStatus: Int = 0
    var empStatusDesc: String? = null
    var isManager: Boolean = false
    var location: Location? = null
    var departmentStatus: Int = 0
    var departmentInfo: RealmList<DepartmentInfo> = RealmList()
    var displayInfo: String? = null
    var mamagerMail: String? = null
    var job: String? = null
    var avatarUrl: String? = null
    @SerializedName("last_modified")
    var lastModified: Long = 0
    @SerializedName("user_flag")
    var userFlag: String? = null
    @SerializedName("profile")
    var userProfile: String? = null
    var banStatus: Int = 0
    @SerializedName("team_id")
    var teamId: Int = 0
    /**
     * RawJsonAdapter handles this field, so work_status is kept as a String rather than mapped to
     * a typed model.
     */
    @SerializedName("work_status")
    @JsonAdapter(RawJsonAdapter::class)
    var workStatus: String? = null

    /**
     * This getter has no backing field, so it is computed on each read and is not stored. It is
     * true only when banStatus equals 1.
     */
    val isMute: Boolean
        get() = banStatus == 1

    /**
     * Any banStatus above 1 counts as partial mute. For example, 2 gives isPartMute true and
     * isMute false, while 0 gives false for both.
     */
    val isPartMute: Boolean
        get() = banStatus > 1

}
