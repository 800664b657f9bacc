package com.didi.comlab.horcrux.core.data.extension

import android.content.Context

import com.didi.comlab.horcrux.core.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.LanguagePackHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.comlab.horcrux.core.message.custom.DIMCustomMessageRegister
import com.didi.comlab.horcrux.core.util.tryOptional

/**
 * When there is no current team, uid is compared with false, which never equals it, so every
 * message counts as incoming.
 */
fun Message.incoming(): Boolean = (uid != (TeamContext.current()?.selfUid ?: false))

/**
 * With no current team this is always false, the exact opposite of incoming().
 */
fun Message.outgoing(): Boolean = (uid == (TeamContext.current()?.selfUid ?: false))

/**
 * A message only has a local key as its uniqueId until the server assigns one.
 */
val Message.isLocal: Boolean
    get() = uniqueId == key

val Message.isFailedMessage: Boolean
    get() = state == MessageState.FAILED

val Message.isNormalMeesage: Boolean
    get() = subtype == MessageSubType.NORMAL

val Message.isIllegalMeesage: Boolean
    get() = putMessageStatus == MessagePutStatus.ILLEGAL

val Message.isFileCommentMeesage: Boolean
    get() = subtype == MessageSubType.COMMENT_FILE

val Message.isFileMessage: Boolean
    get() = subtype == MessageSubType.FILE || subtype == MessageSubType.SHARE_FILE

val Message.isVoiceMessage: Boolean
    get() = subtype == MessageSubType.VOICE

val Message.isStickerMessage: Boolean
    get() = subtype == MessageSubType.STICKER

val Message.isInfoMessage: Boolean
    get() = subtype == MessageSubType.INFO

val Message.isAnnouncementMessage: Boolean
    get() = subtype == MessageSubType.ANNOUNCEMENT

val Message.isDeletedMessage: Boolean
    get() = subtype == MessageSubType.MESSAGE_DELETED

val Message.isCombinedMessage: Boolean
    get() = subtype == MessageSubType.COMBINED

val Message.isNotificationMessage: Boolean
    get() = subtype == MessageSubType.NOTIFICATION

val Message.isNewsMessage: Boolean
    get() = subtype == MessageSubType.NEWS

val Message.isChannelCardMessage: Boolean
    get() = subtype == MessageSubType.CHANNEL_CARD

val Message.isUserCardMessage: Boolean
    get() = subtype == MessageSubType.USER_CARD

val Message.isRobotMessage: Boolean
    get() = subtype == MessageSubType.ROBOT

val Message.isVoipMessage: Boolean
    get() = subtype == MessageSubType.VOIP

val Message.isVoipConferenceMessage: Boolean
    get() = subtype == MessageSubType.VOIP_CONFERENCE

val Message.isMissedCall: Boolean
    get() {
        val voip = MessageContentModel.parse(this)?.voip
        // Any voip type other than "normal" or "decline" counts as missed, including a missing
        // voip block or a null type.
        return isVoipMessage && voip?.type != "normal" && voip?.type != "decline"
    }

val Message.isForwardedMessage: Boolean
    get() = subtype == MessageSubType.FORWARDED

val Message.isLinkMessage: Boolean
    get() = subtype == MessageSubType.LINK

val Message.isRedEnvelopeMessage: Boolean
    get() = subtype == MessageSubType.RED_ENVELOPE

val Message.isSending: Boolean
    get() = isLocal && state == MessageState.SENDING

val Message.isInteractiveMessage: Boolean
    get() = subtype == MessageSubType.INTERACTION

val Message.isCustomMessage: Boolean
    get() = subtype == MessageSubType.CUSTOM

/**
 * This is also true for non-custom messages, because getCustomMessage returns null for them.
 */
val Message.isCustomMessageUnSupport: Boolean
    get() = getCustomMessage() == null

val Message.isUnsupportedMessageType: Boolean
    get() = !MessageSubType.supportedMessageTypes.contains(subtype)

/**
 * The default timeout is 600000 ms, which is ten minutes after createdTs.
 */
fun Message.isRecallExpired(recallTimeout: Long = 10 * 60 * 1000): Boolean =
        System.currentTimeMillis() - createdTs > recallTimeout

/**
 * The owner flag is read when selfUid is the author, and the visitor flag otherwise.
 */
fun Message.isConfirm(selfUid: String): Boolean =
        when {
            selfUid == uid -> ownerConfirm == 1
            else -> visitorConfirm == 1
        }

fun Message.setConfirm(selfUid: String, confirm: Int) {
    when {
        selfUid == uid -> ownerConfirm = confirm
        else -> visitorConfirm = confirm
    }
}

val Message.isDisableMarkdown: Boolean
    get() = MessageContentModel.parse(this)?.metadata?.disableMarkdown ?: false

/**
 * A template like "%1 joined %2" has each %n replaced by meta[n-1]. The result falls back to the
 * plain text when there is no team, no language block, a non-English locale or no stored pack.
 */
val Message.translateText: String?
    get() = TeamContext.current()?.run {
        val language = MessageContentModel.parse(this@translateText)?.language
        if (isEnLocaleLanguage && language != null) {
            val pack = personalRealm().use {
                LanguagePackHelper.fetchLanguageByKey(it, language.languageKey)
            }
            var text = pack?.template
            if (text != null) {
                language.meta.forEachIndexed { index, s ->
                    text = text!!.replace("%${index + 1}", s, false)
                }
                text
            } else {
                this@translateText.text
            }
        } else {
            this@translateText.text
        }
    } ?: text

fun Message.getRecallMessageText(context: Context): String? =
        MessageContentModel.parse(this)?.author?.let { author ->
            TeamContext.current()?.let {
                if (author.id == it.selfUid) {
                    context.getString(R.string.hc_you) + " " + context.getString(R.string.hc_message_recall)
                } else {
                    "${author.fullname ?: author.name} ${context.getString(R.string.hc_message_recall)}"
                }
            }
        } ?: text

fun Message.fetchAuthor(): UserModel? =
    MessageContentModel.parse(this)?.author


/**
 * A new instance is built through reflection with the no-arg constructor, and a null or empty
 * content decodes as "".
 */
fun Message.getCustomMessage(): DIMAbstractCustomMessage? {
    return if(this.isCustomMessage){
        val model =  MessageContentModel.parse(this)
        val customMessage = DIMCustomMessageRegister.getCustomMessage(model?.custom?.type)
        val content =  model?.custom?.content ?: ""
        val message = customMessage?.getConstructor()?.newInstance()
        (message as? DIMAbstractCustomMessage)?.let {
            it.decode(content)
            it
        }
    }else{
        null
    }
}

/**
 * The config bits are read from the most significant end, so config 6 gives "110" and index 0
 * reads 1.
 */
fun Message.hideAvatar(): Boolean =
        getIndexValueFromInteger(MessageContentModel.parse(this)?.config, 0)?.let { it == 1 } ?: false

fun Message.disableClickAvatar(): Boolean =
        getIndexValueFromInteger(MessageContentModel.parse(this)?.config, 1)?.let { it == 1 } ?: false

// Reads the binary digit at the given position of the config flags.
private fun getIndexValueFromInteger(integer: Int?, index: Int): Int? =
        integer?.let {
            // An index past the end of the binary string yields null through tryOptional, which
            // callers treat as false.
            tryOptional { it.toString(2).trim()[index].toString().toInt() }
        }
