/*
 * Decides, from the locally stored channel, whether adding members must go through an approval
 * request. It reads the channel by id from the personal Realm and combines its owner-approval mode
 * with whether the admin differs from the current user. It then emits that single boolean, or a
 * DIMException error when the channel is missing.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.exception.DIMException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AddMembersSubscribe internal constructor(
        private val teamContext: TeamContext,
        private val id: String) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // use closes the Realm before anything is emitted, so only the plain boolean leaves the
        // block.
        val result = teamContext.personalRealm().use {
            val channel = ChannelHelper.fetchByVid(it, id)
            channel?.let {
                // A request is needed when the owner must approve and the current user is not the admin
                val ownerApproval = ChannelModeModel.parse(channel)?.ownerApproval ?: false
                // With no mode data ownerApproval is false, so the result is false; with approval
                // on and no admin data, a null admin id compares unequal to a non-null selfUid,
                // giving true.
                ownerApproval and (ChannelAdminModel.parse(channel)?.id != teamContext.selfUid)
            }
        }
        if (result == null) {
            emitter.onError(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "Cannot find Channel[$id]"))
        } else {
            emitter.onNext(result)
            emitter.onComplete()
        }
    }
}
