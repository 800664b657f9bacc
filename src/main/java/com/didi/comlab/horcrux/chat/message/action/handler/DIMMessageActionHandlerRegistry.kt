package com.didi.comlab.horcrux.chat.message.action.handler

import com.didi.comlab.horcrux.core.DIMCore
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Process-wide handler maps keyed by action type or id. Values may be null when a configured type
 * has no handler; the getters drop those.
 */
object DIMMessageActionHandlerRegistry {
    /**
     * Remembers which long-click entries came from configs, so the next registerConfigs call can
     * remove exactly those.
     */
    private val mActionConfigMap = HashMap<String, MessageActionHandler?>()

    // keep insertion-order of map entries
    private val mLongClickHandlerMap = LinkedHashMap<String, MessageActionHandler?>()

    // keep insertion-order of map entries
    private val mConversionHandlerMap = LinkedHashMap<String, MessageActionHandler?>()

    // keep insertion-order of map entries
    private val mTranslationHandlerMap = LinkedHashMap<String, MessageActionHandler?>()

    // keep insertion-order of map entries
    private val mReactionHandlerMap = LinkedHashMap<String, MessageActionHandler?>()

    fun registerConfigs(configs: List<MessageActionHandler>) {
        // Config entries from the previous call are first removed from the long-click map. A
        // handler registered by type under the same key is removed as well.
        mActionConfigMap.entries.forEach {
            mLongClickHandlerMap.remove(it.key)
        }
        mActionConfigMap.clear()

        configs.forEach {
            // Blank actionIds are skipped. Configs are keyed by actionId, not actionType, and a
            // later config with the same id replaces an earlier one.
            if (!it.getActionId().isBlank()) {
                mActionConfigMap[it.getActionId()] = it
                mLongClickHandlerMap[it.getActionId()] = it
            }
        }
    }

    fun registerLongClickHandler(handler: MessageActionHandler): DIMMessageActionHandlerRegistry {
        // Re-registering an existing type replaces the handler but keeps its first insertion
        // position in the LinkedHashMap.
        mLongClickHandlerMap[handler.getActionType()] = handler
        return this
    }

    fun registerLongClickHandlerByConfigJson(types: List<String>): DIMMessageActionHandlerRegistry {
        DIMCore.logger.i("""DIMMessageActionHandlerRegistry register longClick: $types into $mLongClickHandlerMap from config""")
        types.forEach { type ->
            // reaction types go to the reaction map, everything else to long click
            if (type == "like" || type == "dislike" ||
                    type == "ok") {
                // An unknown type still stores a null entry, which the getters filter out; it can
                // still be removed with unregister.
                mReactionHandlerMap[type] = getActionHandlerByType(type)
            } else {
                mLongClickHandlerMap[type] = getActionHandlerByType(type)
            }
        }
        // The copy and collapse handlers are added on every call, alongside the configured
        // long-click types. Repeat calls only overwrite them by actionType.
        registerConversionHandler(MessageConversionCopyHandler())
        registerConversionHandler(MessageConversionCollapseHandler())
        registerTranslationHandler(MessageTranslationCopyHandler())
        registerTranslationHandler(MessageTranslationCollapseHandler())
        return this
    }


    /**
     * Unregister from present long click action handler.
     *
     * @param type present long click action type
     *
     * @return this
     */
    fun unregisterLongClickHandler(type: String): DIMMessageActionHandlerRegistry {
        mLongClickHandlerMap.remove(type)
        return this
    }

    /**
     * Register the conversion action handler here
     *
     * @param handler conversion action handler that process the conversion action click
     *
     * @return this
     */
    fun registerConversionHandler(handler: MessageActionHandler): DIMMessageActionHandlerRegistry {
        mConversionHandlerMap[handler.getActionType()] = handler
        return this
    }

    fun registerConversionHandlerByConfigJson(types: List<String>): DIMMessageActionHandlerRegistry {
        DIMCore.logger.i("""DIMMessageActionHandlerRegistry register conversion: $types into $mConversionHandlerMap from config""")
        // Each type gets a fresh handler instance; an unrecognised type is stored as null.
        types.forEach { type -> mConversionHandlerMap[type] = getActionHandlerByType(type) }
        return this
    }

    /**
     * Unregister from present conversion action handler.
     *
     * @param type present conversion action type
     *
     * @return this
     */
    fun unregisterConversionHandler(type: String): DIMMessageActionHandlerRegistry {
        mConversionHandlerMap.remove(type)
        return this
    }

    /**
     * Register the translation action handler here
     *
     * @param handler translation action handler that process the translation action click
     *
     * @return this
     */
    fun registerTranslationHandler(handler: MessageActionHandler): DIMMessageActionHandlerRegistry {
        mTranslationHandlerMap[handler.getActionType()] = handler
        return this
    }


    fun registerTranslationHandlerByConfigJson(types: List<String>): DIMMessageActionHandlerRegistry {
        DIMCore.logger.i("""DIMMessageActionHandlerRegistry register translation: $types into $mTranslationHandlerMap from config""")
        types.forEach { type ->
            mTranslationHandlerMap[type] = getActionHandlerByType(type)
        }

        return this
    }

    /**
     * Unregister from present translation action handler.
     *
     * @param type present translation action type
     *
     * @return this
     */
    fun unregisterTranslationHandler(type: String): DIMMessageActionHandlerRegistry {
        mTranslationHandlerMap.remove(type)
        return this
    }

    /**
     * Register the reaction action handler here
     *
     * @param handler reaction action handler that process the reaction action click
     *
     * @return this
     */
    fun registerReactionHandler(handler: MessageActionHandler): DIMMessageActionHandlerRegistry {
        mReactionHandlerMap[handler.getActionType()] = handler
        return this
    }

    fun registerReactionHandlerByConfigJson(types: List<String>): DIMMessageActionHandlerRegistry {
        DIMCore.logger.i("""DIMMessageActionHandlerRegistry register reaction: $types into $mReactionHandlerMap from config""")
        types.forEach { type ->
            mReactionHandlerMap[type] = getActionHandlerByType(type)
        }
        return this
    }

    /**
     * Unregister from present reaction action handler.
     *
     * @param type present reaction action type
     *
     * @return this
     */
    fun unregisterReactionHandler(type: String): DIMMessageActionHandlerRegistry {
        mReactionHandlerMap.remove(type)
        return this
    }

    /**
     * Fetch default enabled long click handlers that has been registered
     *
     * @return long click handler collection sorted by descending sort value
     */
    val longClickRegistered: List<MessageActionHandler>
        get() = mLongClickHandlerMap.values.filterNotNull().sortedByDescending { it.getSort() }

    /**
     * Fetch default enabled conversion handlers that has been registered
     *
     * @return conversion handler collection keep inserted order
     */
    val conversionRegistered: List<MessageActionHandler>
        get() = mConversionHandlerMap.values.filterNotNull()

    /**
     * Fetch default enabled translation handlers that has been registered
     *
     * @return translation handler collection keep inserted order
     */
    val translationRegistered: List<MessageActionHandler>
        get() = mTranslationHandlerMap.values.filterNotNull()

    /**
     * Fetch default enabled reaction handlers that has been registered
     *
     * @return reaction handler collection keep inserted order
     */
    val reactionRegistered: List<MessageActionHandler>
        get() = mReactionHandlerMap.values.filterNotNull()

    private fun getActionHandlerByType(s: String): MessageActionHandler? {
        // Each call returns a new handler instance. Types are matched exactly and
        // case-sensitively. For example, "forward" maps to MessageRepostHandler.
        return when (s) {
            "copy" -> MessageCopyHandler()
            "reply" -> MessageReplyHandler()
            "recall" -> MessageRecallHandler()
            "delete" -> MessageDeleteHandler()
            "forward" -> MessageRepostHandler()
            "like" -> MessageLikeHandler()
            "dislike" -> MessageDislikeHandler()
            "ok" -> MessageOkHandler()
            "read" -> MessageReadHandler()
            "mark" -> MessageMarkHandler()
            "star" -> MessageStarHandler()
            "translation" -> MessageTranslationHandler()
            "voice_to_text" -> MessageConversionHandler()
            "add_sticker" -> MessageAddStickerHandler()
            "receiver_mode" -> ReceiverModeHandler()
            "di" -> MessageDiHandler()
            "multi_choose" -> MessageMultiChooseHandler()
            else -> {
                DIMCore.logger.w("Cannot find Handler for type:$s")
                null
            }
        }
    }
}
