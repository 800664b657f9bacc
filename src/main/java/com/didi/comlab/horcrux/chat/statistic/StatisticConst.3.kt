package com.didi.comlab.horcrux.chat.statistic

// Holds the trace event name strings used for statistics.
object StatisticConst {

    /**
     * Every name here is a lateinit String with no initializer in this object, so each one must be
     * assigned before it is first read; reading an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    class TraceEvent {
        /**
         * Members sit in a companion object, so callers read and assign them as
         * StatisticConst.TraceEvent.NAME without creating a TraceEvent.
         */
        companion object {
            /**
             * These are var, not const, so any code can assign or overwrite them at runtime; a
             * read returns whichever value was assigned last.
             */
            lateinit var VIDEO_STOP_CK : String
            lateinit var VIDEO_START_CK : String
            lateinit var VIDEO_SAVE_TO_ALBUM_CK : String
            lateinit var VIDEO_ADD_TO_FAVORITE_CK : String
            lateinit var VIDEO_FORWARD_CK : String
            lateinit var ELSE_FILE_RELOAD_CK : String

            lateinit var PREVIEWING_FILE_MORE_CK : String
            lateinit var PREVIEWING_FILE_DOWNLOAD_CK : String
            lateinit var PREVIEWING_FILE_OPEN_IN_APP_CK : String
            lateinit var PREVIEWING_FILE_ADD_TO_FAVORITES_CK : String
            lateinit var PREVIEWING_FILE_FORWARD_CK : String

            lateinit var IMAGE_SAVE_TO_ALBUM : String
            lateinit var IMAGE_ADD_TO_FAVORITES_CK : String
            lateinit var IMAGE_FORWARD_CK : String
            lateinit var IMAGE_IMAGELIST_CK : String
            /**
             * MEIDIA is spelled this way in the property name, and callers must use the same
             * spelling.
             */
            lateinit var IMAGE_MEIDIA_LIST_CK : String
            lateinit var MESSAGE_VIDEO_CK : String
            lateinit var VIDEO_MEDIA_LIST_CK : String
            lateinit var MESSAGE_ELSE_FILE_CK: String
            lateinit var ELSE_FILE_DOWNLOAD_CK: String
            lateinit var ELSE_FILE_OPEN_IN_APP_CK: String
            lateinit var ELSE_FILE_MORE_CK: String
            lateinit var ELSE_FILE_FORWARD_CK: String
            lateinit var ELSE_FILE_ADD_TO_FAVORITES_CK: String
            lateinit var CATEGORY_MGMT_DELETE_CAT_CLICK : String
            lateinit var CATEGORY_MGMT_ADD_CAT_CLICK : String
            lateinit var CATEGORY_MGMT_RENAME_CAT_CLICK : String
            lateinit var CATEGORY_MGMT_SORT_CAT_CLICK : String
            lateinit var GROUP_CATEGORY_MOVE_TO_CLICK : String
            /**
             * DEFAUKT is spelled this way here, unlike DEFAULT_GC on the next line; renaming it
             * would break every caller that uses this name.
             */
            lateinit var GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK : String
            lateinit var GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK : String
            lateinit var ALBUM_IMAGE_UPLOAD_CLICK : String
            lateinit var ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK : String
            lateinit var ALBUM_VIDEO_UPLOAD_CLICK : String
            lateinit var IMAGE_UPLOAD_SEND_CK : String
            lateinit var IMAGE_UPLOAD_IMAGECOMPRESSION_CK : String
            lateinit var VIDEO_UPLOAD_SEND_CK : String
            lateinit var VIDEO_UPLOAD_VIDEOCOMPRESSION_CK : String

            lateinit var MSG_LIST_FORWARD_CK : String
            lateinit var MSG_LIST_REPLY_CK : String
            lateinit var MSG_LIST_LIKE_CK : String
            lateinit var MSG_LIST_DISLIKE_CK : String
            lateinit var MSG_LIST_OK_CK : String

            lateinit var PUB_MESSAGE_STICKER_CK : String

            lateinit var SELECT_COMPONENT_FILE_ASSISTANT_CLICK : String
            lateinit var SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK : String
            lateinit var TOOLS_APP_SHORTCUTS_CK : String

            lateinit var RAINBOW_MORE_ITEMS_CLICK : String
            lateinit var RAINBOW_MORE_ITEMS_TOOL_CLICK : String

            lateinit var CHATLIST_VIEWSWITCHER_CK : String
            lateinit var DEFAULTVIEW_PAGESCROLL_SCR : String
            lateinit var FOLDERSVIEW_PAGESCROLL_SCR : String
            lateinit var CHATLIST_DEFAULTVIEW_CK : String
            lateinit var CHATLIST_FOLDERMANAGE_CK : String
            lateinit var CHATLIST_FOLDERVIEW_CK : String
            lateinit var FOLDERMANAGE_ADD_CK : String
            lateinit var FOLDERMANAGE_FOLDERDELETE_CK : String
            lateinit var FOLDERMANAGE_FOLDEREDIT_CK : String
            lateinit var FOLDERMANAGE_FOLDERSORT_DG : String
            lateinit var FOLDERMANAGE_EXPANDONOLDPAGE_CK : String
            lateinit var FOLDERMANAGE_EXPANDONNEWPAGE_CK : String
            lateinit var FOLDERMANAGE_REDDOT_OPEN_CK : String
            lateinit var FOLDERMANAGE_REDDOT_CLOSE_CK : String
            lateinit var GROUPSETTING_CURRENTFOLDER_CK : String
            /**
             * FOLDTHEREAD is spelled this way in the property name, and callers must use the same
             * spelling.
             */
            lateinit var CHATLIST_FOLDTHEREAD_CK : String
            lateinit var EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK : String


        }
    }

}
