/*
 * Realm-stored translation data for one message: voice transcript state, text and time, plus text
 * translations for each target language.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import io.realm.RealmList
import io.realm.RealmObject

open class MessageTranslation : RealmObject() {

    var voiceTranslationState: Int = 0

    var voiceTranslationContent: String? = null

    var voiceTranslationTime: Long = 0

    var textTranslatePairs: RealmList<MessageTranslationPair> = RealmList()

    /**
     * The first pair whose target matches wins; returns null if none matches.
     */
    fun getTranslatePair(target: String): MessageTranslationPair? {
        return textTranslatePairs.firstOrNull { pair ->
            pair.target == target
        }
    }

}
