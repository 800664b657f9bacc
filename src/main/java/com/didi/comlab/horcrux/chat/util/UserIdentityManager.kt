/*
 * Resolves a badge by its type string from a set loaded lazily, once, from GlobalPreference JSON,
 * or from a built-in default set when none is stored. register and unregister edit that set in
 * place. They do nothing until getUserIdentity has loaded it.
 */
package com.didi.comlab.horcrux.chat.util

import com.google.gson.reflect.TypeToken
import com.didi.comlab.horcrux.core.preference.GlobalPreference
import com.didi.comlab.horcrux.core.util.GsonSingleton

object UserIdentityManager {

    /**
     * Because UserIdentity equality uses type alone, each entry here needs a distinct type to be
     * kept.
     */
    private val mDefaultUserIdentityConfigs: HashSet<UserIdentity> = object : HashSet<UserIdentity>() {
        init {
            add(UserIdentity("6", "服务经理", "#F7EDE8", "#EB6F36"))
            add(UserIdentity("8", "精英队长", "#F7E8E8", "#FF5A54"))
            add(UserIdentity("10", "司服伙伴", "#EDF0F7", "#407BF2"))
            add(UserIdentity("12", "杰出队长", "#F7E8E8", "#FF5A54"))
            add(UserIdentity("14", "队长", "#F7E8E8", "#FF5A54"))
            add(UserIdentity("16", "新手导师", "#F7E8E8", "#FF5A54"))
        }
    }

    private var userIdentityConfigs: HashSet<UserIdentity>? = null

    fun getUserIdentity(identity: String?): UserIdentity? {
        identity ?: return null
        // Loading happens once, so later preference changes are not picked up. When the defaults
        // are used, later register and unregister calls change the default set itself.
        if (userIdentityConfigs == null) {
            val identityConfigJson = GlobalPreference.get().getUserIdentityConfigs()
            userIdentityConfigs = if (identityConfigJson == null) {
                mDefaultUserIdentityConfigs
            } else {
                GsonSingleton.get().fromJson<HashSet<UserIdentity>>(
                    identityConfigJson, object : TypeToken<HashSet<UserIdentity>>() {}.type
                )
            }
        }
        return userIdentityConfigs?.firstOrNull { it.type == identity }
    }

    @JvmStatic
    fun register(type: String, title: String, bgColor: String, textColor: String) {
        // Because the set compares by type, registering a type that is already present is ignored
        // and does not replace its title or colors.
        userIdentityConfigs?.add(UserIdentity(type, title, bgColor, textColor))
    }

    @JvmStatic
    fun unregister(type: String) {
        userIdentityConfigs?.removeAll { it.type == type }
    }
}
