/*
 * Looks up a user by id or vid in the current team's personal Realm. Returns null when there is no
 * current team context, no Realm, or no match.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.User

object UserService {
    fun getById(id: String): User? {
        val teamContext = TeamContext.current() ?: return null
        return teamContext.personalRealm()?.use { realm ->
            UserHelper.fetchById(realm, id)?.let {
                // copyFromRealm returns an unmanaged copy, so the caller can keep using it after
                // use closes the Realm.
                realm.copyFromRealm(it)
            }
        }
    }

    fun getByVId(vid: String): User? {
        val teamContext = TeamContext.current() ?: return null
        return teamContext.personalRealm()?.use { realm ->
            UserHelper.fetchByVid(realm, vid)?.let {
                realm.copyFromRealm(it)
            }
        }
    }
}
