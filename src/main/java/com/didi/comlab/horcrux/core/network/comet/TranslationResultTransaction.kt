/*
 * Records the result of a translation request on one text pair and re-serializes the message
 * content. The pair is changed in place, so it must be the object held inside content for the
 * change to reach the message.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

internal class TranslationResultTransaction(
    private val code: Int,
    private val innerData: Map<String, Any?>,
    private val translationPair: MessageTranslationModel.MessageTextTranslationPairModel,
    private val message: Message,
    private val content: MessageContentModel
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        // On code 0 the map must hold String values for source, target and translation; a missing
        // key or other type throws on the cast.
        if (code == 0) {
            val source = innerData["source"] as String
            val target = innerData["target"] as String
            val translation = innerData["translation"] as String

            // Equal source and target values mark the pair FAILED, even though all three fields
            // below are still filled in.
            translationPair.state = (if (source != target) MessageTranslationModel.SUCCEED else MessageTranslationModel.FAILED)
            translationPair.source = source
            translationPair.target = target
            translationPair.content = translation
        } else {
            translationPair.state = MessageTranslationModel.FAILED
        }
        // Set in both branches, so failed attempts are timestamped too.
        translationPair.updateTs = System.currentTimeMillis()
        // Serialized after the pair is updated so the new state is what gets stored.
        message.content = GsonSingleton.toJson(content)
    }
}
