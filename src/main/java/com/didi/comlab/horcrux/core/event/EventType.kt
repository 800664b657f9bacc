/*
 * Holds the string keys that go into Event.type when posting through HorcruxEventBus. Event.type
 * is a plain String, so a receiver can only tell events apart by string equality on these values.
 * Each value must stay distinct from the others, and case matters. The constant name and its
 * string are not always the same text.
 */
package com.didi.comlab.horcrux.core.event

object EventType {

    /**
     * Here the value equals the name, as for most entries; the ones that differ are noted where
     * they occur.
     */
    const val LOGIN_REQUIRED = "LOGIN_REQUIRED"

    const val DI_MESSAGE_COUNT_UPDATE = "DI_MESSAGE_COUNT_UPDATE"

    const val REMOVE_FROM_CHANNEL = "REMOVE_FROM_CHANNEL"

    const val UNREAD_COUNT_CHANGE = "UNREAD_COUNT_CHANGE"

    const val START_ACTIVITY = "START_ACTIVITY"

    const val LEAVE_CHANNEL = "LEAVE_CHANNEL"

    const val DELETE_CHANNEL = "DELETE_CHANNEL"

    const val DELETE_P2P = "DELETE_P2P"

    const val DI_MESSAGE_RECEIVED = "DI_MESSAGE_RECEIVED"

    const val DI_MESSAGE_STATE_UPDATE_CONFIRM = "DI_MESSAGE_STATE_UPDATE_CONFIRM"

    const val DI_MESSAGE_STATE_UPDATE_LATER_ON = "DI_MESSAGE_STATE_UPDATE_LATER_ON"

    const val DND_CHANGE = "DND_CHANGE"

    const val ACCOUNT_NICKNAME_CHANGE = "ACCOUNT_NICKNAME_CHANGE"

    const val ACCOUNT_WORK_STATUS_CHANGE = "ACCOUNT_WORK_STATUS_CHANGE"

    const val ACCOUNT_PREFERENCE_CHANGED = "ACCOUNT_PREFERENCE_CHANGED"

    /**
     * The value is lower case, unlike most neighbours, so any code matching on the raw string must
     * use "create_group".
     */
    const val CREATE_GROUP = "create_group"

    const val NO_PERMISSION_LOGIN = "NO_PERMISSION_LOGIN"

    const val REVOKE_CURRENT_DEVICE = "REVOKE_CURRENT_DEVICE"

    /**
     * This is also lower case; the string is "qrcode_scan", not the constant's name.
     */
    const val QRCODE_SCAN = "qrcode_scan"

    const val AT_BY_AVATAR = "AT_BY_AVATAR"

    const val CONVERSATION_HEADER_VISIBILITY_CHANGE = "CONVERSATION_HEADER_VISIBILITY_CHANGE"
    const val CONVERSATION_READ_LATER_STATE_CHANGE = "CONVERSATION_READ_LATER_STATE_CHANGE"

    /**
     * The value differs from the name: it is "EVENT_KEY_CONVERSATION_MODE", and that is what a
     * receiver sees in Event.type.
     */
    const val CONVERSATION_MODE_CHANGE = "EVENT_KEY_CONVERSATION_MODE"

    const val VOICE_MODE_CHANGE = "VOICE_MODE_CHANGE"

    const val EVENT_CATEGORY_CHANGED = "EVENT_CATEGORY_CHANGED"

    const val DEVICE_HAD_BEEN_REVOKE = "DEVICE_HAD_BEEN_REVOKE"

    const val EVENT_KEY_GUIDE_USER_TO_LOGIN = "EVENT_KEY_GUIDE_USER_TO_LOGIN"

    // when token expired, event post
    const val EVENT_KEY_TOKEN_EXPIRED = "EVENT_KEY_TOKEN_EXPIRED"

    /**
     * The value drops the KEY_ part of the name, so the string and the identifier cannot be
     * swapped for each other.
     */
    const val EVENT_KEY_UPDATE_USER_BAN_STATUS = "EVENT_UPDATE_USER_BAN_STATUS"

    const val EVENT_KEY_CHANGE_SERVER_ENV = "EVENT_KEY_CHANGE_SERVER_ENV"

    const val EVENT_KEY_UPDATE_CHANNEL_NAME = "EVENT_KEY_UPDATE_CHANNEL_NAME"
    const val EVENT_KEY_PROTECT_PHONE = "EVENT_KEY_PROTECT_PHONE"
    const val EVENT_KEY_SHOW_POP = "EVENT_KEY_SHOW_POP"

    const val EVENT_PASTE_TEXT_TO_INPUT = "EVENT_PASTE_TEXT_TO_INPUT"

    const val ROBOT_STATE_UPDATE = "ROBOT_STATE_UPDATE"

    const val ROBOT_COUNT_CHANGE = "ROBOT_COUNT_CHANGE"

    const val TIP_PROCESS_LATER = "TIP_PROCESS_LATER"

    // voip
    const val VOIP_SERVICE_SUICIDE = "VOIP_SERVICE_SUICIDE"

    const val EVENT_SET_HOME_SEARCH_KEY = "EVENT_SET_HOME_SEARCH_KEY"
    const val EVENT_UPDATE_TEXT_SIZE_STYLE = "EVENT_UPDATE_TEXT_SIZE_STYLE"

    // new di message
    const val NEW_DI_MESSAGE = "NEW_DI_MESSAGE"

    // mark mention message
    const val RECEIVE_MENTION_MESSAGE = "RECEIVE_MENTION_MESSAGE" //@我的消息
    const val MARK_READ_MENTION_MESSAGE = "MARK_READ_MENTION_MESSAGE" //标记最新消息已被阅读
    const val RECALL_MENTION_MESSAGE = "RECALL_MENTION_MESSAGE" //撤回消息
    const val GROUP_FAILURE_MENTION_MESSAGE = "GROUP_FAILURE_MENTION_MESSAGE" //群聊被解散
    const val MENTION_MESSAGE_COUNT_CHANGE = "MENTION_MESSAGE_COUNT_CHANGE" //@消息未读条数改变

    const val NEW_MESSAGE = "NEW_MESSAGE" // 新消息

    const val DISMISS_DELETE_CHANNEL_DIALOG = "DISMISS_DELETE_CHANNEL_DIALOG"

    /**
     * These five share the POP_MENU_ITEM_ prefix, and each value is identical to its name.
     */
    const val POP_MENU_ITEM_CONFERENCE = "POP_MENU_ITEM_CONFERENCE"
    const val POP_MENU_ITEM_SCAN = "POP_MENU_ITEM_SCAN"
    const val POP_MENU_ITEM_PAYMENT = "POP_MENU_ITEM_PAYMENT"
    const val POP_MENU_ITEM_VPN = "POP_MENU_ITEM_VPN"
    const val POP_MENU_ITEM_EBADGE = "POP_MENU_ITEM_EBADGE"

    // file
    const val FILE_DOWNLOAD_EVENT = "FILE_DOWNLOAD_EVENT"
    const val UPLOAD_FILE_PROGRESS = "UPLOAD_FILE_PROGRESS"

    const val FILE_MESSAGE_RECALL = "FILE_MESSAGE_RECALL"

    // PC online
    const val DESKTOP_ONLINE = "DESKTOP_ONLINE"

    // new voice msg
    const val VOICE_MESSAGE_RECEIVED = "VOICE_MESSAGE_RECEIVED"

}
