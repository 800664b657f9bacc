package com.didi.comlab.horcrux.chat.statistic

/**
 * Nested objects group the constants by their role in an event (module, event, page, type,
 * parameter). Keep new constants in the group matching how they are used.
 */
object StatisticConst {
    object ModuleName {
        const val IM = "IM"
        const val SYSTEM_EVENT = "systemEvent"
    }

    object EventName {
        /**
         * This shares its meaning with MessageFrom.ALMOST_AT_BOTTOM_HINT but differs in spelling
         * and case, so the two are never equal as strings.
         */
        const val ALMOST_AT_BOTTOM = "almostAtBottom"
    }

    object PageId {
        const val PAGE_ID_MAIN = "PAGE_ID_MAIN"
    }

    object EventId {
        const val MESSAGE_SEND_SUCCEED_HANDLE = "MESSAGE_SEND_SUCCEED_HANDLE"
    }

    /**
     * These are the category strings an event is filed under. The exact text is matched, so case
     * matters.
     */
    object EventType {
        const val BI_CODE = "BI_CODE"
        const val ERROR_INFO = "ERROR_INFO"
        const val TRACK_EVENT = "TRACK_EVENT"
        const val CUSTOM = "CUSTOM"
    }

    /**
     * These are integer codes, 0 for the message list and 1 for the edit text, so receivers
     * compare numbers rather than names.
     */
    object TranslationArea {
        const val MESSAGE_LIST = 0
        const val EDIT_TEXT = 1
    }

    object ChangeProfile {
        const val CHANGE_NAME = "CHANGE_NAME"
        const val CHANGE_POSITION = "CHANGE_POSITION"
        const val CHANGE_DEPARTMENT = "CHANGE_DEPARTMENT"
        const val CHANGE_ALIAS = "CHANGE_ALIAS"
    }

    object MessageFrom {
        /**
         * This is the upper-case counterpart of EventName.ALMOST_AT_BOTTOM. Compare against the
         * one that matches the field being read.
         */
        const val ALMOST_AT_BOTTOM_HINT = "ALMOST_AT_BOTTOM_HINT"
        const val NORMAL = "NORMAL"
    }

    object MessageTranslationFrom {
        /**
         * The literal is the recorded identifier. Changing its spelling creates a distinct event
         * value.
         */
        const val LONG_MESSSAGE_ACTION = "LONG_MESSSAGE_ACTION"
    }

    /**
     * The codes start at 1, so 0 is not a valid tab-change type here.
     */
    object TabType {
        const val CLICK = 1
        const val SLIDE = 2
    }

    /**
     * Sizes are in bytes with 1024-based units: 2048, 102400 (100 × 1024) and 1048576 (1024 ×
     * 1024). Compare them against byte counts, never against decimal kilobytes.
     */
    object FileSize {
        const val _2KB = 2048L
        const val _100KB = 1024L * 100L
        const val _1_MBB = 1024L * 1024L
    }

    /**
     * These members are plain vals rather than const, so they cannot be used where a compile-time
     * constant is required, such as annotation arguments. The nested objects below use const.
     */
    object TraceEvent {
        /**
         * The string value, not the Kotlin name, is what gets recorded. Renaming a property is
         * harmless, but editing a literal splits the event's history under a new name.
         */
        val CHAT_GROUP_SETTING_CLICK: String = "CHAT_GROUP_SETTING_CLICK"
        /**
         * This value is lower case with a different suffix from its property name, so searches by
         * the property name will not find it in the recorded data.
         */
        val AUDIO_MESSAGE_HOLDON_CLICK: String = "audio_message_holdon_ck"
        val CHAT_VOIP_CLICK: String = "CHAT_VOIP_CLICK"
        val Chat_VIRTUALCALL_CLIECK: String = "Chat_VIRTUALCALL_CLIECK"
        val CHAT_VOIP_RECALL_CLICK: String = "CHAT_VOIP_RECALL_CLICK"
        val PUSH_VOIP_CLICK: String = "PUSH_VOIP_CLICK"
        val CALL_VIRTUAL_NUMBER_CLICK: String = "CALL_VIRTUAL_NUMBER_CLICK"
        val MESSAGE_ACTION_ISSUE_CLICK: String = "MESSAGE_ACTION_ISSUE_CLICK"
        val MESSAGE_ACTION_REQUEST_RECRIPT_CLICK: String = "MESSAGE_ACTION_REQUEST_RECRIPT_CLICK"
        val MESSAGE_ACTION_GOOD_CLICK: String = "MESSAGE_ACTION_GOOD_CLICK"
        val MESSAGE_ACTION_OK_CLICK: String = "MESSAGE_ACTION_OK_CLICK"
        val MESSAGE_ACTION_RECALL_CLICK: String = "MESSAGE_ACTION_RECALL_CLICK"
        val CHAT_OPEN_FILES_CLICK = "CHAT_OPEN_FILES_CLICK"
        val CHAT_DOWNLOAD_FILES_CLICK = "CHAT_DOWNLOAD_FILES_CLICK"
        val VOICE_CONVERT_CLICK = "VOICE_CONVERT_CLICK"
        val CHAT_LIST_STICK_ON_TOP_CLICK: String = "CHAT_LIST_STICK_ON_TOP_CLICK"
        val CHAT_LIST_REMOVE_CLICK: String = "CHAT_LIST_REMOVE_CLICK"
        val PLUS_TOOL_QR_CLICK: String = "PLUS_TOOL_QR_CLICK"
        val PLUS_TOOL_CREATE_CHAT_CLICK: String = "PLUS_TOOL_CREATE_CHAT_CLICK"
        val REQUEST_RECEIPT_RECEIVED_LIST_CLICK: String = "REQUEST_RECEIPT_RECEIVED_LIST_CLICK"
        val REQUEST_RECEIPT_RECEIVED_CLICK: String = "REQUEST_RECEIPT_RECEIVED_CLICK"
        val REQUEST_RECEIPT_SENT_CLICK: String = "REQUEST_RECEIPT_SENT_CLICK"
        val REQUEST_RECEIPT_LATER_CLICK: String = "REQUEST_RECEIPT_LATER_CLICK"
        val REQUEST_RECEIPT_DETAILS_CLICK: String = "REQUEST_RECEIPT_DETAILS_CLICK"

        val GROUP_MANAGER_LIST_SW: String = "GROUP_MANAGER_LIST_SW"
        val GROUP_MANAGER_ADD_CLICK: String = "GROUP_MANAGER_ADD_CLICK"
        val GROUP_MANAGER_REMOVE_CLICK: String = "GROUP_MANAGER_REMOVE_CLICK"

        val GENERAL_TRANSLATION_TO_CHINESE_CLICK = "GENERAL_TRANSLATION_TO_CHINESE_CLICK"
        val GENERAL_TRANSLATION_TO_ENGLISH_CLICK = "GENERAL_TRANSLATION_TO_ENGLISH_CLICK"
        val GENERAL_TRANSLATION_TO_SPANISH_CLICK = "GENERAL_TRANSLATION_TO_SPANISH_CLICK"
        val GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK = "GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK"
        val GENERAL_TRANSLATION_TO_JAPANESE_CLICK = "GENERAL_TRANSLATION_TO_JAPANESE_CLICK"

        val ADMIN_RECALL_DIALOG_CANCEL = "ADMIN_RECALL_DIALOG_CANCEL"
        val ADMIN_RECALL_DIALOG_CONFIRM = "ADMIN_RECALL_DIALOG_CONFIRM"
        val ADMIN_RECALL_ALLOW = "ADMIN_RECALL_ALLOW"
        val ADMIN_RECALL_UNALLOW = "ADMIN_RECALL_UNALLOW"

        val NOTICE_CENTER_CLICK = "NOTICE_CENTER_CLICK"
        val NOTICE_CENTER_READ_RECEIPT_TAB_CLICK = "NOTICE_CENTER_READ_RECEIPT_TAB_CLICK"
        val NOTICE_CENTER_AT_TAB_CLICK = "NOTICE_CENTER_AT_TAB_CLICK"

        val READ_RECEIPT_TAB_RECEIVED_CLICK = "READ_RECEIPT_TAB_RECEIVED_CLICK"
        val READ_RECEIPT_TAB_SENT_CLICK = "READ_RECEIPT_TAB_SENT_CLICK"
        val AT_TAB_LOCATE_CLICK = "AT_TAB_LOCATE_CLICK"

        val READ_RECEIPT_TAB_CONFIRMED_CLICK = "READ_RECEIPT_TAB_CONFIRMED_CLICK"
        val READ_RECEIPT_TAB_DETAIL_CLICK = "READ_RECEIPT_TAB_DETAIL_CLICK"
        val READ_RECEIPT_BANNER_LATER_CLICK = "READ_RECEIPT_BANNER_LATER_CLICK"
        val READ_RECEIPT_BANNER_DETAIL_CLICK = "READ_RECEIPT_BANNER_DETAIL_CLICK"
        val READ_RECEIPT_MSG_DETAIL_CLICK = "READ_RECEIPT_MSG_DETAIL_CLICK"
        val READ_RECEIPT_DETAIL_CONFIRMED_CLICK = "READ_RECEIPT_DETAIL_CONFIRMED_CLICK"
        val READ_RECEIPT_DETAIL_UCONFIRMED_CLICK = "READ_RECEIPT_DETAIL_UCONFIRMED_CLICK"
        val READ_RECEIPT_MSG_XCONFIRMED_CLICK = "READ_RECEIPT_MSG_XCONFIRMED_CLICK"
        val READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK = "READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK"

        val MEMBER_PROFILE_BLOCK_CLICK = "MEMBER_PROFILE_BLOCK_CLICK"
        val MEMBER_PROFILE_UNBLOCK_CLICK = "MEMBER_PROFILE_UNBLOCK_CLICK"

        //Images
        val MESSAGE_IMAGE_CK = "MESSAGE_IMAGE_CK"
        val IMAGE_DOWNLOAD_CK = "IMAGE_DOWNLOAD_CK"
        val IMAGE_SAVE_TO_ALBUM = "IMAGE_SAVE_TO_ALBUM"
        val IMAGE_ADD_TO_FAVORITES_CK = "IMAGE_ADD_TO_FAVORITES_CK"
        val IMAGE_FORWARD_CK = "IMAGE_FORWARD_CK"
        val IMAGE_IMAGELIST_CK = "IMAGE_IMAGELIST_CK"

        //Video
        val MESSAGE_VIDEO_CK = "MESSAGE_VIDEO_CK"
        val VIDEO_STOP_CK = "VIDEO_STOP_CK"
        val VIDEO_START_CK = "VIDEO_START_CK"
        val VIDEO_SAVE_TO_ALBUM_CK = "VIDEO_SAVE_TO_ALBUM_CK"
        val VIDEO_ADD_TO_FAVORITE_CK = "VIDEO_ADD_TO_FAVORITE_CK"
        val VIDEO_FORWARD_CK = "VIDEO_FORWARD_CK"
        val IMAGE_MEIDIA_LIST_CK = "IMAGE_MEIDIA_LIST_CK"
        val VIDEO_MEDIA_LIST_CK = "VIDEO_MEDIA_LIST_CK"

        //Elsefile
        val MESSAGE_ELSE_FILE_CK = "MESSAGE_ELSE_FILE_CK"
        val ELSE_FILE_DOWNLOAD_CK = "ELSE_FILE_DOWNLOAD_CK"
        val ELSE_FILE_OPEN_IN_APP_CK = "ELSE_FILE_OPEN_IN_APP_CK"
        val ELSE_FILE_MORE_CK = "ELSE_FILE_MORE_CK"
        val ELSE_FILE_FORWARD_CK = "ELSE_FILE_FORWARD_CK"
        val PREVIEWING_FILE_FORWARD_CK = "PREVIEWING_FILE_FORWARD_CK"
        val ELSE_FILE_ADD_TO_FAVORITES_CK = "ELSE_FILE_ADD_TO_FAVORITES_CK"
        val ELSE_FILE_RELOAD_CK = "ELSE_FILE_RELOAD_CK"
        val PREVIEWING_FILE_MORE_CK = "PREVIEWING_FILE_MORE_CK"
        val PREVIEWING_FILE_DOWNLOAD_CK = "PREVIEWING_FILE_DOWNLOAD_CK"
        val PREVIEWING_FILE_OPEN_IN_APP_CK = "PREVIEWING_FILE_OPEN_IN_APP_CK"
        val PREVIEWING_FILE_ADD_TO_FAVORITES_CK = "PREVIEWING_FILE_ADD_TO_FAVORITES_CK"

        //ROME_CHAT_GROUP_CATEGORY
        val CATEGORY_MGMT_ADD_CAT_CLICK = "CATEGORY_MGMT_ADD_CAT_CLICK"
        val CATEGORY_MGMT_SORT_CAT_CLICK = "CATEGORY_MGMT_SORT_CAT_CLICK"
        val CATEGORY_MGMT_DELETE_CAT_CLICK = "CATEGORY_MGMT_DELETE_CAT_CLICK"
        val GROUP_CATEGORY_MOVE_TO_CLICK = "GROUP_CATEGORY_MOVE_TO_CLICK"
        val GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK = "GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK"
        val GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK = "GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK"

        //ROME_CHAT_GROUP_ALBUM
        val ALBUM_IMAGE_UPLOAD_CLICK = "ALBUM_IMAGE_UPLOAD_CLICK"
        val ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK = "ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK"
        val ALBUM_VIDEO_UPLOAD_CLICK = "ALBUM_VIDEO_UPLOAD_CLICK"

        // Image
        val IMAGE_UPLOAD_SEND_CK = "IMAGE_UPLOAD_SEND_CK"
        val IMAGE_UPLOAD_IMAGECOMPRESSION_CK = "IMAGE_UPLOAD_IMAGECOMPRESSION_CK"
        // Video
        val VIDEO_UPLOAD_SEND_CK = "VIDEO_UPLOAD_SEND_CK"
        val VIDEO_UPLOAD_VIDEOCOMPRESSION_CK = "VIDEO_UPLOAD_VIDEOCOMPRESSION_CK"

        val MSG_LIST_FORWARD_CK = "MSG_LIST_FORWARD_CK"
        val MSG_LIST_REPLY_CK = "MSG_LIST_REPLY_CK"
        val MSG_LIST_LIKE_CK = "MSG_LIST_LIKE_CK"
        val MSG_LIST_DISLIKE_CK = "MSG_LIST_DISLIKE_CK"
        val MSG_LIST_OK_CK = "MSG_LIST_OK_CK"

        //Sticker
        val PUB_MESSAGE_STICKER_CK = "PUB_MESSAGE_STICKER_CK"

        /**
         * These two select-component clicks are separate events, so one selection logs only one of
         * them.
         */
        val SELECT_COMPONENT_FILE_ASSISTANT_CLICK = "SELECT_COMPONENT_FILE_ASSISTANT_CLICK"
        val SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK = "SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK"

        //EP shortcuts
        val TOOLS_APP_SHORTCUTS_CK = "TOOLS_APP_SHORTCUTS_CK"

        //EP
        val RAINBOW_MORE_ITEMS_TOOL_CLICK = "RAINBOW_MORE_ITEMS_TOOL_CLICK"
        val RAINBOW_MORE_ITEMS_CLICK = "RAINBOW_MORE_ITEMS_CLICK"

        //EP_CHATLIST

        val CHATLIST_VIEWSWITCHER_CK = "CHATLIST_VIEWSWITCHER_CK"
        val FOLDERMANAGE_ADD_CK: String = "FOLDERMANAGE_ADD_CK"
        val CHATLIST_FOLDERMANAGE_CK: String = "CHATLIST_FOLDERMANAGE_CK"
        val FOLDERSVIEW_PAGESCROLL_SCR: String = "FOLDERSVIEW_PAGESCROLL_SCR"
        val DEFAULTVIEW_PAGESCROLL_SCR: String = "DEFAULTVIEW_PAGESCROLL_SCR"
        val FOLDERMANAGE_EXPANDONOLDPAGE_CK: String = "FOLDERMANAGE_EXPANDONOLDPAGE_CK"
        val FOLDERMANAGE_EXPANDONNEWPAGE_CK: String = "FOLDERMANAGE_EXPANDONNEWPAGE_CK"
        val FOLDERMANAGE_FOLDERDELETE_CK: String = "FOLDERMANAGE_FOLDERDELETE_CK"
        val CATEGORY_MGMT_RENAME_CAT_CLICK: String = "CATEGORY_MGMT_RENAME_CAT_CLICK"
        val FOLDERMANAGE_FOLDERSORT_DG: String = "FOLDERMANAGE_FOLDERSORT_DG"
        val FOLDERMANAGE_FOLDEREDIT_CK: String = "FOLDERMANAGE_FOLDEREDIT_CK"
        val GROUPSETTING_CURRENTFOLDER_CK: String = "GROUPSETTING_CURRENTFOLDER_CK"
        val CHATLIST_FOLDTHEREAD_CK: String = "CHATLIST_FOLDTHEREAD_CK"
        val FOLDERMANAGE_REDDOT_CLOSE_CK: String = "FOLDERMANAGE_REDDOT_CLOSE_CK"
        val FOLDERMANAGE_REDDOT_OPEN_CK: String = "FOLDERMANAGE_REDDOT_OPEN_CK"
        val CHATLIST_FOLDERVIEW_CK: String = "CHATLIST_FOLDERVIEW_CK"
        val CHATLIST_DEFAULTVIEW_CK: String = "CHATLIST_DEFAULTVIEW_CK"
        /**
         * This full event name repeats the ParamsValue.CHATS comment label, and
         * TOOLS_APP_SHORTCUTS_CK is a different string. Shortcut clicks can therefore land under
         * either name depending on which one the caller picks.
         */
        val EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK: String = "EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK"

        /**
         * Keys mix camelCase ("teamId") and upper snake case ("EVENT_RESULT"). Each key must match
         * the receiving side exactly, so do not normalize the case.
         */
        object ParamsKey {
            const val TEAM_ID = "teamId"
            const val CHAT_ID = "chatId"
            const val VIRTUAL_NUMBER = "virtualNumber"
            const val CALL_FROM_SCENE = "callFromScene"
            const val CALL_TYPE = "callType"
            const val CALLEE_ID = "calleeId"
            const val HADAVILABLE = "hadAvilable"
            /**
             * This key shares its string with FROM_SCENE, so the two names are interchangeable
             * once the event is built.
             */
            const val CHAT_FROM_SCENE = "fromScene"
            const val CAN_CALL = "canCall"
            const val RING_DURATION = "ringDuration"
            const val CALL_INIT = "callInit"
            const val CALL_DURATION = "callDuration"
            const val VOICE_SCENE = "voiceScene"
            const val VOICE_ACTION = "voiceAction"
            const val VOICE_SIZE = "voiceSize"
            /**
             * This key is the same string as CHAT_FROM_SCENE, so putting both into one parameter
             * map keeps only the value written last. Use one of the two per event.
             */
            const val FROM_SCENE = "fromScene"
            /**
             * This key is in upper case like a value, while most keys here are camelCase. It is
             * still used as a parameter name.
             */
            const val CHAT_GROUP_SAVE_TO_ALBUM = "CHAT_GROUP_SAVE_TO_ALBUM"
            /**
             * This key is the same string as TEAM_ID, so a map holding both keeps only one value.
             * Never set both on the same event.
             */
            const val EP_CHATLIST_ID = "teamId"
            const val EP_FOLDER_NAME = "folderName"
            const val STC_FLOW_ID = "stcFlowId"
            const val EP_FOLDER_ID = "stcFolderId"
            /**
             * This is recorded under its own key, separate from RING_DURATION, so the two
             * durations stay apart in the data.
             */
            const val CANCEL_RING_DURATION = "CANCEL_RING_DURATION"
            const val EVENT_RESULT = "EVENT_RESULT"

        }

        /**
         * Unlike the keys, these values are human-readable phrases with spaces and mixed case.
         * They are sent exactly as written, so changing wording or capitalization changes what is
         * counted.
         */
        object ParamsValue {
            // For CHAT_GROUP_SETTING_CLICK
            const val FAVORITE = "Favorites"
            const val GROUP_NAME = "Group name"
            const val GROUP_AVATAR = "Group Avatar"
            const val START_CHAT = "Start chat"
            const val ADD_MEMBER = "Add member"
            const val VIEW_GROUP_MEMBERS = "View group members"
            const val CLEAR_CHAT_RECORDS = "Clear chat records"
            const val BACK = "Back"

            // For CHAT_VOIP_CLICK
            const val GROUP_CHAT_WIN = "Group chat window"
            const val SINGLE_CHAT_WIN = "Single chat window"

            // For CALL_VIRTUAL_NUMBER_CLICK
            const val GROUP_SWITCHPOPUPLAYOUT = "GroupVirtualNumberSwitchPopupLayout"

            // EP_CHATLIST
            // chat_folder_more_with_title
            const val AddNewFolder = "Add folder button"
            const val POPUP_MORE = "POPUP_MORE"
            const val ADD_NEW_FOLDER = "ADD_NEW_FOLDER"
            const val CHATS_FOLDER = "CHATS_FOLDER"
            const val TAG_INDICATOR_TAP_OPEN = "TAG_INDICATOR_TAP_OPEN"
            const val TAG_INDICATOR_TAP_CLOSE = "TAG_INDICATOR_TAP_CLOSE"

            const val FOLDER_MGMT_MODAL_EDIT = "FOLDER_MGMT_MODAL_EDIT"
            const val EDIT_FOLDER_NAME = "EDIT_FOLDER_NAME"

            const val TAG_MGMT_MODAL_ADD_FOLDER = "TAG_MGMT_MODAL_ADD_FOLDER"
            //EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK
            const val CHATS = "CHATS"
        }

        /**
         * These are the values sent under the EVENT_RESULT key to describe how a call attempt
         * ended.
         */
        object Eventresult {
            const val LOCAL_CALL = "LOCAL_CALL" //用来表示本地手机拨号
            const val LINE_DODGE = "LINE_DODGE" //用来表示座席线路沟通中，无法接听新呼入线路电话
            const val CONNECTING = "CONNECTING" // 点击虚拟号发起呼叫但网络出现问题的提示
            /**
             * This has no explanatory note, unlike the entries above it. Its meaning is fixed only
             * by where it is sent.
             */
            const val CONFLICT = "CONFLICT"
            const val FORBIDDEN_CALLING = "FORBIDDEN_CALLING"
            const val LONG_CALLING_DURATION = "LONG_CALLING_DURATION"
        }
    }
}
