/*
 * Records the progress of text translation and voice conversion on a stored message by rewriting
 * the message's JSON content inside a Realm transaction. Each public method builds a block that
 * looks the message up by key, decodes its content with MessageContentModel.obtain, changes the
 * translation section and writes it back with MessageContentModel.toJson. provideTransaction then
 * runs that block. Only the two start methods create a translation section or entry. The later
 * state changes for a target or for the voice conversion do nothing when the matching entry is
 * absent, so a start call must come first.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.network.model.response.MessageTranslationResponse
import io.realm.Realm
import java.util.UUID

object MessageTranslationHelper {

    /**
     * Marks the translation for target as TRANSLATING, creating the translation section and a pair
     * for that target when either is missing, and passes onSuccess on to provideTransaction.
     */
    fun updateTranslationStartState(
            realm: Realm?, messageKey: String, target: String, onSuccess: (() -> Unit)? = null) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also {
                    val temp = MessageContentModel.obtain(it)
                    // A message with no translation yet gets a fresh model here, which is attached
                    // to the content by the assignment below.
                    var translation = temp.translation ?: MessageTranslationModel()
                    val textTranslatePair = translation.getTextTranslatePair(target)
                    // A pair is created only when none exists, so repeated start calls for the
                    // same target reuse one entry instead of adding another.
                    if (textTranslatePair == null) {
                        (MessageTranslationModel.MessageTextTranslationPairModel())
                            .apply {
                                state = MessageTranslationModel.TRANSLATING
                                this.target = target
                                updateTs = System.currentTimeMillis()
                            }.also {
                                translation.textTranslatePairs.add(it)
                            }
                    } else {
                        textTranslatePair.apply {
                            state = MessageTranslationModel.TRANSLATING
                            updateTs = System.currentTimeMillis()
                        }
                    }
                    temp.translation = translation
                    // Serializes the whole content model, including the updated translation, back
                    // into the message inside the transaction.
                    it.content = MessageContentModel.toJson(temp)
                }
            }
        }
        provideTransaction(realm, function, onSuccess)
    }

    /**
     * Stores a finished translation from the response. The pair is looked up by response.target,
     * so a response for a target that never had a start call is dropped.
     */
    fun updateTranslationSucceedState(
            realm: Realm?, messageKey: String, response: MessageTranslationResponse) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also { translation ->
                        var textTranslatePair = translation.getTextTranslatePair(response.target)
                        textTranslatePair?.also {
                            it.updateTs = System.currentTimeMillis()
                            it.state = MessageTranslationModel.SUCCEED
                            it.source = response.source
                            it.target = response.target
                            it.content = response.translation
                            // Adds the pair only when the list does not already hold it, so no
                            // target appears twice.
                            if (!translation.textTranslatePairs.contains(it)) {
                                translation.textTranslatePairs.add(it)
                            }
                            // Content is rewritten only when a pair was found; otherwise the
                            // message stays as it was.
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Sets an existing pair for target to FAILED. Without a prior start call there is no pair, and
     * nothing changes.
     */
    fun updateTranslationFailedState(
            realm: Realm?, messageKey: String, target: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also {
                        var textTranslatePair = it.getTextTranslatePair(target)
                        textTranslatePair?.also {
                            it.state = MessageTranslationModel.FAILED
                            it.updateTs = System.currentTimeMillis()
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Sets the pair to HIDE without clearing its source or content, so resetTranslationHideState
     * can later show it again.
     */
    fun updateTranslationHideState(
            realm: Realm?, messageKey: String, target: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also {
                        var textTranslatePair = it.getTextTranslatePair(target)
                        textTranslatePair?.also {
                            it.state = MessageTranslationModel.HIDE
                            it.updateTs = System.currentTimeMillis()
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Undoes a hide by setting the state to SUCCEED. It does not check the previous state, so a
     * pair that was TRANSLATING or FAILED also ends up as SUCCEED.
     */
    fun resetTranslationHideState(
            realm: Realm?, messageKey: String, target: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also {
                        var textTranslatePair = it.getTextTranslatePair(target)
                        textTranslatePair?.also {
                            it.state = MessageTranslationModel.SUCCEED
                            it.updateTs = System.currentTimeMillis()
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Marks the voice conversion as TRANSLATING and handles three cases: no translation section, a
     * section without a voice conversion, or an existing conversion whose state is reset.
     */
    fun updateConversionStartState(
            realm: Realm?, messageKey: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also {
                    val temp = MessageContentModel.obtain(it)
                    var translation = temp.translation
                    val voiceConversion = translation?.voiceConversion
                    if (translation == null) {
                        // Only this branch passes a random UUID string as the first constructor
                        // argument; the branch for an existing translation uses the constructor's
                        // defaults for everything but state.
                        val voiceConversionModel =
                                MessageTranslationModel.MessageVoiceConversionModel(
                                        UUID.randomUUID().toString(), state = MessageTranslationModel.TRANSLATING)
                        translation = MessageTranslationModel(voiceConversionModel)
                    } else if (voiceConversion == null) {
                        translation.voiceConversion = MessageTranslationModel
                                .MessageVoiceConversionModel(state = MessageTranslationModel.TRANSLATING)
                    } else {
                        voiceConversion.state = MessageTranslationModel.TRANSLATING
                    }
                    temp.translation = translation
                    it.content = MessageContentModel.toJson(temp)
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Needs a conversion created by updateConversionStartState; otherwise result is discarded.
     */
    fun updateConversionSucceedState(
            realm: Realm?, messageKey: String, result: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also {
                        var voiceConversion = it.voiceConversion
                        voiceConversion?.also {
                            // The result, the state and the timestamp are written together in the
                            // same transaction.
                            it.state = MessageTranslationModel.SUCCEED
                            it.content = result
                            it.updateTs = System.currentTimeMillis()
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    /**
     * Sets an existing voice conversion to FAILED. Unlike the other state changes, it leaves
     * updateTs as it was.
     */
    fun updateConversionFailedState(
            realm: Realm?, messageKey: String) {
        val function: (Realm) -> Unit = { r ->
            r.run {
                MessageHelper.fetchByKey(r, messageKey)?.also { message ->
                    val temp = MessageContentModel.obtain(message)
                    temp.translation?.also {
                        var voiceConversion = it.voiceConversion
                        voiceConversion?.also {
                            it.state = MessageTranslationModel.FAILED
                            message.content = MessageContentModel.toJson(temp)
                        }
                    }
                }
            }
        }
        provideTransaction(realm, function)
    }

    // Runs the block in the given realm, or in the current team's personal realm when none is given.
    private fun provideTransaction(
            realm: Realm?, function: (Realm) -> Unit, onSuccess: (() -> Unit)? = null) {
        // With a realm from the caller, the block runs in that realm's transaction, and the realm
        // is not closed here.
        realm?.run {
            executeTransaction(Realm.Transaction { function(realm) })
        } ?: run {
            // use closes the personal realm after the transaction. When there is no current team,
            // or it yields no realm, the block is skipped.
            TeamContext.current()?.personalRealm()?.use { pRealm ->
                pRealm.executeTransaction(Realm.Transaction { function(pRealm) })
            }
        }
        // onSuccess runs after either branch, even when the block was skipped, but it is not
        // reached if executeTransaction throws.
        onSuccess?.also { it() }
    }

}
