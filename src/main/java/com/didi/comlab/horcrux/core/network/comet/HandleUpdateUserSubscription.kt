/*
 * Observable source that turns a user update map into account fields, applies them through the
 * current TeamContext and posts change events. It completes on success and errors when the account
 * update fails. Fields are read leniently: wrong types become null, and the ban status accepts Int
 * or Double. eventMap collects only a non-empty avatar URL for the final user event.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.event.model.HorcruxUserEvent
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class HandleUpdateUserSubscription(
        private val data: Map<String, Any?>,
        private val uid: String,
        private val teamContext: TeamContext
) : ObservableOnSubscribe<String> {
    override fun subscribe(e: ObservableEmitter<String>) {
        val eventMap = mutableMapOf<String, Any?>()
        val accountMap = HashMap<String, Any?>()
        accountMap["avatarUrl"] = (data["avatar_url"] as? String)?.let {
            // An empty avatar URL is stored as null and is not added to the event map.
            val avatarUrl = if (it.isNotEmpty()) it else null
            avatarUrl?.let {
                eventMap["key_avatar"] = avatarUrl
            }
            avatarUrl
        }
        accountMap["nickname"] = data["nickname"] as? String
        // Set first from an Int; the block below replaces it with a Double converted to Int, so
        // 2.0 becomes 2, and it stays null when the value is neither type.
        accountMap["banStatus"] = data["user_ban_status"] as? Int
        val userBanStatus: Int? = (data["user_ban_status"] as? Int)
        if (userBanStatus != null) {
            accountMap["banStatus"] = userBanStatus
        } else {
            (data["user_ban_status"] as? Double)?.let {
                accountMap["banStatus"] = it.toInt()
            }
        }
        accountMap["userFlag"] = data["user_flag"] as? String
        accountMap["fullname"] = data["fullname"] as? String
        accountMap["workStatus"] = (data["work_status"] as? Map<*, *>)?.let {
            // The work status event is posted as soon as serialisation succeeds, before the
            // account update and whatever its result.
            GsonSingleton.toJson(it)?.let { workStatus ->
                HorcruxEventBus.post("ACCOUNT_WORK_STATUS_CHANGE", workStatus)
                workStatus
            }
        }
        accountMap["lastModified"] = GsonSingleton.safeToLong(data["last_modified"])
        // Uses TeamContext.current() rather than the teamContext field, and a null context counts
        // as failure.
        val result = TeamContext.current()?.updateAccount(uid, accountMap) ?: false
        // A ban status above 1, whether parsed as an Int or a Double, triggers the status refresh.
        val storedBanStatus = accountMap["banStatus"] as? Int
        if (storedBanStatus != null && storedBanStatus > 1) {
            AccountHelper.updateUserStatus(teamContext, uid)
        }
        if (result) {
            HorcruxEventBus.post("EVENT_UPDATE_USER_BAN_STATUS")
            HorcruxEventBus.post("ACCOUNT_NICKNAME_CHANGE", teamContext.self.nickname)
            HorcruxEventBus.postEvent(HorcruxUserEvent(eventMap))
            e.onComplete()
        } else {
            e.onError(RuntimeException("Cannot found account with id[$uid] in GlobalRealm"))
        }
    }
}
