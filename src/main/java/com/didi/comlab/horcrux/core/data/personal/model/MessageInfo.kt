/*
 * Realm record for informational text that stores the transformed text, users and channels as
 * strings.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class MessageInfo: RealmObject() {
    var text: TextInternational? = null
    var transformedText: String? = null
    var transformedUsers: String? = null
    var transformedChannels: String? = null
    @Ignore
    var users: Map<String, User>? = null
    @Ignore
    var channels: Map<String, Channel>? = null
}
