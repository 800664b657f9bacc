/*
 * Looks up the first stored MessageRewrite whose key matches, returning null when the realm is
 * null.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite
import io.realm.Realm

object MessageRewriteHelper {
    fun fetchRewriteByKey(realm: Realm?, key: String) = realm?.run {
        where(MessageRewrite::class.java).equalTo(MessageRewrite::key.name, key).findFirst()
    }
}
