/*
 * One stored text translation; new pairs default to translating from zh into en.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmObject

open class MessageTranslationPair : RealmObject() {

    var updateTs: Long = 0

    var state: Int = 0

    var source: String = "zh"

    var target: String = "en"

    var content: String = ""
}
