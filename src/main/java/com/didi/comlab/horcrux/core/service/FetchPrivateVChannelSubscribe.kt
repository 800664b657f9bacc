/*
 * Looks up the user by name in the personal Realm and emits one pair holding that user's vchannel
 * id, which is null when the user or the id is absent.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FetchPrivateVChannelSubscribe internal constructor(
        private val teamContext: TeamContext,
        private val name: String) : ObservableOnSubscribe<Pair<String, String?>> {

    override fun subscribe(emitter: ObservableEmitter<Pair<String, String?>>) {
        val vc = teamContext.personalRealm().use { realm -> UserHelper.fetchByName(realm, name)?.vchannelId }
        // The first item is a fixed label; CreatePrivateFunction reads only the second.
        emitter.onNext("vchannelId" to vc)
        emitter.onComplete()
    }
}
