/*
 * Extension helpers that classify a Message and derive display values from it. Type checks compare
 * subtype, state or putMessageStatus with the sibling constant objects. Richer values (voip type,
 * translation data, recall author, markdown flag, avatar config, custom payload) come from running
 * MessageContentModel.parse again on every call. Sender-dependent results read the current
 * TeamContext, and the helpers fall back to false or the raw text when content or team context is
 * missing.
 */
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
 * With no current team context, uid is compared with false, which a string uid never equals, so
 * every message then counts as incoming and none as outgoing.
 */
fun Message.incoming(): Boolean = (uid != (TeamContext.current()?.selfUid ?: false))

fun Message.outgoing(): Boolean = (uid == (TeamContext.current()?.selfUid ?: false))

/**
 * Holds when uniqueId and key are the same value; isSending requires this as well as the SENDING
 * state.
 */
val Message.isLocal: Boolean
    get() = uniqueId == key

fun Message.isFailedMessage(): Boolean = state == MessageState.FAILED

fun Message.isNormalMeesage(): Boolean = subtype == MessageSubType.NORMAL

fun Message.isIllegalMeesage(): Boolean = putMessageStatus == MessagePutStatus.ILLEGAL

fun Message.isFileCommentMeesage(): Boolean = subtype == MessageSubType.COMMENT_FILE

fun Message.isFileMessage(): Boolean = subtype == MessageSubType.FILE || subtype == MessageSubType.SHARE_FILE

fun Message.isVoiceMessage(): Boolean = subtype == MessageSubType.VOICE

fun Message.isStickerMessage(): Boolean = subtype == MessageSubType.STICKER

fun Message.isInfoMessage(): Boolean = subtype == MessageSubType.INFO

fun Message.isAnnouncementMessage(): Boolean = subtype == MessageSubType.ANNOUNCEMENT

fun Message.isDeletedMessage(): Boolean = subtype == MessageSubType.MESSAGE_DELETED

fun Message.isCombinedMessage(): Boolean = subtype == MessageSubType.COMBINED

fun Message.isNotificationMessage(): Boolean = subtype == MessageSubType.NOTIFICATION

fun Message.isNewsMessage(): Boolean = subtype == MessageSubType.NEWS

fun Message.isChannelCardMessage(): Boolean = subtype == MessageSubType.CHANNEL_CARD

fun Message.isUserCardMessage(): Boolean = subtype == MessageSubType.USER_CARD

fun Message.isRobotMessage(): Boolean = subtype == MessageSubType.ROBOT

fun Message.isVoipMessage(): Boolean = subtype == MessageSubType.VOIP

fun Message.isVoipConferenceMessage(): Boolean = subtype == MessageSubType.VOIP_CONFERENCE

/**
 * Any voip message whose type is neither normal nor decline counts as missed, including one with
 * no voip section or unparsable content, since a null type differs from both strings.
 */
fun Message.isMissedCall(): Boolean {
        val voip = MessageContentModel.parse(this)?.voip
        return isVoipMessage() && voip?.type != "normal" && voip?.type != "decline"
    }

fun Message.isForwardedMessage(): Boolean = subtype == MessageSubType.FORWARDED

fun Message.isLinkMessage(): Boolean = subtype == MessageSubType.LINK

fun Message.isRedEnvelopeMessage(): Boolean = subtype == MessageSubType.RED_ENVELOPE

fun Message.isSending(): Boolean = isLocal && state == MessageState.SENDING

fun Message.isInteractiveMessage(): Boolean = subtype == MessageSubType.INTERACTION

fun Message.isCustomMessage(): Boolean = subtype == MessageSubType.CUSTOM

/**
 * Also true for every non-custom message, because getCustomMessage returns null for those.
 */
fun Message.isCustomMessageUnSupport(): Boolean = getCustomMessage() == null

fun Message.isUnsupportedMessageType(): Boolean = !MessageSubType.supportedMessageTypes.contains(subtype)

/**
 * The default timeout is 10 * 60 * 1000 = 600,000 ms; a message created exactly 600,000 ms ago is
 * not yet expired, one created 600,001 ms ago is.
 */
fun Message.isRecallExpired(recallTimeout: Long = 10 * 60 * 1000): Boolean =
        System.currentTimeMillis() - createdTs > recallTimeout

/**
 * The sender reads ownerConfirm and everyone else reads visitorConfirm, the same split setConfirm
 * writes, so reads and writes stay paired.
 */
fun Message.isConfirm(selfUid: String): Boolean =
        when {
            selfUid == uid -> ownerConfirm == MessageConfirmState.CONFIRM
            else -> visitorConfirm == MessageConfirmState.CONFIRM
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
 * Translation applies only when the current team context reports an English locale and the content
 * has a language section with a stored template; in every other case, including no current team
 * context, the message's own text is returned.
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
                // Entry i of meta replaces %{i+1}, so template "%1 invited %2" with meta ["A",
                // "B"] becomes "A invited B".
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

/**
 * The text of a message as the current language shows it: [translateText] called as a function.
 */
@JvmName("translateTextOf")
fun getTranslateText(message: Message): String? = message.translateText

/**
 * Self as author yields the hc_you string before the recall string; others show fullname, else
 * name; no parsable author or no current team falls back to the raw text.
 */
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
 * Builds and decodes a fresh instance on each call, using the no-argument constructor of the type
 * registered for custom.type and an empty string when content is absent. Returns null for
 * non-custom messages, unregistered types and instances that are not DIMAbstractCustomMessage;
 * reflection exceptions are not caught here.
 */
fun Message.getCustomMessage(): DIMAbstractCustomMessage? {
    return if(this.isCustomMessage()){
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
 * The config bits are read from the least significant end: bit 0 hides the avatar and bit 1
 * disables clicks on it, so config 2 ("10") only disables the click.
 */
fun Message.hideAvatar(): Boolean =
        getIndexValueFromInteger(MessageContentModel.parse(this)?.config, 0)?.let { it == 1 } ?: false

/**
 * Reads bit 1 of the same config as hideAvatar, so config 3 ("11") both hides the avatar and
 * disables its click.
 */
fun Message.disableClickAvatar(): Boolean =
        getIndexValueFromInteger(MessageContentModel.parse(this)?.config, 1)?.let { it == 1 } ?: false

// Reads the binary digit at the given position of the config flags.
private fun getIndexValueFromInteger(integer: Int?, index: Int): Int? =
        integer?.let {
            // Digits are reversed so index 0 is the least significant bit; config 1 gives "1",
            // whose index 1 is out of range and left to tryOptional, and callers read any null as
            // false.
            tryOptional { it.toString(2).trim().reversed()[index].toString().toInt() }
        }
