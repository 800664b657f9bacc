/*
 * Groups the shapes of sync responses parsed from JSON: a conversation entry with its optional
 * channel, user or robot, a paged pre-init list with a total count, a full init list, and the
 * account's own state. PreInitResponse and InitResponse both carry VChannelResponse items, so one
 * entry shape serves both.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.json.UserDndModel
import com.didi.comlab.horcrux.core.data.json.UserPermissionModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.data.personal.model.Robot
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.google.gson.annotations.SerializedName

object SyncApiResponseBody {
    /**
     * Only conversation is non-null and is filled from the vchannel key, while channel, user and
     * robot may each be absent.
     */
    data class VChannelResponse(
            val channel: Channel?,
            val user: User?,
            val robot: Robot?,
            @SerializedName("vchannel")
            val conversation: Conversation
    )

    data class PreInitResponse(
            @SerializedName("total_count")
            val totalCount: Int,
            val items: List<VChannelResponse>
    )

    data class InitResponse(
            val items: List<VChannelResponse>
    )

    data class MineResponse(
            val follows: List<String>,
            @SerializedName("user_sessions")
            val userSessions: List<DeviceSession>,
            val preference: AccountPreference,
            val dnd: UserDndModel,
            @SerializedName("init_perm")
            val initPerm: UserPermissionModel?
    )
}
