package com.didi.comlab.horcrux.chat.statistic

// Names and keys of the tracked chat and UI events.
class StatisticConst private constructor() {
    /**
     * Page names sent with tracked events. The value is what gets recorded, so renaming a constant
     * is harmless but changing a string starts a new series under a different name.
     */
    object EventPage {
        const val CHAT = "chat"
        /**
         * The name and the value differ here; callers go by the constant name, and the recorded
         * value stays as written.
         */
        const val CHAT_UNREAD = "chat_int"
        const val MESSAGE = "message"
        const val CONTEXT_CHAT_INT = "context_chat_int"
        const val LOCATION_PICKER = "location_picker"
        const val FILE_LOCATION_PICKER = "file_location_picker"
        const val CONTEXT_CHAT = "context_chat"
        const val CONTEXT_GROUP_SETTING = "context_group_setting"
        const val MY_MEETING_CARD = "myMeetingCard"
        const val CONTEXT_CHAT_XNEWMESSAGES = "context_chat_xnewmessages"
        const val CONTEXT_CHAT_XUNREADMESSAGES = "context_chat_xunreadmessages"
        const val MY_FAVORITE = "myFavorite"
        const val MESSAGE_GALLERY = "message_gallery"
        const val MESSAGE_VIDEO = "message_video"
    }

    /**
     * Event action names. Several values repeat strings used elsewhere, for example
     * TRACE_EVENT_OPEN_CONTEXT_CHAT and EventPage.CONTEXT_CHAT are both "context_chat". They can
     * only be told apart by the key they are sent under.
     */
    object EventAct {
        const val TRACE_EVENT_MESSAGE_TAB_MENU_SHOW = "conversations_lpp_sw"
        const val TRACE_EVENT_CHANNEL_HOME_ERROR_SW = "channel_home_error_sw"
        const val TRACE_EVENT_OPEN_CONTEXT_CHAT = "context_chat"
        const val TRACE_VN_LANGUAGE_ERROR_SW = "vn_language_error_sw"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SW = "VN_one_one_call_sw"
        const val TRACE_EVENT_VN_GROUP_CALL_ACCEPT_CK = "VN_group_call_accept_ck"
        const val TRACE_EVENT_VN_GROUP_CALL_REJECT_CK = "VN_group_call_reject_ck"
        const val TRACE_EVENT_VN_GROUP_CALL_SUBSCRIBE_BUTTON = "VN_group_call_subscribe_button"
        const val TRACE_EVENT_VN_GROUP_CALL_UNSUBSCRIBE_BUTTON = "VN_group_call_unsubscribe_button"
        const val TRACE_EVENT_VN_GROUP_CALL_CLICK_DIALPAD = "VN_group_call_click_dialpad"
        const val TRACE_EVENT_VN_GROUP_CALL_INPUT_NUMBER = "VN_group_call_input_number"
        /**
         * The value prefix differs from the constant name here and in the neighbouring input,
         * loading and fail events. The string as written is the one recorded.
         */
        const val TRACE_EVENT_VN_GROUP_CALL_INPUT_AVAILABLE = "VL_group_call_input_available"
        const val TRACE_EVENT_VN_GROUP_CALL_INPUT_UNAVAILABLE = "VL_group_call_input_unavailable"
        const val TRACE_EVENT_VN_GROUP_CALL_TOGGLE_SPEAKER_BUTTON = "VN_group_call_toggle_speaker_button"
        const val TRACE_EVENT_VN_GROUP_CALL_TOGGLE_MUTE_BUTTON = "VN_group_call_toggle_mute_button"
        const val TRACE_EVENT_VN_GROUP_CALL_MINIMIZE_BUTTON = "VN_group_call_minimize_button"
        const val TRACE_EVENT_VN_GROUP_CALL_SWITCH_TO_KEYPAD = "VN_group_call_switch_to_keypad"
        const val TRACE_EVENT_VN_GROUP_CALL_HANGUP_BUTTON = "VN_group_call_hangup_button"
        const val TRACE_EVENT_VN_GROUP_CALL_SEND_MESSAGE = "VN_group_call_send_message"
        const val TRACE_EVENT_VN_GROUP_CALL_SAVE_CALLER_ID = "VN_group_call_save_caller_id"
        const val TRACE_EVENT_VN_GROUP_CALL_OPEN_CHAT = "VN_group_call_open_chat"
        const val TRACE_EVENT_VN_GROUP_CALL_DIAL_PERSON = "VN_group_call_dial_person"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_ACCEPT_CK = "VN_one_one_call_accept_ck"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_REJECT_CK = "VN_one_one_call_reject_ck"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SUBSCRIBE_BUTTON = "VN_one_one_call_subscribe_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_UNSUBSCRIBE_BUTTON = "VN_one_one_call_unsubscribe_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_CLICK_DIALPAD = "VN_one_one_call_click_dialpad"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_INPUT_NUMBER = "VN_one_one_call_input_number"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_INPUT_AVAILABLE = "VL_one_one_call_input_available"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_INPUT_UNAVAILABLE = "VL_one_one_call_input_unavailable"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_TOGGLE_SPEAKER_BUTTON = "VN_one_one_call_toggle_speaker_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_TOGGLE_MUTE_BUTTON = "VN_one_one_call_toggle_mute_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_MINIMIZE_BUTTON = "VN_one_one_call_minimize_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SWITCH_TO_KEYPAD = "VN_one_one_call_switch_to_keypad"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_HANGUP_BUTTON = "VN_one_one_call_hangup_button"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SEND_MESSAGE = "VN_one_one_call_send_message"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SAVE_CALLER_ID = "VN_one_one_call_save_caller_id"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_OPEN_CHAT = "VN_one_one_call_open_chat"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_DIAL_PERSON = "VN_one_one_call_dial_person"
        const val TRACE_EVENT_CHAT_VN_SW = "chat_VN_sw"
        const val TRACE_EVENT_CHAT_VN_DETAIL_CK = "vn_detail_ck"

        const val TRACE_EVENT_VN_ONE_CALL_LOADING_SW = "VL_one_one_call_loading_sw"
        const val TRACE_EVENT_VN_GROUP_CALL_LOADING_SW = "VL_group_call_loading_sw"
        const val TRACE_EVENT_VN_ONE_CALL_LOADING_FAIL = "VL_one_one_call_loading_fail"
        const val TRACE_EVENT_VN_GROUP_CALL_LOADING_FAIL = "VL_group_call_loading_fail"
        const val TRACE_EVENT_VN_GROUP_MENU_CREATE = "VN_group_menu_create"
        const val TRACE_EVENT_VN_GROUP_MENU_SUBSCRIBE = "VN_group_menu_subscribe"
        const val TRACE_EVENT_VN_GROUP_MENU_UNSUBSCRIBE = "VN_group_menu_unsubscribe"
        const val TRACE_EVENT_VN_GROUP_MENU_ADD_NUMBER = "VN_group_menu_add_number"
        const val TRACE_EVENT_VN_GROUP_MENU_SAVE_CALLER_ID = "VN_group_menu_save_caller_id"
        const val TRACE_EVENT_VN_GROUP_MENU_SEND_MESSAGE = "VN_group_menu_send_message"
        const val TRACE_EVENT_VN_GROUP_MENU_VIEW_OTHER_PERSON_GROUP = "VN_group_menu_view_other_person_group"
        const val TRACE_EVENT_VN_GROUP_MENU_OPEN_CHAT = "VN_group_menu_open_chat"
        const val TRACE_EVENT_VN_ONE_MENU_VIEW_OTHER_PERSON_GROUP = "VN_one_menu_view_other_person_group"
        const val TRACE_EVENT_VN_ONE_MENU_OPEN_CHAT = "VN_one_menu_open_chat"
        const val TRACE_EVENT_VN_ONE_MENU_CREATE = "VN_one_menu_create"
        const val TRACE_EVENT_VN_ONE_MENU_SUBSCRIBE = "VN_one_menu_subscribe"
        const val TRACE_EVENT_VN_ONE_MENU_ADD_NUMBER = "VN_one_menu_add_number"
        const val TRACE_EVENT_VN_ONE_MENU_SAVE_CALLER_ID = "VN_one_menu_save_caller_id"
        const val TRACE_EVENT_VN_ONE_MENU_SEND_MESSAGE = "VN_one_menu_send_message"
        const val TRACE_EVENT_VN_ONE_MENU_NEW_CHAT = "VN_one_menu_new_chat"
        const val TRACE_EVENT_VN_GROUP_MENU_NEW_CHAT = "VN_group_menu_new_chat"
        const val TRACE_EVENT_VN_ONE_MENU_UNSUBSCRIBE = "VN_one_menu_unsubscribe"
        const val TRACE_EVENT_VN_GROUP_MENU_184_GROUP_CALL_ID = "VN_group_menu_184_group_call_id"
        const val TRACE_EVENT_VN_ONE_MENU_184_ONE_CALL_ID = "VN_one_menu_184_one_call_id"
        const val TRACE_EVENT_VN_LIST_MENU_MY_VNS = "VN_list_menu_my_vns"
        const val TRACE_EVENT_VN_LIST_MENU_CREATE_VN = "VN_list_menu_create_vn"
        const val TRACE_EVENT_VN_LIST_MENU_SUBSCRIBE_TO_VN = "VN_list_menu_subscribe_to_vn"
        const val TRACE_EVENT_OPEN_VN_DIALPAD = "open_vn_dialpad"
        const val TRACE_EVENT_OPEN_CHAT_INT_FROM_LIST_BY_PHONENUMBER = "open_chat_int_from_list_by_phonenumber"
        const val TRACE_EVENT_OPEN_CHAT_INT_FROM_LIST_BY_AVATAR_CIC = "open_chat_int_from_list_by_avatar_cic"
        const val TRACE_EVENT_TAB_VN_REFRESH_SYNC = "tab_vn_refresh_sync"
        const val TRACE_EVENT_MESSAGE_TAB_MENU_CREATE_VN = "toolbar_plus_more_create"
        const val TRACE_EVENT_MESSAGE_TAB_MENU_SUBSCRIBE_VN = "toolbar_plus_more_subscribe"
        const val TRACE_EVENT_PERSON_DETAIL_MENU_CREATE_VN = "person_detail_more_create"
        const val TRACE_EVENT_PERSON_DETAIL_MENU_SUBSCRIBE_VN = "person_detail_more_subscribe"
        const val TRACE_EVENT_CIM_TAB_MENU_CREATE_VN = "cim_tab_more_create"
        const val TRACE_EVENT_CIM_TAB_MENU_SUBSCRIBE_VN = "cim_tab_more_subscribe"

        // CIC Event Const
        const val TRACE_EVENT_CIC_CALLINFO_START_CALL = "context_chat_cic_callinfo_start_call"
        const val TRACE_EVENT_CIC_CALLINFO_ENDS_CALL = "context_chat_cic_callinfo_ends_call"
        const val VN_DEV_POPUP_MENU_CALL_SUCCESS = "VN_dev_popup_menu_call_success"
        const val VN_DEV_POPUP_MENU_CALL_FAIL = "VN_dev_popup_menu_call_fail"
        const val VN_DEV_POPUP_MENU_ANSWER_SUCCESS = "VN_dev_popup_menu_answer_success"
        const val VN_DEV_POPUP_MENU_ANSWER_FAIL = "VN_dev_popup_menu_answer_fail"
        const val VN_DEV_POPUP_MENU_SMS_SUCCESS = "VN_dev_popup_menu_sms_success"
        const val VN_DEV_POPUP_MENU_SMS_FAIL = "VN_dev_popup_menu_sms_fail"
        const val VN_DEV_PC_CALL_FAIL = "VN_dev_pc_call_fail"
        const val VN_DEV_PC_SMS_FAIL = "VN_dev_pc_sms_fail"

        // Chat
        const val TRACE_EVENT_MESSAGE_COUNT = "message_count"
        const val TRACE_EVENT_MSG_SHOW_MORE = "msg_show_more"
        const val TRACE_EVENT_MSG_PIN_COUNT = "msg_pin_count"
        const val TRACE_EVENT_GROUP_DESCRIPTION_COUNT = "group_description_count"
        const val TRACE_EVENT_MSG_SEND = "msg_send"
        const val TRACE_EVENT_MSG_SEND_ERROR = "msg_send_error"
        const val TRACE_EVENT_MSG_RECEIVE = "msg_receive"
        const val TRACE_EVENT_MESSAGE_RESEND = "message_resend"
        const val TRACE_EVENT_MSG_DELETE = "msg_delete"
        const val TRACE_EVENT_MSG_DELETE_FOR_ME = "msg_delete_for_me"
        const val TRACE_EVENT_MSG_FORWARD = "msg_forward"
        const val TRACE_EVENT_MSG_COLLECT = "msg_collect"
        const val TRACE_EVENT_MSG_REMIND = "msg_remind"
        const val TRACE_EVENT_MSG_STRIKE_UP = "msg_strike-up"
        const val TRACE_EVENT_MSG_REPLY = "msg_reply"
        const val TRACE_EVENT_MSG_REQUEST_RECRIPT = "msg_req_receipt"
        const val TRACE_EVENT_MSG_RECALL = "msg_recall"
        const val TRACE_EVENT_MSG_ADMIN_RECALL = "msg_admin_recall"
        const val TRACE_EVENT_MSG_TOP = "msg_top"
        const val TRACE_EVENT_MSG_TO_MOMENT = "msg_to_moment"
        const val TRACE_EVENT_CHANNEL_ENTER = "di_channel"
        const val TRACE_EVENT_TOPIC_ENTER = "di_topic"
        const val TRACE_EVENT_USER_LIST_CLICK = "chat_user_list_ck"
        const val TRACE_EVENT_MSG_CLICK_SEND_TO_COMPUTER = "send_to_my_computer"
        const val TRACE_EVENT_MSG_CLICK_MENTION_MEMBERS = "msg_mention_members"
        const val TRACE_EVENT_MSG_CLICK_MENTION_TEAM = "msg_mention_team"

        //No Page
        const val VN_NO_PAGE = "No_page"
        const val VN_DIAL_ID_FAIL = "vn_dial_id_fail"
        const val VN_CALLER_ID_FAIL = "vn_caller_id_fail"
        const val VN_INCOMING_CALL_FAIL = "vn_incoming_call_fail"

        const val TRACE_EVENT_MSG_CLICK_CHOOSE_FILE_SECONDE = "msg_click_choose_file_sec"
        const val TRACE_EVENT_MSG_CLICK_CHOOSE_NAME_CARD = "msg_click_choose_name_card"
        const val TRACE_EVENT_MSG_CLICK_CHAR_REFERENCE_MESSAGE = "msg_click_chat_reference_message"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_QA_BOARD = "msg_click_tool_bar_qa_board"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_PIN_BOARD = "msg_click_tool_bar_pin_list"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_PHOTO = "msg_click_tool_bar_photo"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_FILE = "msg_click_tool_bar_file"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_MEETING = "msg_click_tool_bar_meeting"
        const val TRACE_EVENT_MSG_CLICK_TOOL_BAR_PLUS = "msg_click_tool_bar_plus"
        const val TRACE_EVENT_MSG_WITH = "msg_with"
        const val TRACE_EVENT_MSG_TEXT_SIZE = "msg_text_size"


        const val TRACE_EVENT_MSG_CLICK_PIN = "msg_click_pin"
        const val TRACE_EVENT_MSG_CLICK_TO_COMPUTER = "msg_click_to_computer"
        const val TRACE_EVENT_MSG_CLICK_FORWARD = "msg_click_forward"
        const val TRACE_EVENT_MSG_CLICK_COLLECT = "msg_click_collect"
        const val TRACE_EVENT_MSG_CLICK_REPLY = "msg_click_reply"
        const val TRACE_EVENT_MSG_CLICK_REMIND = "msg_click_remind"
        const val TRACE_EVENT_MSG_CLICK_DELETE = "msg_click_delete"
        const val TRACE_EVENT_MSG_CLICK_TRANSLATION = "msg_click_translation"
        const val TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT = "msg_click_req_receipt"
        const val TRACE_EVENT_MSG_CLICK_RECALL = "msg_click_recall"
        const val TRACE_EVENT_MSG_CLICK_GROUP_ANNOUNCEMENT = "msg_view_list_ca"
        const val TRACE_EVENT_MSG_CLICK_DESCENDER_FROM_GROUP = "msg_view_list_leave" // 退出群
        const val TRACE_EVENT_MSG_CLICK_DESCENDER_FROM_AT = "msg_view_list_at"  // 有人@我
        const val TRACE_EVENT_MSG_CLICK_MESSAGE_SEARCH = "msg_view_list_search"
        const val TRACE_EVENT_MSG_CLICK_MAGNIFYING_GLASS = "msg_view_ymap"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_CLOSE = "msg_click_opt_bar_close"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_DELETE = "msg_click_opt_bar_delete"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_FORWARD = "msg_click_opt_bar_forward"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_AT = "msg_click_opt_bar_at"
        const val TRACE_EVENT_MSG_CLICK_EDIT = "msg_click_edit"

        const val TRACE_EVENT_MSG_LONG_CLICK_TEXT = "msg_long_click_text"
        /**
         * These are message type codes kept as strings, not event names. They are sent as string
         * values, so comparing them with an Int never matches.
         */
        const val MSG_TYPE_TEXT = "10"
        const val MSG_TYPE_IMAGE = "11"
        const val MSG_TYPE_FILE = "13"
        const val MSG_TYPE_AUDIO = "14"
        const val MSG_TYPE_VIDEO = "15"

        const val TRACE_EVENT_MSG_CLICK_IMAGE_TAG = "msg_click_image_tag"
        const val TRACE_EVENT_MSG_CLICK_VIDEO_TAG = "msg_click_video_tag"
        const val TRACE_EVENT_MSG_SEMANTIC_CLICK = "msg_semantic_click"
        const val TRACE_EVENT_MSG_SEMANTIC_PAGE = "msg_semantic_page"
        const val TRACE_EVENT_MSG_DOWNLOAD_PHOTO = "msg_download_photo"
        const val TRACE_EVENT_MSG_DOWNLOAD_VIDEO = "msg_download_video"
        const val TRACE_EVENT_MSG_OPEN_WITH_BROWSER = "msg_open_with_browser"
        const val TRACE_EVENT_MSG_CLICK_LOCATION = "msg_click_location"
        const val TRACE_EVENT_VOIP_CALL_INFO = "context_chat_voip_callinfo"

        // Android session-setting statistic
        const val TRACE_EVENT_MSG_SET_TALK_REPLY = "msg_set_talk_reply"
        //Translate Resource
        const val TRANSLATE_RESOURCE_GOOGLE = "Google_Translate"
        const val TRANSLATE_RESOURCE_DIDICHAT = "Sample_Chat"
        const val TRANSLATE_RESOURCE_ACCENTURE = "Accenture"


        /**
         * The value is a placeholder, not a descriptive event name.
         */
        const val MSG_CARD_CLICK = "na"         //卡片失 （msg_card_impress）
        const val MSG_CURSOR_MOVE = "msg_cursor_move_pv"        //cursor move
        const val MSG_TEXT_SELECTION = "msg_text_selection"     //文字选择
        const val MSG_TEXT_COPY = "msg_text_copy"               //文字复制
        /**
         * Kept only so existing references still compile. The trailing note says the event itself
         * was removed.
         */
        const val MSG_TEXT_WITH = "msg_text_with"               //带格式复制(事件已删除)
        const val MSG_TEXT_WITHOUT = "msg_text_without"         //无格式复制(事件已删除)
        const val MSG_TEXT_LIST_PV = "msg_text_list_pv"         //其他(未分类，新留存事件)
        const val MSG_TEXT_LONG_PRESS = "msg_text_long_press_pv"//文字框长按
        const val MSG_CARD_CLICK_COPY = "msg_card_click_copy" //文字框长按复制


        // private chat
        const val TRACE_EVENT_CONTACTS = "contacts"
        /**
         * These are plain vals, not const vals. String.format runs when EventAct is first
         * initialised, so they cannot be used in annotations or in `when` branches that need
         * constants. The result is "contacts_" followed by the string form of the Actions member.
         */
        val TRACE_EVENT_CONTACTS_ADD = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.ADD)
        val TRACE_EVENT_CONTACTS_FEEDBACK = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.FEEDBACK)
        val TRACE_EVENT_CONTACTS_ALLOW = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.ALLOW)
        val TRACE_EVENT_CONTACTS_REJECT = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.REJECT)
        val TRACE_EVENT_CONTACTS_HIDE = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.HIDE)


        // Forum
        const val  TRACE_EVENT_FORUM_FORUM_PV = "forum_forum_public_pv"
        const val  TRACE_EVENT_FORUM_CLICK_DETAIL = "forum_click_detail"
        const val  TRACE_EVENT_FORUM_POST_FORMBBS_CK = "forum_post_formbbs_ck"
        const val  TRACE_EVENT_FORUM_POST_FORMBBS_PV = "forum_post_formbbs_pv"
        const val  TRACE_EVENT_FORUM_POST_FROMFAV_CK = "forum_post_fromfav_ck"
        const val  TRACE_EVENT_FORUM_POST_FROM_HOT_CK = "forum_post_from_hot_ck"
        const val  TRACE_EVENT_FORUM_POST_FROM_RECOMMEND_CK = "forum_post_from_recommend_ck"
        const val  TRACE_EVENT_FORUM_POST_MORE_POST = "forum_post_more_posts"
        const val  TRACE_EVENT_FORUM_TARGET_USER_IN_FOLLOWERS = "forum_target_user_in_followers"
        const val  TRACE_EVENT_FORUM_TARGET_USER_IN_POSTS = "forum_target_user_in_posts"
        const val  TRACE_EVENT_FORUM_COMMENT_FORM_POST = "forum_comment_form_post"
        const val  TRACE_EVENT_FORUM_REPLY_FORM_COMMENT = "forum_reply_form_comment"
        const val  TRACE_EVENT_FORUM_REPLY_FORM_USER = "forum_reply_form_user"
        const val  TRACE_EVENT_FORUM_FAVORITE = "forum_favorite"
        const val  TRACE_EVENT_FORUM_FAVORITE_FOLDER_MERGE = "forum_favorite_folder_merge"
        const val  TRACE_EVENT_FORUM_POST_FROM_FAVORITE = "forum_post_from_favorite"
        const val  TRACE_EVENT_FORUM_FAVORITE_FOLDER_ADD = "forum_favorite_folder_add"
        const val  TRACE_EVENT_FORUM_FAVORITE_FOLDER_REMOVE = "forum_favorite_folder_remove"
        const val  TRACE_EVENT_FORUM_FAVORITE_FOLDER_EXPAND = "forum_favorite_folder_expand"
        const val  TRACE_EVENT_FORUM_SEARCH = "forum_search"
        const val  TRACE_EVENT_FORUM_SEARCH_BT_CLICK = "forum_search_bt_click"
        const val  TRACE_EVENT_FORUM_POST_FROMSEARCH = "forum_post_fromsearch"
        const val  TRACE_EVENT_FORUM_COMMENT_FORM_USER = "forum_comment_form_user"
        const val  TRACE_EVENT_FORUM_GET_RECOMMENDED_USERS = "forum_get_recommended_users"
        const val  TRACE_EVENT_FORUM_POST_FOR_WORK = "forum_post_for_work"
        const val  TRACE_EVENT_FORUM_POST_SET_TO_WORK = "forum_post_set_to_work"
        const val  TRACE_EVENT_FORUM_POST_REMOVE_FROM_WORK = "forum_post_remove_from_work"
        const val  TRACE_EVENT_FORUM_ADD_POST = "forum_add_post"
        const val  TRACE_EVENT_FORUM_NEW_POST_CLICK = "forum_new_post_click"
        const val  TRACE_EVENT_FORUM_POST_PV = "forum_post_pv"
        const val  TRACE_EVENT_FORUM_POST_CREATE = "forum_post_create"
        const val  TRACE_EVENT_FORUM_POST_CHECK = "forum_post_check"
        const val  TRACE_EVENT_FORUM_TOPIC_CLICK = "forum_topic_click"
        const val  TRACE_EVENT_FORUM_TOPIC_FOLLOW_BUTTON_CLICK = "forum_topic_follow_button_click"
        const val  TRACE_EVENT_FORUM_POST_MORE_INFO_ACCOUNT_BUTTON_CLICK =
                "forum_post_more_info_account_button_click"
        const val  TRACE_EVENT_FORUM_TOPIC_POST_MORE = "forum_topic_post_more"
        const val  TRACE_EVENT_FORUM_CONNECTION = "forum_connection"
        const val  TRACE_EVENT_FORUM_ACCOUNT_XPAGE_PV = "forum_account_xpage_pv"
        const val  TRACE_EVENT_FORUM_ACCOUNT_FAVORITES_PV = "forum_account_favorites_pv"
        const val  TRACE_EVENT_FORUM_ACCOUNT_DRAFTS_PV = "forum_account_drafts_pv"
        const val  TRACE_EVENT_FORUM_ACCOUNT_QUESTIONS_PV = "forum_account_questions_pv"
        const val  TRACE_EVENT_FORUM_MESSAGES_PV = "forum_messages_pv"
        const val  TRACE_EVENT_FORUM_ACCOUNT_FOLLOWING_PV = "forum_account_following_pv"
        const val  TRACE_EVENT_FORUM_ACCOUNT_FOLLOWERS_PV = "forum_account_followers_pv"

        const val  TRACE_EVENT_FORUM_MESSAGE_EXCHANGELIST_PV = "forum_message_exchangelist_pv"
        const val  TRACE_EVENT_FORUM_MESSAGE_DELETE = "forum_message_delete"
        const val  TRACE_EVENT_FORUM_MESSAGE_EXCHANGE_SEARCH_LIST_PV =
                "forum_message_exchange_search_list_pv"
        const val  TRACE_EVENT_FORUM_MESSAGE_EXCHANGE_SEARCH_LIST_CLICK =
                "forum_message_exchange_search_list_click"
        const val  TRACE_EVENT_FORUM_MESSAGE_EXCHANGE_PV =
                "forum_message_exchange_pv"

        const val  TRACE_EVENT_FORUM_MESSAGE_NOTIFICATIONLIST_PV =
                "forum_message_notificationlist_pv"
        const val  TRACE_EVENT_FORUM_MESSAGE_SYS = "forum_message_sys"
        const val  TRACE_EVENT_FORUM_MESSAGE_BOT = "forum_message_bot"
        const val  TRACE_EVENT_FORUM_MESSAGE_DEVOPS = "forum_message_devops"
        const val  TRACE_EVENT_FORUM_MESSAGE_CONCAT = "forum_message_contact"
        const val  TRACE_EVENT_FORUM_MESSAGE_USER = "forum_message_user"

        const val  TRACE_EVENT_FORUM_NOTIFICATION_PV =
                "forum_notification_pv"

        const val TRACE_EVENT_FORUM_CACHE_CLEAN = "forum_cache_clean"
        const val TRACE_EVENT_FORUM_LOGOUT = "forum_logout"

        const val TRANSLATE = "translate"
        const val TRACE_TRANSLATE_MESSAGE = "translate_message"
        const val TRACE_SHOW_TRANSLATED_MESSAGE = "display_translated_messages"
        const val TRACE_HIDE_TRANSLATED_MESSAGE = "hide_translated_messages"


        const val TRACE_SHOW_ORIGINAL_MESSAGE = "display_original_desired"
        const val TRACE_NOT_SHOW_ORIGINAL_MESSAGE = "not_display_original_desired"


        /**
         * These values contain a colon, unlike the other snake_case names. Anything that splits
         * event names on ':' will split these.
         */
        const val TRACE_EVENT_DC_URL_LINK_CLICK = "open_dc:url_link_click"
        const val TRACE_EVENT_DC_URL_LINK_CLICK_BUTTON_CLICK = "open_dc:url_button_click"
        const val TRACE_EVENT_DC_URL_LINK_CLICK_BUTTON_BACK = "open_dc:url_button_back"
    }

    /**
     * Parameter keys and page values attached to tracked events. Page values here repeat EventPage
     * strings, such as "chat", "message" and "context_chat", so pages stay consistent whichever
     * object a caller uses.
     */
    object TraceKey {
        const val KEY_EVENT_PAGE = "event_page"
        const val KEY_EVENT_PAGE_ID = "event_pageID"
        const val KEY_EVENT_ID = "event_id"

        const val KEY_LAUNCH_POSITION = "launch_position"
        const val KEY_ACTION_ID = "action_id"

        const val KEY_CHANNEL = "channel"
        const val KEY_THREAD = "thread"
        //even page
        const val KEY_PAGE_CHAT_INT = "chat_int"
        const val KEY_PAGE_MESSAGE = "message"
        const val KEY_PAGE_LOCATION_PICKER = "location_picker"
        const val KEY_PAGE_FILE_LOCATION_PICKER = "file_location_picker"
        const val KEY_PAGE_CONTEXT_CHAT = "context_chat"
        const val KEY_PAGE_CONTEXT_GROUP_SETTING = "context_group_setting"

        const val KEY_PAGE_CHAT = "chat"
        const val KEY_PAGE_MY_MEETING_CARD = "myMeetingCard"
        const val KEY_PAGE_MEETING_CARD_PARTICIPANT = "meeting_card_participant"
        const val KEY_PAGE_VOIP_WINDOW = "voip_window"
        const val KEY_PAGE_VOIP_WINDOW_MEETING = "voip_window_meeting"
        const val KEY_PAGE_VOIP_WINDOW_MINI = "voip_window_mini"
        const val KEY_PAGE_VOIP_DIRECT = "voip_direct"
        //是否首次使用
        const val KEY_HAVE_USED = "have_used"
        const val KEY_CONNECTION_STATE = "connection_state"

        const val KEY_WINDOW_EXPAN = "window_expan"
        const val KEY_WINDOW_CONTRAC = "window_contrac"

        const val KEY_PAGE_NOTIFY_CENTER = "context_message_center"
        const val KEY_PAGE_NOTIFY_CENTER_FOLLOW_UP_AT = "follow_up_at"
        const val KEY_PAGE_NOTIFY_CENTER_READ_RECIPT_TAB = "read_receipt_tab"

        const val KEY_PARTICIPANT_SEARCH = "participant_search"

        const val KEY_EVENT_PAGE_IN_HORI_CHANNEL = "channel_hori"
        const val KEY_EVENT_PAGE_IN_VERT_CHANNEL = "channel_vert"

        const val KEY_DEVICE = "device"

        const val KEY_TRANSLATE_RESOURCE = "translate_resource"

        const val KEY_SOURCE = "source"

        const val KEY_SUCCESS = "success"
        const val KEY_SHOW_STATUS = "show_status"
        const val KEY_STATUS = "status"
        const val KEY_SYNC_PHONE_NUMBER = "sync_phone_number"

        const val KEY_LANAGUAGE_CODE = "language_code"

        /** key for user-set item */
        const val KEY_SET_ITEM = "set_item"

        const val KEY_CACHE_SIZE = "cache_size"
        const val KEY_PAGE_LEFTMENU = "leftMenu"

        const val KEY_LAUNCH_SOURCE = "launch_source"

        const val KEY_PAGE_STARTVOICECALL = "startVoiceCall"
        const val KEY_PAGE_CONTEXT_CHAT_CONTACT_CARD_SEND = "context_chat_contact_card_send"
        /**
         * The value ends with a space, and comparisons and lookups must keep it. Trimming it would
         * turn it into a different key.
         */
        const val KEY_PAGE_CONTEXT_CHAT_CONTACT_CARD_DETAIL = "context_chat_contact_card_details " //Typo, ignore

        //用于区分点击的是否图片视频 传入时需要根据sub_type转换
        const val SUB_TYPE = "sub_type"
        const val ACTION_SEARCH_MODE = "action_a35f"
    }

    /**
     * Unlike EventAct, every entry here is a mutable nullable var that starts as null. Nothing in
     * this object assigns them, so each one stays null until other code sets it. Readers must
     * handle null, and the values can change at run time.
     */
    object TraceEvent {
        /**
         * This object keeps no synchronisation, so a write on one thread and a read on another are
         * not ordered.
         */
        var TRACE_EVENT_MSG_CLICK_ADMIN_RECALL: String? = null
        var TRACE_EVENT_IMAGE_SAVE: String? = null
        var TRACE_EVENT_VIDEO_SAVE: String? = null
        var TRACE_EVENT_IMAGE_STAR: String? = null
        var TRACE_EVENT_VIDEO_STAR: String? = null
        var TRACE_EVENT_IMAGE_FORWARD: String? = null
        var TRACE_EVENT_VIDEO_FORWARD: String? = null
        var TRACE_EVENT_MSG_CLICK_GIVE_LIKE: String? = null
        var TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE: String? = null
        var TRACE_EVENT_MSG_CLICK_OK: String? = null
        var TRACE_EVENT_MSG_CLICK_QA_TOOL: String? = null
        var TRACE_EVENT_MSG_CLICK_USER_AVATAR: String? = null
        var TRACE_EVENT_MSG_LONG_CLICK_NAME: String? = null
        var TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE: String? = null
        var TRACE_EVENT_MSG_LOOK_TOP: String? = null
        var TRACE_EVENT_MSG_LOOK_Bottom: String? = null
        var TRACE_EVENT_MSG_LOOK_NEW: String? = null
        var EP_CHAT_BACKTOTHELATEST_CK: String? = null
        var EP_CHAT_XNEWMESSAGES_CK: String? = null
        var EP_CHAT_XUNREADMESSAGES_CK: String? = null
        var EP_MESSAGE_EMOJI_CK: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_EMOJI: String? = null
        var TRACE_EVENT_MSG_EMOJI: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_ADD: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_ADD_MANAGE: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_ADD_DELETE: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_BEAR: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_MEN: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_SUNFLOWER: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_ALBUM: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_CAMERA: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_RED_PACKET: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES_CONFIRM: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_NAME_CARD: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_LOCATION: String? = null
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_ISSUE: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_PIN: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_DELETE: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_NOTIFY_ALL: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED: String? = null
        var TRACE_EVENT_VIEW_PIN_LIST: String? = null
        var TRACE_EVENT_MSG_VIEW_ANNOUNCEMENT: String? = null
        var TRACE_EVENT_MSG_CLICK_GROUP_SETTINGS: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_EDIT_NAME: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_CLICK_ROBOT: String? = null
        var TRACE_EVENT_VIEW_GROUP_CARD: String? = null
        var TRACE_EVENT_GROUP_ALBUM: String? = null
        var TRACE_EVENT_SEARCH_IN_CONVERSATION: String? = null
        var TRACE_EVENT_PIN_SET: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_CLICK_NOTIFACATION_SET: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_ALL: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED: String? = null
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE: String? = null
        var TRACE_EVENT_EXIT_GROUPS: String? = null
        var TRACE_EVENT_GROUP_FILE: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER: String? = null
        var TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER: String? = null
        var TRACE_EVENT_PREVIEW_IMAGE: String? = null
        var TRACE_EVENT_SHARE_GROUP_CARD: String? = null
        var TRACE_EVENT_SAVE_GROUP_CARD: String? = null
        var TRACE_EVENT_VIEW_GROUP_MEMBERS: String? = null
        var TRACE_EVENT_VIEW_GROUP_AVATAR: String? = null
        var TRACE_EVENT_MSG_NOTIFICATION_SET: String? = null
        var TRACE_EVENT_GROUP_MANAGEMENT: String? = null
        var TRACE_EVENT_ONLY_OWNER_MANAGE: String? = null
        var TRACE_EVENT_VIEW_CHANGE_OWNER_LIST: String? = null
        var TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER: String? = null
        var TRACE_EVENT_HOME_CLICK_TOP_BAR: String? = null
        var TRACE_EVENT_HOME_EXIT_TOP_BAR_SETTINGS: String? = null
        var TRACE_EVENT_HOME_TOP_BAR_ENABLE_NOTIFICATION: String? = null
        var TRACE_EVENT_HOME_TOP_BAR_SEND_FILES: String? = null
        var TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP: String? = null
        var TRACE_EVENT_SWITCH_TO_VOICE_INPUT: String? = null
        var TRACE_EVENT_SWITCH_TO_TEXT_INPUT: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_CANCEL: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_SEND: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_SPEAKER: String? = null
        var TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_EARPHONE: String? = null
        var TRACE_EVENT_VOICE_PLAY: String? = null
        var TRACE_EVENT_VOICE_CLOSE_TOP_BAR: String? = null
        var TRACE_EVENT_CLICK_VOIP: String? = null
        var TRACE_EVENT_CLICK_VIRTUAL_CALL: String? = null
        var TRACE_EVENT_VOIP_CALL_BACK: String? = null
        var TRACE_EVENT_VIRTUAL_CALL_BACK: String? = null
        var TRACE_EVENT_SEARCH_CLICK_VOIP: String? = null
        var TRACE_EVENT_SEARCH_CLICK_VIRTUAL_CALL: String? = null
        var TRACE_EVENT_NAME_CARD_CLICK_VOIP: String? = null
        var TRACE_EVENT_NAME_CARD_CLICK_VIRTUAL_CALL: String? = null
        var TRACE_EVENT_VOIP_OPEN_HANDS_FREE: String? = null
        var TRACE_EVENT_VOIP_OPEN_SILENCE: String? = null
        var TRACE_EVENT_VOIP_HANG_UP: String? = null
        var TRACE_EVENT_VOIP_PACK_UP_FLOATING_WINDOW: String? = null
        var TRACE_EVENT_VOIP_SPREAD_FLOATING_WINDOW: String? = null
        var TRACE_EVENT_VOIP_CALL_WINDOW: String? = null
        var TRACE_EVENT_VOIP_CALL_WINDOW_PHONE: String? = null
        var TRACE_EVENT_MEETING_CLICK_CARD_JOIN: String? = null
        var TRACE_EVENT_ENTER_VOIP_MEETING: String? = null
        var TRACE_EVENT_MEETING_CLICK_START: String? = null
        var TRACE_EVENT_MEETING_CLICK_MUTE_ALL: String? = null
        var TRACE_EVENT_MEETING_CLICK_MEMBER_LIST: String? = null
        var TRACE_EVENT_MEETING_CLICK_INVITE_PARTICIPANT: String? = null
        var TRACE_EVENT_MEETING_SHOW_RECEIVE_FRAGMENT: String? = null
        var TRACE_EVENT_MEETING_DECLINE: String? = null
        var TRACE_EVENT_MEETING_ACCEPT: String? = null
        var TRACE_EVENT_MEETING_RECEIVE_INVITE: String? = null
        var TRACE_EVENT_VOIP_NPS: String? = null
        var TRACE_EVENT_PUSER_AVATAR_LOOK_BIG_PICTURE: String? = null
        var TRACE_EVENT_USER_AVATAR_EDIT: String? = null
        var TRACE_EVENT_USER_AVATAR_EDIT_CANCEL: String? = null
        var TRACE_EVENT_USER_CLICK_NICKNAME: String? = null
        var TRACE_EVENT_USER_VIEW_NICKNAME: String? = null
        var TRACE_EVENT_USER_VIEW_LEADER: String? = null
        var TRACE_EVENT_SETTINGS_TO_PROFILE: String? = null
        var TRACE_EVENT_LANGUAGE_SETTINGS_EN: String? = null
        var TRACE_EVENT_LANGUAGE_SETTINGS_ZH: String? = null
        var TRACE_EVENT_LANGUAGE_SETTINGS_AUTO: String? = null
        var TRACE_EVENT_ENABLE_RECEIVER_MODE: String? = null
        var TRACE_EVENT_DISABLE_RECEIVER_MODE: String? = null
        var TRACE_EVENT_EABLE_DND_MODE: String? = null
        var TRACE_EVENT_DISABLE_DND_MODE: String? = null
        var TRACE_EVENT_EABLE_TIME_DND_MODE: String? = null
        var TRACE_EVENT_DISABLE_TIME_DND_MODE: String? = null
        var TRACE_EVENT_PUSH_NOTIFICATION_ALL: String? = null
        var TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED: String? = null
        var TRACE_EVENT_AVATAR_TO_MY_PROFILE: String? = null
        var TRACE_EVENT_ALL_TOOLS: String? = null
        var TRACE_EVENT_MANAGE_TOOLS: String? = null
        var TRACE_EVENT_MY_APPROVAL: String? = null
        var TRACE_EVENT_MY_WALLET: String? = null
        var TRACE_EVENT_MY_POST: String? = null
        var TRACE_EVENT_MY_FAVORITE: String? = null
        var TRACE_EVENT_CLEAR_CACHE: String? = null
        var TRACE_EVENT_CONTACTS_US: String? = null
        var TRACE_EVENT_CONTACTS_US_DCHAT: String? = null
        var TRACE_EVENT_CONTACTS_US_CONSULTATION: String? = null
        var TRACE_EVENT_CONTACTS_FEEDBACK: String? = null
        var TRACE_EVENT_ABOUT: String? = null
        var TRACE_EVENT_APP_QRCODE: String? = null
        var TRACE_EVENT_LOGOUT: String? = null
        var TRACE_EVENT_MY_WALLET_MORE: String? = null
        var TRACE_EVENT_MY_WALLET_RECHARGE: String? = null
        var TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE: String? = null
        var TRACE_EVENT_MY_WALLET_VIEW_SCORE: String? = null
        var TRACE_EVENT_MY_WALLET_PAY_CODE: String? = null
        var TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD: String? = null
        var TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY: String? = null
        var TRACE_EVENT_TOOS_MANAGE_DRAG: String? = null
        var TRACE_EVENT_TOOS_MANAGE_DELETE: String? = null
        var TRACE_EVENT_TOOS_MANAGE_ADD: String? = null
        var TRACE_EVENT_CONTACTS_BY: String? = null
        var TRACE_EVENT_MY_DEPT_BY: String? = null
        var TRACE_EVENT_MY_FOLLOWING_BY: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON: String? = null
        var TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON: String? = null
        var TRACE_EVENT_PERSONAL_PAGE: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_SHARE: String? = null
        var TRACE_EVENT_PERSONAL_FOLLOWING: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_EMAIL: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_DEPT: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_LEADER: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_CHAT: String? = null
        var TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL: String? = null
        var TRACE_EVENT_SHARE: String? = null
        var TRACE_EVENT_SHARE_TO_CONVERSATION: String? = null
        var TRACE_EVENT_SHARE_TO_DINGTALK: String? = null
        var TRACE_EVENT_SHARE_TO_WECHAT: String? = null
        var TRACE_EVENT_SHARE_TO_WECHAT_CRICLE: String? = null
        var TRACE_EVENT_SHARE_TO_BROWSER: String? = null
        var TRACE_EVENT_MINI_PROGRAMS_PULL: String? = null
        var TRACE_EVENT_MINI_PROGRAMS_ALL: String? = null
        var TRACE_EVENT_FORUM_SHOW_RED_POINT: String? = null
        var TRACE_EVENT_FORUM_CLICK_RED_POINT: String? = null
        var TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT: String? = null
        var TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT: String? = null
        var TRACE_EVENT_DOUBLE_CLICK: String? = null
        var TRACE_EVENT_DOUBLE_CLICK_SELECT: String? = null
        var TRACE_EVENT_COMBINE_MENU_CLICK: String? = null
        var TRACE_EVENT_COMBINE_MENU_CLICK_COPY: String? = null
        var TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS: String? = null
        var TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY: String? = null
        var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT: String? = null
        var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY: String? = null
        var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS: String? = null
        var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY: String? = null
        var TRACE_EVENT_PIN_LIST_LONG_PRESS: String? = null
        var TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY: String? = null
        var TRACE_EVENT_START_LIST_LONG_PRESS: String? = null
        var TRACE_EVENT_START_LIST_LONG_PRESS_COPY: String? = null
        var TRACE_EVENT_DI_DETAIL_MENU_CLICK: String? = null
        var TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY: String? = null
        var TRACE_EVENT_SNIPPET_VIEW_ALL: String? = null
        var TRACE_EVENT_SNIPPET_MORE: String? = null
        var TRACE_EVENT_SNIPPET_FORWARD: String? = null
        var TRACE_EVENT_SNIPPET_STAR: String? = null
        var TRACE_EVENT_SNIPPET_DOWNLOAD: String? = null
        var TRACE_EVENT_SNIPPET_OPEN_OTHER: String? = null
        var TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION: String? = null
        var TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION: String? = null
        var MESSAGE_CLICK: String? = null
        var MESSAGE_SEARCH_CLICK: String? = null
        var MESSAGE_PLUS_SCAN_CLICK: String? = null
        var MESSAGE_PLUS_CHAT_CLICK: String? = null
        var TOOLBAR_AUDIO_MESSAGE_CLICK: String? = null
        var TOOLBAR_PLUS_CLICK: String? = null
        var TOOLBAR_PLUS_PHOTO_CLICK: String? = null
        var TOOLBAR_PLUS_CAMERA_CLICK: String? = null
        var TOOLBAR_PLUS_CONTACTS_CLICK: String? = null
        var GROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK: String? = null
        var CHAT_GROUP_ANNOUNCEMENT_CLICK: String? = null
        var CHAT_GROUP_SETTING_CLICK: String? = null
        var AUDIO_MESSAGE_HOLDON_CLICK: String? = null
        var CHAT_VOIP_CLICK: String? = null
        var Chat_VIRTUALCALL_CLIECK: String? = null
        var CHAT_VOIP_RECALL_CLICK: String? = null
        var PUSH_VOIP_CLICK: String? = null
        var CALL_VIRTUAL_NUMBER_CLICK: String? = null
        var MESSAGE_ACTION_ISSUE_CLICK: String? = null
        var MESSAGE_ACTION_REQUEST_RECRIPT_CLICK: String? = null
        var MESSAGE_ACTION_GOOD_CLICK: String? = null
        var MESSAGE_ACTION_OK_CLICK: String? = null
        var MESSAGE_ACTION_RECALL_CLICK: String? = null
        var CHAT_OPEN_FILES_CLICK: String? = null
        var CHAT_DOWNLOAD_FILES_CLICK: String? = null
        var VOICE_CONVERT_CLICK: String? = null
        var CHAT_LIST_STICK_ON_TOP_CLICK: String? = null
        var CHAT_LIST_REMOVE_CLICK: String? = null
        var PLUS_TOOL_QR_CLICK: String? = null
        var PLUS_TOOL_CREATE_CHAT_CLICK: String? = null
        var REQUEST_RECEIPT_RECEIVED_LIST_CLICK: String? = null
        var REQUEST_RECEIPT_RECEIVED_CLICK: String? = null
        var REQUEST_RECEIPT_SENT_CLICK: String? = null
        var REQUEST_RECEIPT_LATER_CLICK: String? = null
        var REQUEST_RECEIPT_DETAILS_CLICK: String? = null
        var GROUP_MANAGER_LIST_SW: String? = null
        var GROUP_MANAGER_ADD_CLICK: String? = null
        var GROUP_MANAGER_REMOVE_CLICK: String? = null
        var GENERAL_TRANSLATION_TO_CHINESE_CLICK: String? = null
        var GENERAL_TRANSLATION_TO_ENGLISH_CLICK: String? = null
        var GENERAL_TRANSLATION_TO_SPANISH_CLICK: String? = null
        var GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK: String? = null
        var GENERAL_TRANSLATION_TO_JAPANESE_CLICK: String? = null
        var ADMIN_RECALL_DIALOG_CANCEL: String? = null
        var ADMIN_RECALL_DIALOG_CONFIRM: String? = null
        var ADMIN_RECALL_ALLOW: String? = null
        var ADMIN_RECALL_UNALLOW: String? = null
        var NOTICE_CENTER_CLICK: String? = null
        var NOTICE_CENTER_READ_RECEIPT_TAB_CLICK: String? = null
        var NOTICE_CENTER_AT_TAB_CLICK: String? = null
        var READ_RECEIPT_TAB_RECEIVED_CLICK: String? = null
        var READ_RECEIPT_TAB_SENT_CLICK: String? = null
        var AT_TAB_LOCATE_CLICK: String? = null
        var READ_RECEIPT_TAB_CONFIRMED_CLICK: String? = null
        var READ_RECEIPT_TAB_DETAIL_CLICK: String? = null
        var READ_RECEIPT_BANNER_LATER_CLICK: String? = null
        var READ_RECEIPT_BANNER_DETAIL_CLICK: String? = null
        var READ_RECEIPT_MSG_DETAIL_CLICK: String? = null
        var READ_RECEIPT_DETAIL_CONFIRMED_CLICK: String? = null
        var READ_RECEIPT_DETAIL_UCONFIRMED_CLICK: String? = null
        var READ_RECEIPT_MSG_XCONFIRMED_CLICK: String? = null
        var READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK: String? = null
        var MEMBER_PROFILE_BLOCK_CLICK: String? = null
        var MEMBER_PROFILE_UNBLOCK_CLICK: String? = null
        var MESSAGE_IMAGE_CK: String? = null
        var IMAGE_DOWNLOAD_CK: String? = null
    }
}
