/*
 * Converts a message's JSON content string to a typed model and back, using the shared Gson
 * instance. parse reads Message.content and hands it to parseJson, which decodes it and returns
 * null for empty input or on any decoding exception. obtain builds on parse and falls back to an
 * all-default model. Most fields are nullable sections, so a message fills only the keys its JSON
 * carries.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so obtain can build an empty model with no arguments;
 * the JSON keys "status" and "red_envelope" map onto state and redEnvelope.
 */
data class MessageContentModel(
        @SerializedName("status")
        var state: Int = 0,
        var author: UserModel? = null,
        var voip: MessageVoipModel? = null,
        var voipConference: MessageVoIPConferenceModel? = null,
        var mentions: List<MessageMentionModel>? = null,
        var image: MessageImageModel? = null,
        var reply: MessageReplyModel? = null,
        var repost: MessageRepostModel? = null,
        var file: MessageFileModel? = null,
        var combined: MessageCombineModel? = null,
        var card: MessageCardModel? = null,
        var notification: MessageNotificationModel? = null,
        var news: MessageNewsModel? = null,
        var info: MessageInfoModel? = null,
        var link: MessageLinkModel? = null,
        var attachments: List<MessageAttachmentsModel>? = null,
        var interaction: MessageInteractionModel? = null,
        var metadata: MessageMetaDataModel? = null,
        var translation: MessageTranslationModel? = null,
        var language: MessageLanguageModel? = null,
        var recall: MessageRecallModel? = null,
        @SerializedName("red_envelope")
        var redEnvelope: MessageRedEnvelopeModel? = null,
        var config: Int? = null,
        var custom: MessageCustom? = null
) {
    companion object {
        fun parse(message: Message?): MessageContentModel? {
            return parseJson(message?.content)
        }

        fun obtain(message: Message?): MessageContentModel {
            return parse(message) ?: MessageContentModel()
        }

        fun parseJson(s: String?): MessageContentModel? {
            // Null or "" content returns null before Gson is called, so a Message with empty
            // content gives null here and a default model from obtain.
            return if (s.isNullOrEmpty()) {
                null
            } else {
                try {
                    GsonSingleton.get().fromJson(s, MessageContentModel::class.java)
                } catch (e: Exception) {
                    // Malformed JSON is logged together with the whole input and then swallowed,
                    // so callers only ever see null.
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $s")
                    null
                }
            }
        }

        fun toJson(model: MessageContentModel?): String {
            return GsonSingleton.toJson(model)
        }
    }
}
