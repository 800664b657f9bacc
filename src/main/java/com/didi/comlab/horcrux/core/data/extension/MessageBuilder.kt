package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didichuxing.ep.im.tracelog.utils.NTPUtil
import io.realm.Realm
import java.util.Date

/**
 * Builds a message that the user sends from this device. [necessary] fills what every outgoing
 * message holds: a new local key (also its unique id and resource key until the server gives one), the
 * conversation, the sender as author, the subtype, the time and the state (1, sending, unless
 * told); the other steps fill its text and content, and [build] hands it out unmanaged, for
 * MessageHelper to store.
 */
class MessageBuilder {

    private val message = Message()
    private var content: MessageContentModel? = null

    fun necessary(teamContext: TeamContext, realm: Realm, vchannelId: String, subtype: String,
                  state: Int = 1): MessageBuilder =
            necessary(teamContext, realm, teamContext.selfUid, vchannelId, subtype, state)

    fun necessary(teamContext: TeamContext, realm: Realm, uid: String, vchannelId: String, subtype: String,
                  state: Int = 1): MessageBuilder {
        val key = MessageHelper.generateUniqueId()
        message.uniqueId = key
        message.key = key
        // The server keeps it with the message, so its copy replaces this one (updateByResourceOrKey).
        message.resourceKey = key
        message.vchannelId = vchannelId
        message.uid = uid
        message.subtype = subtype
        message.isChannel = ConversationHelper.fetchByVid(realm, vchannelId)?.isChannel() ?: false
        // The server's clock orders messages, so the local time is corrected by the NTP offset.
        message.createdTs = System.currentTimeMillis() + NTPUtil.diffTime
        message.created = Date(message.createdTs)
        message.state = state
        val self = teamContext.self
        obtainContent().author = UserModel(self.id, self.name, self.nickname, self.fullname, self.avatarUrl,
                null, type = null)
        return this
    }

    fun text(text: String?): MessageBuilder = apply { message.text = text }

    /**
     * Content given as JSON replaces what was built so far, the author kept.
     */
    fun content(json: String?): MessageBuilder = content(MessageContentModel.parseJson(json))

    fun content(model: MessageContentModel?): MessageBuilder = apply {
        if (model != null) {
            model.author = model.author ?: content?.author
            content = model
        }
    }

    /**
     * A file message: the file is its content and its id (the new file's random UUID,
     * DIMFileMessageHelper.createMessageFileModel) the message's resource key. The alias,
     * such as "message.file.:image", names the file's category after its ':'.
     */
    fun file(file: MessageFileModel, alias: String): MessageBuilder = apply {
        file.category = file.category ?: alias.substringAfter(':')
        obtainContent().file = file
        message.resourceKey = file.id
    }

    fun sticker(image: MessageImageModel): MessageBuilder = apply { obtainContent().image = image }

    /**
     * A custom message: its content is the given JSON as it stands (the custom type's own keys,
     * such as a shared location's "location", kept), and it is built at once.
     */
    fun custom(json: String?): Message = build().apply { content = json }

    fun build(): Message {
        content?.let { message.content = MessageContentModel.toJson(it) }
        return message
    }

    private fun obtainContent(): MessageContentModel = content ?: MessageContentModel().also { content = it }
}
