package com.didi.comlab.horcrux.chat.statistic

/**
 * define the app stat event names.
 */
class StatisticConst {


    /**
     * Different Event name for tracing.
     */
    object TraceEvent {

        /**
         * Every entry is a mutable var in a shared object, so any code can reassign an event name
         * at runtime and change what all later callers report.
         */
        var TRACE_EVENT_MSG_TOOLBAR_ADD = "MSG_TOOLBAR_ADD"
        var TRACE_EVENT_MSG_TOOLBAR_ADD_MANAGE = "MSG_TOOLBAR_ADD_MANAGE" // 添加栏-管理
        var TRACE_EVENT_MSG_TOOLBAR_ADD_DELETE = "MSG_TOOLBAR_ADD_DELETE" // 删除
        var TRACE_EVENT_MSG_TOOLBAR_BEAR = "MSG_TOOLBAR_BEAR"           //熊
        var TRACE_EVENT_MSG_TOOLBAR_MEN = "MSG_TOOLBAR_MEN"             //men
        var TRACE_EVENT_MSG_TOOLBAR_SUNFLOWER = "MSG_TOOLBAR_SUNFLOWER"  // sunflower
        var TRACE_EVENT_MSG_TOOLBAR_PLUS = "MSG_TOOLBAR_PLUS"            //聊天页面 + 总的按钮
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES = "MSG_TOOLBAR_PLUS_PICTURES"    // 图片
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND = "MSG_TOOLBAR_PLUS_PICTURES_SEND" //发送选中的图片
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL = "MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL" //发送原图
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL = "MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL" //取消图片发送（取消图片发送后，回到聊天界面）
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_ALBUM = "MSG_TOOLBAR_PLUS_ALBUM" // 相册
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_CAMERA = "MSG_TOOLBAR_PLUS_CAMERA" // 相机
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_RED_PACKET = "MSG_TOOLBAR_PLUS_RED_PACKET" // 红包
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES_CONFIRM = "MSG_TOOLBAR_PLUS_FILES_CONFIRM" //files
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_NAME_CARD = "MSG_TOOLBAR_PLUS_NAME_CARD"   //名片
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_LOCATION = "MSG_TOOLBAR_PLUS_LOCATION" // 位置
        var TRACE_EVENT_MSG_TOOLBAR_PLUS_ISSUE = "MSG_TOOLBAR_PLUS_ISSUE"  // issue type

        var TRACE_EVENT_MSG_LIST_MENU_MSG_PIN = "MSG_LIST_MENU_MSG_PIN"   //消息长按 置顶
        var TRACE_EVENT_MSG_LIST_MENU_MSG_DELETE = "MSG_LIST_MENU_MSG_DELETE"
        var TRACE_EVENT_MSG_LIST_MENU_MSG_NOTIFY_ALL = "MSG_LIST_MENU_MSG_NOTIFY_ALL"
        var TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED = "MSG_LIST_MENU_MSG_MENTIONED"
        /**
         * Unlike the entries above, these three read-later values keep the TRACE_EVENT_ prefix
         * inside the string itself, so the reported name differs in form from its neighbours.
         */
        var TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER"
        var TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER"
        var TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER"

        var TRACE_EVENT_VIEW_PIN_LIST = "VIEW_PIN_LIST" // 查看置顶消息列表的按钮
        var TRACE_EVENT_MSG_VIEW_ANNOUNCEMENT = "MSG_VIEW_ANNOUNCEMENT"
        var TRACE_EVENT_MSG_CLICK_GROUP_SETTINGS = "MSG_CLICK_GROUP_SETTINGS"// 进入设置按钮的点击
        var TRACE_EVENT_GROUP_SETTINGS_EDIT_NAME = "GROUP_SETTINGS_EDIT_NAME"
        var TRACE_EVENT_GROUP_SETTINGS_CLICK_ROBOT = "GROUP_SETTINGS_CLICK_ROBOT"
        var TRACE_EVENT_VIEW_GROUP_CARD = "VIEW_GROUP_CARD"
        var TRACE_EVENT_GROUP_ALBUM = "GROUP_ALBUM"
        var TRACE_EVENT_SEARCH_IN_CONVERSATION = "SEARCH_IN_CONVERSATION" //进入搜索按钮的点击
        var TRACE_EVENT_PIN_SET = "PIN_SET" // 置顶聊天开关状态设置

        /**
         * The NOTIFACATION spelling is part of the reported string; correcting it in the value
         * would change the event name that gets reported.
         */
        var TRACE_EVENT_GROUP_SETTINGS_CLICK_NOTIFACATION_SET="GROUP_SETTINGS_CLICK_NOTIFACATION_SET"
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_ALL = "GROUP_SETTINGS_SELECT_NOTIFACATION_ALL"
        /**
         * METIONED is spelled this way in both the constant name and its value.
         */
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED = "GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED"
        var TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE = "GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE"

        var TRACE_EVENT_EXIT_GROUPS = "EXIT_GROUPS"

        var TRACE_EVENT_GROUP_FILE = "GROUP_FILE"
        var TRACE_EVENT_PREVIEW_IMAGE = "PREVIEW_IMAGE" //查看图片详情

        var TRACE_EVENT_SHARE_GROUP_CARD = "SHARE_GROUP_CARD"
        var TRACE_EVENT_SAVE_GROUP_CARD = "SAVE_GROUP_CARD"

        var TRACE_EVENT_VIEW_GROUP_MEMBERS = "VIEW_GROUP_MEMBERS"
        var TRACE_EVENT_VIEW_GROUP_AVATAR = "VIEW_GROUP_AVATAR"

        var TRACE_EVENT_MSG_NOTIFICATION_SET = "MSG_NOTIFICATION_SET" //聊天页面点击消息主页面，在消息主页面里面点击消息提醒，这里点击开关的click

        // 编辑页面 (只对群主可见)
        var TRACE_EVENT_GROUP_MANAGEMENT = "GROUP_MANAGEMENT"

        var TRACE_EVENT_ONLY_OWNER_MANAGE = "ONLY_OWNER_MANAGE"                                  //全员禁言开关
        var TRACE_EVENT_VIEW_CHANGE_OWNER_LIST = "VIEW_CHANGE_OWNER_LIST"                               // 转让群管理
        var TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER = "CONFIRM_TO_CHANGE_GROUP_OWNER"                           // 确认转让

        /**
         * Several HOME_ events sit beside this one; the string values are flat, so the prefix in
         * each value is what keeps one event name from matching another.
         */
        var TRACE_EVENT_HOME_CLICK_TOP_BAR = "HOME_CLICK_TOP_BAR"// PC顶bar“+”

        var TRACE_EVENT_HOME_EXIT_TOP_BAR_SETTINGS = "HOME_EXIT_TOP_BAR_SETTINGS"
        var TRACE_EVENT_HOME_TOP_BAR_ENABLE_NOTIFICATION = "HOME_TOP_BAR_ENABLE_NOTIFICATION"
        var TRACE_EVENT_HOME_TOP_BAR_SEND_FILES = "HOME_TOP_BAR_SEND_FILES"
        var TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP = "HOME_TOP_BAR_EXIT_DESKTOP_APP"

    }




}
