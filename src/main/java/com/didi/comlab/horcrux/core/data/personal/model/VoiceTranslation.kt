/*
 * Realm-stored voice translation result with an in-progress flag and a time.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class VoiceTranslation : RealmObject() {

    var translating: Boolean = false

    var translateContent: String? = null

    var translateTime: Long = 0

}
