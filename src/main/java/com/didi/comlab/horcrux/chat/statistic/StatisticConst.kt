/*
 * Gathers the names and numbers used to label analytics records in the chat code: category names,
 * event names, parameter keys and values, page names, error codes and file-size limits. Most
 * members are compile-time const values, and their literals are copied into callers when those
 * callers are built. The TraceCat strings, the @JvmField values of StatisticConst, the tab
 * parameters of EnumChatTab and the five contact event names in EventAct are instead read at run
 * time. TraceCat assigns its strings in its init block on first read, EventAct builds its contact
 * names from the Actions enum when first used, and EnumChatTab.getEnum maps a tab parameter back
 * to its constant.
 */
package com.didi.comlab.horcrux.chat.statistic

import java.util.Locale

object StatisticConst {
    /**
     * 模块id
     */
    object TraceCat {
        /**
         * Every category here is a lateinit var with a private setter, so only code inside
         * TraceCat can assign it and all other code reads it through a getter. The first such read
         * initializes TraceCat, which runs the init block below and assigns all thirty fields
         * before the value is returned. A field added here without a line in that block would
         * throw UninitializedPropertyAccessException when read.
         */
        lateinit var TRACE_CAT_HOME_PAGE: String private set             //首页
        /**
         * Its value in the init block differs from the one given to TRACE_CAT_HOME_PAGE, so the
         * two categories never compare equal.
         */
        lateinit var TRACE_CAT_MORE: String private set                  //首页
        lateinit var TRACE_CAT_WIDGET: String private set                //工作台
        lateinit var TRACE_CAT_MINI_PROGRAMS: String private set         //应用
        /**
         * Values in this object take two forms: lower-case ids like the home-page one and plain
         * labels like the one assigned to this field. Nothing here converts between the forms, so
         * a category is matched only by its exact string.
         */
        lateinit var TRACE_CAT_CONVERSATION: String private set          //会话
        lateinit var TRACE_CAT_MESSAGE: String private set               //消息
        lateinit var TRACE_CAT_FORUM: String private set                 //公告
        lateinit var TRACE_CAT_MESSAGE_LIST: String private set               //消息列表

        /**
         * The search, contacts, mine and setting categories hold ids of the same ep_homepage_ …
         * _ck shape as the home-page category, while TRACE_CAT_MORE and TRACE_CAT_WIDGET end in
         * _sw and TRACE_CAT_MINI_PROGRAMS ends in _en.
         */
        lateinit var TRACE_CAT_SEARCH: String private set                //搜索
        lateinit var TRACE_CAT_CONTACTS: String private set              //通信录
        lateinit var TRACE_CAT_MINE: String private set                  //我的
        lateinit var TRACE_CAT_SETTING: String private set               //设置
        /**
         * Choosing a chat and choosing contacts are separate categories with distinct label
         * values, so one cannot stand in for the other.
         */
        lateinit var TRACE_CAT_CHOOSE_CHAT: String private set           //选择会话
        lateinit var TRACE_CAT_CHOOSE_CONTACTS: String private set       //选择联系人
        lateinit var TRACE_CAT_TOOLS_USE_MORE: String private set        //工具
        lateinit var TRACE_CAT_ONLINE_STATE_BAR: String private set      //登录状态bar
        lateinit var TRACE_CAT_VOICE: String private set                 //语音
        lateinit var TRACE_CAT_VOIP: String private set                  //voip语音通话
        lateinit var TRACE_CAT_OFFICIAL_ACCOUNT: String private set      //官方账号
        /**
         * Holds the same label as TRACE_CAT_CONTACT_PICKER, so a value taken from either category
         * is identical and the two cannot be told apart by it.
         */
        lateinit var TRACE_CAT_CHOOSE_CONTACT_COMPONENT: String private set      //选人组件

        /**
         * Despite the component wording of its name, this category is assigned an ep_homepage_ id
         * rather than a label, and TRACE_CAT_SHARE_COMPONENT is assigned one the same way.
         */
        lateinit var TRACE_CAT_NAME_CARD_COMPONENT: String private set      //名片
        lateinit var TRACE_CAT_SHARE_COMPONENT: String private set          //分享

        lateinit var TRACE_CAT_MESSAGE_BUBBLE: String private set           //消息气泡
        lateinit var TRACE_CAT_COMBINE_MESSAGE: String private set          //合并转发的聊天记录

        lateinit var TRACE_CAT_CHANNEL_SEARCH: String private set           //组内搜索
        lateinit var TRACE_CAT_CHANNEL_ANNOUNCEMENT: String private set           //群公告页面

        lateinit var TRACE_CAT_PIN_LIST: String private set              //标记列表
        lateinit var TRACE_CAT_START_LIST: String private set            //收藏列表
        lateinit var TRACE_CAT_DI_DETAIL: String private set             //回执详情
        /**
         * Shares its value with TRACE_CAT_CHOOSE_CONTACT_COMPONENT. Editing one of the two labels
         * in the init block without the other makes them differ.
         */
        lateinit var TRACE_CAT_CONTACT_PICKER: String private set      //选人组件
    
          /**
           * Unlike its neighbours this is a const, so its literal is inlined at each use, and
           * reading it neither runs the init block nor depends on that block having run.
           */
          const val TRACE_CAT_STAR = "收藏夹"                 //收藏夹


        /**
         * Runs once, during class initialization of TraceCat. The JVM performs class
         * initialization under a lock, so threads that read a category at the same moment all see
         * the assigned value and none sees an unassigned field.
         */
        init {
            // No assignment here reads another field, so reordering these lines changes no value.
            // What matters is that each lateinit field declared above is assigned in this block.
            TRACE_CAT_HOME_PAGE = "ep_homepage_messagetab_ck"             //消息
            TRACE_CAT_MORE = "ep_homepage_topbar_sw"
            TRACE_CAT_WIDGET = "ep_homepage_widget_sw"
            TRACE_CAT_MINI_PROGRAMS = "ep_homepage_miniprogram_en"
            TRACE_CAT_CONVERSATION = "会话"
            TRACE_CAT_MESSAGE = "消息"
            TRACE_CAT_FORUM = "ep_homepage_forumtab_ck"
            TRACE_CAT_MESSAGE_LIST = "消息列表"

            TRACE_CAT_SEARCH = "ep_homepage_search_ck"
            TRACE_CAT_CONTACTS = "ep_homepage_contact_ck"
            TRACE_CAT_MINE = "ep_homepage_mine_ck"
            TRACE_CAT_SETTING = "ep_homepage_setting_ck"
            TRACE_CAT_CHOOSE_CHAT = "选择会话"
            TRACE_CAT_CHOOSE_CONTACTS = "选择联系人"
            TRACE_CAT_TOOLS_USE_MORE =  "ep_homepage_tools_ck"
            TRACE_CAT_ONLINE_STATE_BAR = "登录状态bar"
            TRACE_CAT_VOICE = "语音"
            TRACE_CAT_VOIP = "VoIP通话"
            TRACE_CAT_OFFICIAL_ACCOUNT = "ep_homepage_didiaccount_ck"      //官方账号
            // The same label is assigned again to TRACE_CAT_CONTACT_PICKER at the end of this
            // block.
            TRACE_CAT_CHOOSE_CONTACT_COMPONENT = "选人组件"      //选人组件

            TRACE_CAT_NAME_CARD_COMPONENT = "ep_homepage_cart_ck"      //名片
            TRACE_CAT_SHARE_COMPONENT = "ep_homepage_share_ck"          //分享

            TRACE_CAT_MESSAGE_BUBBLE = "消息气泡"           //消息气泡
            TRACE_CAT_COMBINE_MESSAGE =  "合并转发的聊天记录"          //合并转发的聊天记录

            TRACE_CAT_CHANNEL_SEARCH = "组内搜索"           //组内搜索
            TRACE_CAT_CHANNEL_ANNOUNCEMENT = "群公告页面"           //群公告页面

            TRACE_CAT_PIN_LIST = "标记列表"            //标记列表
            TRACE_CAT_START_LIST = "收藏列表"           //收藏列表
            TRACE_CAT_DI_DETAIL = "回执详情"            //回执详情
            TRACE_CAT_CONTACT_PICKER = "选人组件"      //组件

            }
    }

    /**
     * Ties each of the four bottom tabs to the parameter string it is tracked with. param is
     * declared var, so it can be reassigned while the app runs. getEnum compares against whatever
     * value each constant holds at the moment of the call, not against the literal written here.
     */
    enum class EnumChatTab(var param: String) {
        /**
         * The four parameter strings are distinct, so getEnum finds at most one tab for any input.
         * If two tabs ever shared a string, the one declared first would always be returned,
         * because the scan stops at the first match.
         */
        MSG_TAB("im_mtab_msg_ck") ,
        CONTACTS_TAB("im_mtab_contactslist_ck"),
        FORUM_TAB("im_mtab_forum_ck"),
        MINE_TAB("im_mtab_my_ck");

        companion object{
            /**
             * Turns a tracked parameter back into its tab, or returns null when no tab uses it, so
             * callers must handle null. The match is exact and case-sensitive:
             * "im_mtab_contactslist_ck" yields CONTACTS_TAB, while "IM_MTAB_MSG_CK" yields null.
             */
            fun getEnum(param: String): EnumChatTab? {
                // values() builds a fresh copy of the constant array on every call. find walks
                // that copy in declaration order, compares with String equality and stops at the
                // first hit, so four entries cost at most four comparisons.
                return EnumChatTab.values().find { it.param == param }
            }
        }
    }

    /**
     * 底部tab被点击
     */
    @JvmField
    val ON_BOTTOM_TAB_CLICKED = "on_bottom_tab_clicked"
    /**
     * 底部tab redpoint 刷新
     */
    @JvmField
    val REFRESH_TAB_REDPOINT = "im_mtab_red_ck"

    /**
     * 处理底部tab
     */
    @JvmField
    val GET_BACK_CURRENT_TAB = "im_mtab_catch_ck"
    /**
     * 分发底部tab
     */
    @JvmField
    val SET_CURRENT_TAB = "im_mtab_provide_ck"

    /**
     * Names of the tracked events. Each name is sent as its value; a name that no version gives a
     * value of is sent under its own name.
     */
    object TraceEvent {
        /**
         * From here through TRACE_EVENT_MSG_CLICK_UNREAD each value repeats its constant's name
         * letter for letter, spelling included, so the name written in code is also the exact
         * string to look for.
         */
        const val TRACE_EVENT_MSG_TAB = "TRACE_EVENT_MSG_TAB"  //消息
        const val TRACE_EVENT_CONTACTS_TAB = "TRACE_EVENT_CONTACTS_TAB"  //通信录
        const val TRACE_EVENT_FORUM_TAB = "TRACE_EVENT_FORUM_TAB"  //公告
        const val TRACE_EVENT_MIME_TAB = "TRACE_EVENT_MIME_TAB"  //我的
        const val TRACE_EVENT_POP_CHAT = "TRACE_EVENT_POP_CHAT"  //新建聊天
        const val TRACE_EVENT_POP_SCAN = "TRACE_EVENT_POP_SCAN"  //扫一扫
        const val TRACE_EVENT_POP_JOB_CARD = "TRACE_EVENT_POP_JOB_CARD"  //名片
        const val TRACE_EVENT_POP_VPN = "TRACE_EVENT_POP_VPN"  //VPN
        const val TRACE_EVENT_POP_PAYMENT_CDOE = "TRACE_EVENT_POP_PAYMENT_CDOE"  //付款码
        const val TRACE_EVENT_BEGAN_SEARCH = "TRACE_EVENT_BEGAN_SEARCH"  //搜索
        const val TRACE_EVENT_CLICK_SEARCH_RESULT = "TRACE_EVENT_CLICK_SEARCH_RESULT"  //点击搜索结果
        const val TRACE_EVENT_SWITCH_SEARCH_TYPE = "TRACE_EVENT_SWITCH_SEARCH_TYPE"  //点击搜索类型
        const val TRACE_EVENT_SEARCH_ENTRY_FROM_MSG = "TRACE_EVENT_SEARCH_ENTRY_FROM_MSG"  //从消息入口进入搜索页面
        const val TRACE_EVENT_SEARCH_ENTRY_FROM_CONTACTS = "TRACE_EVENT_SEARCH_ENTRY_FROM_CONTACTS"  //从联系人入口进入搜索页面
        const val TRACE_EVENT_SEARCH_CANCEL = "TRACE_EVENT_SEARCH_CANCEL"  //搜索取消
        const val TRACE_EVENT_INTERNAL_SEARCH_EMPTY = "TRACE_EVENT_INTERNAL_SEARCH_EMPTY"  //站内搜索（内容为空）
        const val TRACE_EVENT_INTERNAL_SEARCH_CONTENT = "TRACE_EVENT_INTERNAL_SEARCH_CONTENT"  //对内容进行内容搜索
        const val TRACE_EVENT_SEARCH_CLICK_OFFICIAL_ACCOUNT = "TRACE_EVENT_SEARCH_CLICK_OFFICIAL_ACCOUNT"  //点击搜索官方账号(人)
        const val TRACE_EVENT_CLICK_CONTACTS_OFFICIAL_ACCOUNT = "TRACE_EVENT_CLICK_CONTACTS_OFFICIAL_ACCOUNT"  //点击联系人官方账号
        /**
         * Each history type has a matching clear event below, but the words do not always line up:
         * TRACE_EVENT_SEARCH_HISTORY_RECORD is matched by TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT.
         */
        const val TRACE_EVENT_SEARCH_HISTORY_ALL = "TRACE_EVENT_SEARCH_HISTORY_ALL"  //全部
        const val TRACE_EVENT_SEARCH_HISTORY_CONTACTS = "TRACE_EVENT_SEARCH_HISTORY_CONTACTS"  //人员
        const val TRACE_EVENT_SEARCH_HISTORY_GROUPS = "TRACE_EVENT_SEARCH_HISTORY_GROUPS"  //群组
        const val TRACE_EVENT_SEARCH_HISTORY_TOOLS = "TRACE_EVENT_SEARCH_HISTORY_TOOLS"  //工具
        const val TRACE_EVENT_SEARCH_HISTORY_RECORD = "TRACE_EVENT_SEARCH_HISTORY_RECORD"  //聊天记录
        const val TRACE_EVENT_SEARCH_HISTORY_CLEAR_ALL = "TRACE_EVENT_SEARCH_HISTORY_CLEAR_ALL"  //清除全部
        const val TRACE_EVENT_SEARCH_HISTORY_CLEAR_CONTACTS = "TRACE_EVENT_SEARCH_HISTORY_CLEAR_CONTACTS"  //清除人员
        const val TRACE_EVENT_SEARCH_HISTORY_CLEAR_GROUPS = "TRACE_EVENT_SEARCH_HISTORY_CLEAR_GROUPS"  //清除群组
        const val TRACE_EVENT_SEARCH_HISTORY_CLEAR_TOOLS = "TRACE_EVENT_SEARCH_HISTORY_CLEAR_TOOLS"  //清除工具
        const val TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT = "TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT"  //清除聊天记录
        const val TRACE_EVENT_SEARCH_RESULT_CLICK_INTERNAL_SEARCH = "TRACE_EVENT_SEARCH_RESULT_CLICK_INTERNAL_SEARCH"  //搜索结果页面点击底部的站内搜索
        const val TRACE_EVENT_SEARCH_RESULT_CLICK_FEEDBACK = "TRACE_EVENT_SEARCH_RESULT_CLICK_FEEDBACK"  //搜索页面点击底部的去反馈搜不到的内容
        const val TRACE_EVENT_VIEW_ANNOUNCEMENT = "TRACE_EVENT_VIEW_ANNOUNCEMENT"  //查看群公告
        const val TRACE_EVENT_EDIT_ANNOUNCEMENT = "TRACE_EVENT_EDIT_ANNOUNCEMENT"  //编辑群公告
        const val TRACE_EVENT_DEL_ANNOUNCEMENT = "TRACE_EVENT_DEL_ANNOUNCEMENT"  //删除群公告
        const val TRACE_EVENT_CREATE_CHANNEL_SUCCESS = "TRACE_EVENT_CREATE_CHANNEL_SUCCESS"  //创建群
        const val TRACE_EVENT_CLICK_MSG_MENU = "TRACE_EVENT_CLICK_MSG_MENU"  //对应会话item菜单中对应的操作项(除菜单中弹窗内的操作项外的)
        const val TRACE_EVENT_SEARCH_MY_GROUPS = "TRACE_EVENT_SEARCH_MY_GROUPS"  //搜索群聊
        const val TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS = "TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS"  //我的群组下选人
        const val TRACE_EVENT_ITEM_CLICK_MY_GROUPS = "TRACE_EVENT_ITEM_CLICK_MY_GROUPS"  //点击item
        const val TRACE_EVENT_CLICK_MY_FAVORITES = "TRACE_EVENT_CLICK_MY_FAVORITES"  //查看我关注的人
        const val TRACE_EVENT_CLICK_MY_GROUPS = "TRACE_EVENT_CLICK_MY_GROUPS"  //查看我的群组
        const val TRACE_EVENT_CLICK_OFFICIAL_ACCOUNT = "TRACE_EVENT_CLICK_OFFICIAL_ACCOUNT"  //查看公众号
        const val TRACE_EVENT_CLICK_FILE_HELPER = "TRACE_EVENT_CLICK_FILE_HELPER"  //查看文件助手
        const val TRACE_EVENT_CLICK_DEPARTMENT = "TRACE_EVENT_CLICK_DEPARTMENT"  //在通讯录页面点击部门
        const val TRACE_EVENT_CLICK_PERSON = "TRACE_EVENT_CLICK_PERSON"  //在通讯录页面点击人员
        /**
         * The forward-picker events share the TRACE_EVENT_FORWARD_ prefix, which keeps them apart
         * from the TRACE_EVENT_CHOOSE_CONTACTS_ events of the add-member picker further down.
         */
        const val TRACE_EVENT_FORWARD_SEARCH_MEMBER_GROUPS = "TRACE_EVENT_FORWARD_SEARCH_MEMBER_GROUPS"  //选人页面 搜索群聊
        const val TRACE_EVENT_FORWARD_CREATE_CONVERSATION = "TRACE_EVENT_FORWARD_CREATE_CONVERSATION"  //选人页面 创建会话
        const val TRACE_EVENT_FORWARD_CHOOSE_GROUPS = "TRACE_EVENT_FORWARD_CHOOSE_GROUPS"  //选人页面 选中群聊
        const val TRACE_EVENT_FORWARD_CHOOSE_FILE_HELPER = "TRACE_EVENT_FORWARD_CHOOSE_FILE_HELPER"  //选人页面 选中 文件助手
        const val TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION = "TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION"  //选人页面 选中 会话
        const val TRACE_EVENT_CLICK_VOICE_MSG_BUTTON = "TRACE_EVENT_CLICK_VOICE_MSG_BUTTON"  //语音转文字点击
        const val TRACE_EVENT_CLICK_MESSAGE_TO_TASK = "TRACE_EVENT_CLICK_MESSAGE_TO_TASK"  //消息转任务
        const val TRACE_EVENT_MSG_BUBBLE_REPLY = "TRACE_EVENT_MSG_BUBBLE_REPLY"  //气泡双击回复
        const val TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT = "TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT"  // 要求回执
        const val TRACE_EVENT_MSG_CLICK_COPY = "TRACE_EVENT_MSG_CLICK_COPY"  // 消息复制
        const val TRACE_EVENT_MSG_CLICK_REPLY = "TRACE_EVENT_MSG_CLICK_REPLY"  // 消息回复
        const val TRACE_EVENT_MSG_CLICK_RECALL = "TRACE_EVENT_MSG_CLICK_RECALL"  // 消息撤回
        const val TRACE_EVENT_MSG_CLICK_REWRITE = "TRACE_EVENT_MSG_CLICK_REWRITE"  // 消息重新编辑
        const val TRACE_EVENT_MSG_CLICK_RECEIPT = "TRACE_EVENT_MSG_CLICK_RECEIPT"  // 回执
        const val TRACE_EVENT_MSG_CLICK_FORWARD = "TRACE_EVENT_MSG_CLICK_FORWARD"  // 消息转发
        const val TRACE_EVENT_MSG_CLICK_TRANSLATION = "TRACE_EVENT_MSG_CLICK_TRANSLATION"  // 翻译
        const val TRACE_EVENT_MSG_CLICK_TRANSLATION_COPY = "TRACE_EVENT_MSG_CLICK_TRANSLATION_COPY"  // 复制译文
        const val TRACE_EVENT_MSG_CLICK_TRANSLATION_HIDE = "TRACE_EVENT_MSG_CLICK_TRANSLATION_HIDE"  // 隐藏译文
        /**
         * The multi-select events form a family: TRACE_EVENT_MSG_CLICK_MULT_SELECT for the button,
         * then one TRACE_EVENT_MSG_MULT_SELECT_ event for each action on the selection, cancel
         * included.
         */
        const val TRACE_EVENT_MSG_CLICK_MULT_SELECT = "TRACE_EVENT_MSG_CLICK_MULT_SELECT"  // 多选按钮
        const val TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE = "TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE"  // 多选合并转发消息
        const val TRACE_EVENT_MSG_MULT_SELECT_ONE_BY_ONE_FORWARD_MESSAGE = "TRACE_EVENT_MSG_MULT_SELECT_ONE_BY_ONE_FORWARD_MESSAGE"  // 多选逐条转发消息
        const val TRACE_EVENT_MSG_MULT_SELECT_STAR = "TRACE_EVENT_MSG_MULT_SELECT_STAR"  // 多选收藏
        const val TRACE_EVENT_MSG_MULT_SELECT_TASK = "TRACE_EVENT_MSG_MULT_SELECT_TASK"  // 多选转任务
        const val TRACE_EVENT_MSG_MULT_SELECT_DELETE = "TRACE_EVENT_MSG_MULT_SELECT_DELETE"  // 多选删除
        const val TRACE_EVENT_MSG_MULT_SELECT_ISSUE = "TRACE_EVENT_MSG_MULT_SELECT_ISSUE"  // 多选问题
        const val TRACE_EVENT_MSG_MULT_SELECT_CANCEL = "TRACE_EVENT_MSG_MULT_SELECT_CANCEL"  // 多选取消
        /**
         * EventAct also has a constant named TRACE_EVENT_MSG_CLICK_PIN, with a different value, so
         * the import decides which string a bare TRACE_EVENT_MSG_CLICK_PIN stands for.
         */
        const val TRACE_EVENT_MSG_CLICK_PIN = "TRACE_EVENT_MSG_CLICK_PIN"  //消息标记
        const val TRACE_EVENT_MSG_CLICK_CANEL_PIN = "TRACE_EVENT_MSG_CLICK_CANEL_PIN"  //消息标记取消
        const val TRACE_EVENT_MSG_CLICK_STAR = "TRACE_EVENT_MSG_CLICK_STAR"  //消息收藏
        const val TRACE_EVENT_MSG_CLICK_TASK = "TRACE_EVENT_MSG_CLICK_TASK"  //消息的任务
        const val TRACE_EVENT_LIST_MESSAGE_CLICK = "TRACE_EVENT_LIST_MESSAGE_CLICK"  //消息列表
        const val TRACE_EVENT_MSG_CLICK_ADD_STICKER = "TRACE_EVENT_MSG_CLICK_ADD_STICKER"  //添加emoji
        const val TRACE_EVENT_MSG_CLICK_READLIST = "TRACE_EVENT_MSG_CLICK_READLIST"  //消息阅读列表
        const val TRACE_EVENT_MSG_CLICK_READ = "TRACE_EVENT_MSG_CLICK_READ"  //消息已读列表阅读
        const val TRACE_EVENT_MSG_CLICK_UNREAD = "TRACE_EVENT_MSG_CLICK_UNREAD"  //消息未读列表阅读
        /**
         * Values stop following constant names here. Through
         * TRACE_EVENT_CONVERSATION_ITEM_MARK_OPEN they are lower-case ep_ ids or mixed-case
         * Favorites_, ChatToolBar_, SendFile_, Message_, ChatShortcutMenu_ and Chat_ strings, so
         * an event must be matched by value, not by its Kotlin name.
         */
        const val TRACE_EVENT_EP_FAVORITE_DETAILS_FORWARD_CK = "ep_favorites_detailsforward_ck"
        const val TRACE_EVENT_EP_FAVORITE_DETAILS_REMOVE_CK = "ep_favorites_detailsremove_ck"
        const val TRACE_EVENT_EP_MEGLIST_FAVORITE_CK = "ep_meglist_favorite_ck"  //取消关注
        const val TRACE_EVENT_MY_FAVORITE_MSG = "Favorites_Message_ck"  //消息收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_FILE = "Favorites_FilesMessage_ck"  //文件收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_COMBINED = "Favorites_CombinedMessage_ck"  //合并收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_IMAGE = "Favorites_MediaMessage_ck"  //合图片收藏
        const val TRACE_EVENT_MY_FAVORITE_DOWNLOAD_MEDIA = "Favorites_DownloadMedia_ck"  //媒体下载
        const val TRACE_EVENT_MY_FAVORITE_DOWNLOAD_FILE = "Favorites_DownloadFiles_ck"  //文件下载
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_FILE = "Favorites_ForwardFiles_ck"  //文件转发
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_MEDIA = "Favorites_ForwardMedia_ck"  //媒体转发
        const val TRACE_EVENT_MY_FAVORITE_VIEW_MSG_FILE = "Favorites_Files_ck"  //预览文件
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_MEDIA = "Favorites_RemoveMedia_ck"  //取消收藏媒体
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_MESSAGE = "Favorites_RemoveMessage_ck"  //取消收藏消息
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_FILE = "Favorites_RemoveFiles_ck"  //取消收藏文件
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_MESSAGE = "Favorites_ForwardMessage_ck"  //转发消息
        const val TRACE_EVENT_MY_FAVORITE_LOCATION = "Favorites_LocateMessage_ck"  //定位消息
        const val TRACE_EVENT_MY_FAVORITE_MSG_PREVIEW_IMAGE = "ep_contact_myfollowing_ck"  //图片预览
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES = "ChatToolBar_SendFile_ck"  //文件发送
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_ENTER_MESSAGE = "SendFile_EnterMessages_fl"  //点击查看进入消息
        const val TRACE_EVENT_DOUBLE_CLICK_SELECT_COPY = "Message_PartialCopy_ck"  //消息双击选中复制
        /**
         * The conversation shortcut-menu events all share the ChatShortcutMenu_ prefix and the _ck
         * ending, except the open event after them, which begins with Chat_.
         */
        const val TRACE_EVENT_CONVERSATION_ITEM_MARK = "ChatShortcutMenu_MarkForLater_ck"  //标记
        const val TRACE_EVENT_CONVERSATION_ITEM_UNMARK = "ChatShortcutMenu_Unmark_ck"  //取消标记
        const val TRACE_EVENT_CONVERSATION_ITEM_DELETE = "ChatShortcutMenu_Delete_ck"  //删除
        const val TRACE_EVENT_CONVERSATION_ITEM_REMIND_ALL = "ChatShortcutMenu_ReceiveAll_ck"  //全部提醒
        const val TRACE_EVENT_CONVERSATION_ITEM_ONLY_ME = "ChatShortcutMenu_ReceiveAtMe_ck"  //仅@我
        const val TRACE_EVENT_CONVERSATION_ITEM_PIN = "ChatShortcutMenu_PinOnTop_ck"  //置顶
        const val TRACE_EVENT_CONVERSATION_ITEM_MUTE = "ChatShortcutMenu_MuteAll_ck"  //全部免打扰
        const val TRACE_EVENT_CONVERSATION_ITEM_UNDO = "ChatShortcutMenu_Undo_ck"  //撤回
        const val TRACE_EVENT_CONVERSATION_ITEM_UNPIN = "ChatShortcutMenu_Unpin_ck"  //取消置顶
        const val TRACE_EVENT_CONVERSATION_ITEM_MARK_OPEN = "Chat_OpenMarkForLater_ck"  //打开收藏夹
        /**
         * From here through TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD values equal their constant
         * names again, including the EP_ entries and the mixed-case TRACE_EVENT_MSG_LOOK_Bottom.
         */
        const val TRACE_EVENT_MSG_CLICK_ADMIN_RECALL = "TRACE_EVENT_MSG_CLICK_ADMIN_RECALL"
        const val TRACE_EVENT_IMAGE_SAVE = "TRACE_EVENT_IMAGE_SAVE"
        const val TRACE_EVENT_VIDEO_SAVE = "TRACE_EVENT_VIDEO_SAVE"
        const val TRACE_EVENT_IMAGE_STAR = "TRACE_EVENT_IMAGE_STAR"
        const val TRACE_EVENT_VIDEO_STAR = "TRACE_EVENT_VIDEO_STAR"
        const val TRACE_EVENT_IMAGE_FORWARD = "TRACE_EVENT_IMAGE_FORWARD"
        const val TRACE_EVENT_VIDEO_FORWARD = "TRACE_EVENT_VIDEO_FORWARD"
        const val TRACE_EVENT_MSG_CLICK_GIVE_LIKE = "TRACE_EVENT_MSG_CLICK_GIVE_LIKE"
        const val TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE = "TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE"
        const val TRACE_EVENT_MSG_CLICK_OK = "TRACE_EVENT_MSG_CLICK_OK"
        const val TRACE_EVENT_MSG_CLICK_QA_TOOL = "TRACE_EVENT_MSG_CLICK_QA_TOOL"  //聊天页面点击头像
        const val TRACE_EVENT_MSG_CLICK_USER_AVATAR = "TRACE_EVENT_MSG_CLICK_USER_AVATAR"  //聊天页面长按名字
        const val TRACE_EVENT_MSG_LONG_CLICK_NAME = "TRACE_EVENT_MSG_LONG_CLICK_NAME"  // 点击消息引用
        const val TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE = "TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE"
        const val TRACE_EVENT_MSG_LOOK_TOP = "TRACE_EVENT_MSG_LOOK_TOP"
        const val TRACE_EVENT_MSG_LOOK_Bottom = "TRACE_EVENT_MSG_LOOK_Bottom"
        const val TRACE_EVENT_MSG_LOOK_NEW = "TRACE_EVENT_MSG_LOOK_NEW"
        const val EP_CHAT_BACKTOTHELATEST_CK = "EP_CHAT_BACKTOTHELATEST_CK"
        const val EP_CHAT_XNEWMESSAGES_CK = "EP_CHAT_XNEWMESSAGES_CK"
        const val EP_CHAT_XUNREADMESSAGES_CK = "EP_CHAT_XUNREADMESSAGES_CK"
        const val EP_MESSAGE_EMOJI_CK = "EP_MESSAGE_EMOJI_CK"
        const val TRACE_EVENT_MSG_TOOLBAR_EMOJI = "TRACE_EVENT_MSG_TOOLBAR_EMOJI"
        const val TRACE_EVENT_MSG_EMOJI = "TRACE_EVENT_MSG_EMOJI"
        const val TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM = "TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM"
        const val TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD = "TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD"
        /**
         * Most values from here through TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP are the constant
         * name with its leading TRACE_EVENT_ removed; for example, TRACE_EVENT_PIN_SET holds
         * PIN_SET. The three READ_LATER constants in this range keep the full name as their value.
         */
        const val TRACE_EVENT_MSG_TOOLBAR_ADD = "MSG_TOOLBAR_ADD"
        const val TRACE_EVENT_MSG_TOOLBAR_ADD_MANAGE = "MSG_TOOLBAR_ADD_MANAGE"  // 添加栏-管理
        const val TRACE_EVENT_MSG_TOOLBAR_ADD_DELETE = "MSG_TOOLBAR_ADD_DELETE"  // 删除
        const val TRACE_EVENT_MSG_TOOLBAR_BEAR = "MSG_TOOLBAR_BEAR"  //熊
        const val TRACE_EVENT_MSG_TOOLBAR_MEN = "MSG_TOOLBAR_MEN"  //men
        const val TRACE_EVENT_MSG_TOOLBAR_SUNFLOWER = "MSG_TOOLBAR_SUNFLOWER"  // sunflower
        /**
         * TRACE_EVENT_MSG_TOOLBAR_PLUS holds MSG_TOOLBAR_PLUS, while
         * TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES above holds a ChatToolBar_ string, so the plus-menu
         * events do not all share one value prefix.
         */
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS = "MSG_TOOLBAR_PLUS"  //聊天页面 + 总的按钮
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES = "MSG_TOOLBAR_PLUS_PICTURES"  // 图片
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND = "MSG_TOOLBAR_PLUS_PICTURES_SEND"  //发送选中的图片
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL = "MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL"  //发送原图
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL = "MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL"  //取消图片发送（取消图片发送后，回到聊天界面）
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_ALBUM = "MSG_TOOLBAR_PLUS_ALBUM"  // 相册
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_CAMERA = "MSG_TOOLBAR_PLUS_CAMERA"  // 相机
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_RED_PACKET = "MSG_TOOLBAR_PLUS_RED_PACKET"  // 红包
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES_CONFIRM = "MSG_TOOLBAR_PLUS_FILES_CONFIRM"  //files
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_NAME_CARD = "MSG_TOOLBAR_PLUS_NAME_CARD"  //名片
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_LOCATION = "MSG_TOOLBAR_PLUS_LOCATION"  // 位置
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_ISSUE = "MSG_TOOLBAR_PLUS_ISSUE"  // issue type
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_PIN = "MSG_LIST_MENU_MSG_PIN"  //消息长按 置顶
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_DELETE = "MSG_LIST_MENU_MSG_DELETE"
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_NOTIFY_ALL = "MSG_LIST_MENU_MSG_NOTIFY_ALL"
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED = "MSG_LIST_MENU_MSG_MENTIONED"
        const val TRACE_EVENT_VIEW_PIN_LIST = "VIEW_PIN_LIST"  // 查看置顶消息列表的按钮
        const val TRACE_EVENT_MSG_VIEW_ANNOUNCEMENT = "MSG_VIEW_ANNOUNCEMENT"
        const val TRACE_EVENT_MSG_CLICK_GROUP_SETTINGS = "MSG_CLICK_GROUP_SETTINGS"  // 进入设置按钮的点击
        const val TRACE_EVENT_GROUP_SETTINGS_EDIT_NAME = "GROUP_SETTINGS_EDIT_NAME"
        const val TRACE_EVENT_GROUP_SETTINGS_CLICK_ROBOT = "GROUP_SETTINGS_CLICK_ROBOT"
        const val TRACE_EVENT_VIEW_GROUP_CARD = "VIEW_GROUP_CARD"
        const val TRACE_EVENT_GROUP_ALBUM = "GROUP_ALBUM"
        const val TRACE_EVENT_SEARCH_IN_CONVERSATION = "SEARCH_IN_CONVERSATION"  //进入搜索按钮的点击
        const val TRACE_EVENT_PIN_SET = "PIN_SET"  // 置顶聊天开关状态设置
        /**
         * The group notification setting comes as one click event and three selection events, one
         * for each mode: all, mentioned and mute.
         */
        const val TRACE_EVENT_GROUP_SETTINGS_CLICK_NOTIFACATION_SET = "GROUP_SETTINGS_CLICK_NOTIFACATION_SET"
        const val TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_ALL = "GROUP_SETTINGS_SELECT_NOTIFACATION_ALL"
        const val TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED = "GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED"
        const val TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE = "GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE"
        const val TRACE_EVENT_EXIT_GROUPS = "EXIT_GROUPS"
        const val TRACE_EVENT_GROUP_FILE = "GROUP_FILE"
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER"
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER"
        const val TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER = "TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER"
        const val TRACE_EVENT_PREVIEW_IMAGE = "PREVIEW_IMAGE"  //查看图片详情
        const val TRACE_EVENT_SHARE_GROUP_CARD = "SHARE_GROUP_CARD"
        const val TRACE_EVENT_SAVE_GROUP_CARD = "SAVE_GROUP_CARD"
        const val TRACE_EVENT_VIEW_GROUP_MEMBERS = "VIEW_GROUP_MEMBERS"
        const val TRACE_EVENT_VIEW_GROUP_AVATAR = "VIEW_GROUP_AVATAR"
        const val TRACE_EVENT_MSG_NOTIFICATION_SET = "MSG_NOTIFICATION_SET"  //聊天页面点击消息主页面，在消息主页面里面点击消息提醒，这里点击开关的click
        const val TRACE_EVENT_GROUP_MANAGEMENT = "GROUP_MANAGEMENT"
        const val TRACE_EVENT_ONLY_OWNER_MANAGE = "ONLY_OWNER_MANAGE"  //全员禁言开关
        const val TRACE_EVENT_VIEW_CHANGE_OWNER_LIST = "VIEW_CHANGE_OWNER_LIST"  // 转让群管理
        const val TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER = "CONFIRM_TO_CHANGE_GROUP_OWNER"  // 确认转让
        const val TRACE_EVENT_HOME_CLICK_TOP_BAR = "HOME_CLICK_TOP_BAR"  // PC顶bar“+”
        const val TRACE_EVENT_HOME_EXIT_TOP_BAR_SETTINGS = "HOME_EXIT_TOP_BAR_SETTINGS"
        const val TRACE_EVENT_HOME_TOP_BAR_ENABLE_NOTIFICATION = "HOME_TOP_BAR_ENABLE_NOTIFICATION"
        const val TRACE_EVENT_HOME_TOP_BAR_SEND_FILES = "HOME_TOP_BAR_SEND_FILES"
        const val TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP = "HOME_TOP_BAR_EXIT_DESKTOP_APP"
        /**
         * From here through TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION the values again equal
         * their full constant names, prefix included.
         */
        const val TRACE_EVENT_SWITCH_TO_VOICE_INPUT = "TRACE_EVENT_SWITCH_TO_VOICE_INPUT"
        const val TRACE_EVENT_SWITCH_TO_TEXT_INPUT = "TRACE_EVENT_SWITCH_TO_TEXT_INPUT"
        const val TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD = "TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD"
        const val TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_CANCEL = "TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_CANCEL"
        const val TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_SEND = "TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_SEND"
        const val TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE = "TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE"
        const val TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_SPEAKER = "TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_SPEAKER"
        const val TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_EARPHONE = "TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_EARPHONE"
        const val TRACE_EVENT_VOICE_PLAY = "TRACE_EVENT_VOICE_PLAY"
        const val TRACE_EVENT_VOICE_CLOSE_TOP_BAR = "TRACE_EVENT_VOICE_CLOSE_TOP_BAR"
        /**
         * The call events come in VoIP and virtual-call pairs, one pair for each entry: a plain
         * click, call back, search and name card.
         */
        const val TRACE_EVENT_CLICK_VOIP = "TRACE_EVENT_CLICK_VOIP"
        const val TRACE_EVENT_CLICK_VIRTUAL_CALL = "TRACE_EVENT_CLICK_VIRTUAL_CALL"
        const val TRACE_EVENT_VOIP_CALL_BACK = "TRACE_EVENT_VOIP_CALL_BACK"
        const val TRACE_EVENT_VIRTUAL_CALL_BACK = "TRACE_EVENT_VIRTUAL_CALL_BACK"
        const val TRACE_EVENT_SEARCH_CLICK_VOIP = "TRACE_EVENT_SEARCH_CLICK_VOIP"
        const val TRACE_EVENT_SEARCH_CLICK_VIRTUAL_CALL = "TRACE_EVENT_SEARCH_CLICK_VIRTUAL_CALL"
        const val TRACE_EVENT_NAME_CARD_CLICK_VOIP = "TRACE_EVENT_NAME_CARD_CLICK_VOIP"
        const val TRACE_EVENT_NAME_CARD_CLICK_VIRTUAL_CALL = "TRACE_EVENT_NAME_CARD_CLICK_VIRTUAL_CALL"
        const val TRACE_EVENT_VOIP_OPEN_HANDS_FREE = "TRACE_EVENT_VOIP_OPEN_HANDS_FREE"
        const val TRACE_EVENT_VOIP_OPEN_SILENCE = "TRACE_EVENT_VOIP_OPEN_SILENCE"
        const val TRACE_EVENT_VOIP_HANG_UP = "TRACE_EVENT_VOIP_HANG_UP"
        const val TRACE_EVENT_VOIP_PACK_UP_FLOATING_WINDOW = "TRACE_EVENT_VOIP_PACK_UP_FLOATING_WINDOW"
        const val TRACE_EVENT_VOIP_SPREAD_FLOATING_WINDOW = "TRACE_EVENT_VOIP_SPREAD_FLOATING_WINDOW"
        const val TRACE_EVENT_VOIP_CALL_WINDOW = "TRACE_EVENT_VOIP_CALL_WINDOW"
        const val TRACE_EVENT_VOIP_CALL_WINDOW_PHONE = "TRACE_EVENT_VOIP_CALL_WINDOW_PHONE"
        const val TRACE_EVENT_MEETING_CLICK_CARD_JOIN = "TRACE_EVENT_MEETING_CLICK_CARD_JOIN"
        const val TRACE_EVENT_ENTER_VOIP_MEETING = "TRACE_EVENT_ENTER_VOIP_MEETING"
        const val TRACE_EVENT_MEETING_CLICK_START = "TRACE_EVENT_MEETING_CLICK_START"
        const val TRACE_EVENT_MEETING_CLICK_MUTE_ALL = "TRACE_EVENT_MEETING_CLICK_MUTE_ALL"
        const val TRACE_EVENT_MEETING_CLICK_MEMBER_LIST = "TRACE_EVENT_MEETING_CLICK_MEMBER_LIST"
        const val TRACE_EVENT_MEETING_CLICK_INVITE_PARTICIPANT = "TRACE_EVENT_MEETING_CLICK_INVITE_PARTICIPANT"
        const val TRACE_EVENT_MEETING_SHOW_RECEIVE_FRAGMENT = "TRACE_EVENT_MEETING_SHOW_RECEIVE_FRAGMENT"
        const val TRACE_EVENT_MEETING_DECLINE = "TRACE_EVENT_MEETING_DECLINE"
        const val TRACE_EVENT_MEETING_ACCEPT = "TRACE_EVENT_MEETING_ACCEPT"
        const val TRACE_EVENT_MEETING_RECEIVE_INVITE = "TRACE_EVENT_MEETING_RECEIVE_INVITE"
        const val TRACE_EVENT_VOIP_NPS = "TRACE_EVENT_VOIP_NPS"
        const val TRACE_EVENT_PUSER_AVATAR_LOOK_BIG_PICTURE = "TRACE_EVENT_PUSER_AVATAR_LOOK_BIG_PICTURE"
        const val TRACE_EVENT_USER_AVATAR_EDIT = "TRACE_EVENT_USER_AVATAR_EDIT"
        const val TRACE_EVENT_USER_AVATAR_EDIT_CANCEL = "TRACE_EVENT_USER_AVATAR_EDIT_CANCEL"
        const val TRACE_EVENT_USER_CLICK_NICKNAME = "TRACE_EVENT_USER_CLICK_NICKNAME"
        const val TRACE_EVENT_USER_VIEW_NICKNAME = "TRACE_EVENT_USER_VIEW_NICKNAME"
        const val TRACE_EVENT_USER_VIEW_LEADER = "TRACE_EVENT_USER_VIEW_LEADER"  //查看我的领导 ，"我的-【日期】-热门动态-查看我的领导"
        const val TRACE_EVENT_SETTINGS_TO_PROFILE = "TRACE_EVENT_SETTINGS_TO_PROFILE"  //设置-个人资料
        const val TRACE_EVENT_LANGUAGE_SETTINGS_EN = "TRACE_EVENT_LANGUAGE_SETTINGS_EN"  //设置-语言切换-English
        const val TRACE_EVENT_LANGUAGE_SETTINGS_ZH = "TRACE_EVENT_LANGUAGE_SETTINGS_ZH"  //设置-语言切换-简体中文
        const val TRACE_EVENT_LANGUAGE_SETTINGS_AUTO = "TRACE_EVENT_LANGUAGE_SETTINGS_AUTO"  //设置-语言切换-自动
        const val TRACE_EVENT_ENABLE_RECEIVER_MODE = "TRACE_EVENT_ENABLE_RECEIVER_MODE"  //接收模式-打开
        const val TRACE_EVENT_DISABLE_RECEIVER_MODE = "TRACE_EVENT_DISABLE_RECEIVER_MODE"  //接收模式-关闭
        const val TRACE_EVENT_EABLE_DND_MODE = "TRACE_EVENT_EABLE_DND_MODE"  //免扰-打开
        const val TRACE_EVENT_DISABLE_DND_MODE = "TRACE_EVENT_DISABLE_DND_MODE"  //免扰-关闭
        const val TRACE_EVENT_EABLE_TIME_DND_MODE = "TRACE_EVENT_EABLE_TIME_DND_MODE"  //定时免扰-打开
        const val TRACE_EVENT_DISABLE_TIME_DND_MODE = "TRACE_EVENT_DISABLE_TIME_DND_MODE"  //定时免扰-关闭
        const val TRACE_EVENT_PUSH_NOTIFICATION_ALL = "TRACE_EVENT_PUSH_NOTIFICATION_ALL"  //推送消息设置-全部消息
        const val TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED = "TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED"  //推送消息设置-@我的消息
        const val TRACE_EVENT_AVATAR_TO_MY_PROFILE = "TRACE_EVENT_AVATAR_TO_MY_PROFILE"  //我的页-头像-个人资料
        const val TRACE_EVENT_ALL_TOOLS = "TRACE_EVENT_ALL_TOOLS"  //我的页-全部工具
        const val TRACE_EVENT_MANAGE_TOOLS = "TRACE_EVENT_MANAGE_TOOLS"  //我的页-管理小工具
        const val TRACE_EVENT_MY_APPROVAL = "TRACE_EVENT_MY_APPROVAL"  //审批
        const val TRACE_EVENT_MY_WALLET = "TRACE_EVENT_MY_WALLET"  //钱包
        const val TRACE_EVENT_MY_POST = "TRACE_EVENT_MY_POST"  //帖子
        const val TRACE_EVENT_MY_FAVORITE = "TRACE_EVENT_MY_FAVORITE"  //收藏
        const val TRACE_EVENT_CLEAR_CACHE = "TRACE_EVENT_CLEAR_CACHE"  //清除缓存
        const val TRACE_EVENT_CONTACTS_US = "TRACE_EVENT_CONTACTS_US"  //设置-联系我们
        const val TRACE_EVENT_CONTACTS_US_DCHAT = "TRACE_EVENT_CONTACTS_US_DCHAT"  //联系我们-团队
        const val TRACE_EVENT_CONTACTS_US_CONSULTATION = "TRACE_EVENT_CONTACTS_US_CONSULTATION"  //咨询-吐槽-支持
        const val TRACE_EVENT_CONTACTS_FEEDBACK = "TRACE_EVENT_CONTACTS_FEEDBACK"  //反馈
        const val TRACE_EVENT_ABOUT = "TRACE_EVENT_ABOUT"  //关于
        const val TRACE_EVENT_APP_QRCODE = "TRACE_EVENT_APP_QRCODE"  //扫描App二维码
        const val TRACE_EVENT_LOGOUT = "TRACE_EVENT_LOGOUT"  // 退出登陆
        const val TRACE_EVENT_MY_WALLET_MORE = "TRACE_EVENT_MY_WALLET_MORE"  //更多
        const val TRACE_EVENT_MY_WALLET_RECHARGE = "TRACE_EVENT_MY_WALLET_RECHARGE"  //充值
        const val TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE = "TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE"  //确认充值
        const val TRACE_EVENT_MY_WALLET_VIEW_SCORE = "TRACE_EVENT_MY_WALLET_VIEW_SCORE"  //查看积分
        const val TRACE_EVENT_MY_WALLET_PAY_CODE = "TRACE_EVENT_MY_WALLET_PAY_CODE"  //付款码
        const val TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD = "TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD"  //查看充值记录
        const val TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY = "TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY"  //查看购买记录
        const val TRACE_EVENT_TOOS_MANAGE_DRAG = "TRACE_EVENT_TOOS_MANAGE_DRAG"  //拖动排序
        const val TRACE_EVENT_TOOS_MANAGE_DELETE = "TRACE_EVENT_TOOS_MANAGE_DELETE"  //删除工具
        const val TRACE_EVENT_TOOS_MANAGE_ADD = "TRACE_EVENT_TOOS_MANAGE_ADD"  //添加工具
        const val TRACE_EVENT_CONTACTS_BY = "TRACE_EVENT_CONTACTS_BY"  //通讯录页面，切换部门选择
        const val TRACE_EVENT_MY_DEPT_BY = "TRACE_EVENT_MY_DEPT_BY"  //所在部门影响力排行-切换部门选择
        const val TRACE_EVENT_MY_FOLLOWING_BY = "TRACE_EVENT_MY_FOLLOWING_BY"  //关注列表页-切换部门选择
        const val TRACE_EVENT_CHOOSE_CONTACTS = "TRACE_EVENT_CHOOSE_CONTACTS"  //聊天页，点击：添加成员
        const val TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL = "TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL"  //聊天页，点击：添加成员-全部组织
        const val TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION = "TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION"  //聊天页，点击：添加成员-部门list
        const val TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE = "TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE"  //聊天页，点击：添加成员-部门list-人员数字
        const val TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON = "TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON"  //聊天页，点击：添加成员-部门list-person
        const val TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL = "TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL"  //聊天页，点击：添加成员-我的部门
        const val TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT = "TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT"  //聊天页，点击：添加成员-我的部门-切换部门
        const val TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON = "TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON"  //聊天页，点击：添加成员-我的部门-person
        const val TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON = "TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON"  //聊天页，点击：添加成员-我的关注-person
        const val TRACE_EVENT_PERSONAL_PAGE = "TRACE_EVENT_PERSONAL_PAGE"  //聊天页，进入个人页面
        const val TRACE_EVENT_PERSONAL_PAGE_SHARE = "TRACE_EVENT_PERSONAL_PAGE_SHARE"  //个人页面，点击分享
        const val TRACE_EVENT_PERSONAL_FOLLOWING = "TRACE_EVENT_PERSONAL_FOLLOWING"  //个人页面，点击关注
        const val TRACE_EVENT_PERSONAL_PAGE_EMAIL = "TRACE_EVENT_PERSONAL_PAGE_EMAIL"  //个人页面，点击邮箱
        const val TRACE_EVENT_PERSONAL_PAGE_DEPT = "TRACE_EVENT_PERSONAL_PAGE_DEPT"  //个人页面，点击部门
        const val TRACE_EVENT_PERSONAL_PAGE_LEADER = "TRACE_EVENT_PERSONAL_PAGE_LEADER"  //个人页面，点击领导
        const val TRACE_EVENT_PERSONAL_PAGE_CHAT = "TRACE_EVENT_PERSONAL_PAGE_CHAT"  //个人页面，点击发聊天
        const val TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL = "TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL"  //个人页面，点击虚拟电话
        const val TRACE_EVENT_SHARE = "TRACE_EVENT_SHARE"  //分享
        const val TRACE_EVENT_SHARE_TO_CONVERSATION = "TRACE_EVENT_SHARE_TO_CONVERSATION"  //分享到会话好友
        const val TRACE_EVENT_SHARE_TO_DINGTALK = "TRACE_EVENT_SHARE_TO_DINGTALK"  //分享到钉钉
        const val TRACE_EVENT_SHARE_TO_WECHAT = "TRACE_EVENT_SHARE_TO_WECHAT"  //分享到微信
        const val TRACE_EVENT_SHARE_TO_WECHAT_CRICLE = "TRACE_EVENT_SHARE_TO_WECHAT_CRICLE"
        const val TRACE_EVENT_SHARE_TO_BROWSER = "TRACE_EVENT_SHARE_TO_BROWSER"
        const val TRACE_EVENT_MINI_PROGRAMS_PULL = "TRACE_EVENT_MINI_PROGRAMS_PULL"  //小程序-下拉
        const val TRACE_EVENT_MINI_PROGRAMS_ALL = "TRACE_EVENT_MINI_PROGRAMS_ALL"  //小程序-全部
        /**
         * The forum red-point events pair a show event with a click event, once for employees the
         * user does not follow and once for those the user follows, giving four distinct values.
         */
        const val TRACE_EVENT_FORUM_SHOW_RED_POINT = "TRACE_EVENT_FORUM_SHOW_RED_POINT"  // 工作论坛非关注员工
        const val TRACE_EVENT_FORUM_CLICK_RED_POINT = "TRACE_EVENT_FORUM_CLICK_RED_POINT"
        const val TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT = "TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT"  //工作论坛关注员工
        const val TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT = "TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT"
        const val TRACE_EVENT_DOUBLE_CLICK = "TRACE_EVENT_DOUBLE_CLICK"  //双击消息
        const val TRACE_EVENT_DOUBLE_CLICK_SELECT = "TRACE_EVENT_DOUBLE_CLICK_SELECT"  //双击消息-多选
        /**
         * The long-press and menu events from here come in seven pairs, each a plain event and a
         * matching _COPY event: combine menu, channel search, announcement select, announcement
         * long press, pin list, star list and DI_DETAIL.
         */
        const val TRACE_EVENT_COMBINE_MENU_CLICK = "TRACE_EVENT_COMBINE_MENU_CLICK"  //合并转发-转发
        const val TRACE_EVENT_COMBINE_MENU_CLICK_COPY = "TRACE_EVENT_COMBINE_MENU_CLICK_COPY"
        const val TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS = "TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS"  //搜索消息（长按）-多选
        const val TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY = "TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY"  //搜索消息（长按）-复制
        const val TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT = "TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT"  //群公告-多选
        const val TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY = "TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY"  //群公告-复制
        const val TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS = "TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS"  //群公告（长按）-多选
        const val TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY = "TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY"  //群公告（长按）-复制
        const val TRACE_EVENT_PIN_LIST_LONG_PRESS = "TRACE_EVENT_PIN_LIST_LONG_PRESS"  // 置顶联系人长按 - 多选
        const val TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY = "TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY"  // 置顶联系人长按 - 复制
        const val TRACE_EVENT_START_LIST_LONG_PRESS = "TRACE_EVENT_START_LIST_LONG_PRESS"  // 标星联系人长按 - 多选
        const val TRACE_EVENT_START_LIST_LONG_PRESS_COPY = "TRACE_EVENT_START_LIST_LONG_PRESS_COPY"  // 标星联系人长按 - 复制
        const val TRACE_EVENT_DI_DETAIL_MENU_CLICK = "TRACE_EVENT_DI_DETAIL_MENU_CLICK"  //DI外链打开-多选
        const val TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY = "TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY"  //DI外链打开-复制
        const val TRACE_EVENT_SNIPPET_VIEW_ALL = "TRACE_EVENT_SNIPPET_VIEW_ALL"  //整合引用全文
        const val TRACE_EVENT_SNIPPET_MORE = "TRACE_EVENT_SNIPPET_MORE"  //更多
        const val TRACE_EVENT_SNIPPET_FORWARD = "TRACE_EVENT_SNIPPET_FORWARD"  //转发
        const val TRACE_EVENT_SNIPPET_STAR = "TRACE_EVENT_SNIPPET_STAR"  //标星
        const val TRACE_EVENT_SNIPPET_DOWNLOAD = "TRACE_EVENT_SNIPPET_DOWNLOAD"  //下载文件
        const val TRACE_EVENT_SNIPPET_OPEN_OTHER = "TRACE_EVENT_SNIPPET_OPEN_OTHER"  //其他应用打开
        const val TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION = "TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION"  //文件列表-更多
        const val TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION = "TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION"  //群聊-删除文件
        /**
         * Constants from here to the end of TraceEvent are named without the TRACE_EVENT_ prefix,
         * and their values equal those names, with one lower-case exception below.
         */
        const val MESSAGE_CLICK = "MESSAGE_CLICK"
        const val MESSAGE_SEARCH_CLICK = "MESSAGE_SEARCH_CLICK"
        const val MESSAGE_PLUS_SCAN_CLICK = "MESSAGE_PLUS_SCAN_CLICK"
        const val MESSAGE_PLUS_CHAT_CLICK = "MESSAGE_PLUS_CHAT_CLICK"
        const val TOOLBAR_AUDIO_MESSAGE_CLICK = "TOOLBAR_AUDIO_MESSAGE_CLICK"
        const val TOOLBAR_PLUS_CLICK = "TOOLBAR_PLUS_CLICK"
        const val TOOLBAR_PLUS_PHOTO_CLICK = "TOOLBAR_PLUS_PHOTO_CLICK"
        const val TOOLBAR_PLUS_CAMERA_CLICK = "TOOLBAR_PLUS_CAMERA_CLICK"
        const val TOOLBAR_PLUS_CONTACTS_CLICK = "TOOLBAR_PLUS_CONTACTS_CLICK"
        const val GROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK = "GROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK"
        const val CHAT_GROUP_ANNOUNCEMENT_CLICK = "CHAT_GROUP_ANNOUNCEMENT_CLICK"
        const val CHAT_GROUP_SETTING_CLICK = "CHAT_GROUP_SETTING_CLICK"
        /**
         * The one value in this run that does not repeat its name: it is lower case and ends in
         * _ck.
         */
        const val AUDIO_MESSAGE_HOLDON_CLICK = "audio_message_holdon_ck"
        const val CHAT_VOIP_CLICK = "CHAT_VOIP_CLICK"
        const val Chat_VIRTUALCALL_CLIECK = "Chat_VIRTUALCALL_CLIECK"
        const val CHAT_VOIP_RECALL_CLICK = "CHAT_VOIP_RECALL_CLICK"
        const val PUSH_VOIP_CLICK = "PUSH_VOIP_CLICK"
        const val CALL_VIRTUAL_NUMBER_CLICK = "CALL_VIRTUAL_NUMBER_CLICK"
        const val MESSAGE_ACTION_ISSUE_CLICK = "MESSAGE_ACTION_ISSUE_CLICK"
        const val MESSAGE_ACTION_REQUEST_RECRIPT_CLICK = "MESSAGE_ACTION_REQUEST_RECRIPT_CLICK"
        const val MESSAGE_ACTION_GOOD_CLICK = "MESSAGE_ACTION_GOOD_CLICK"
        const val MESSAGE_ACTION_OK_CLICK = "MESSAGE_ACTION_OK_CLICK"
        const val MESSAGE_ACTION_RECALL_CLICK = "MESSAGE_ACTION_RECALL_CLICK"
        const val CHAT_OPEN_FILES_CLICK = "CHAT_OPEN_FILES_CLICK"
        const val CHAT_DOWNLOAD_FILES_CLICK = "CHAT_DOWNLOAD_FILES_CLICK"
        const val VOICE_CONVERT_CLICK = "VOICE_CONVERT_CLICK"
        const val CHAT_LIST_STICK_ON_TOP_CLICK = "CHAT_LIST_STICK_ON_TOP_CLICK"
        const val CHAT_LIST_REMOVE_CLICK = "CHAT_LIST_REMOVE_CLICK"
        const val PLUS_TOOL_QR_CLICK = "PLUS_TOOL_QR_CLICK"
        const val PLUS_TOOL_CREATE_CHAT_CLICK = "PLUS_TOOL_CREATE_CHAT_CLICK"
        /**
         * Receipt events appear under two value prefixes, REQUEST_RECEIPT_ here and READ_RECEIPT_
         * further down. A search on one prefix does not find events named with the other.
         */
        const val REQUEST_RECEIPT_RECEIVED_LIST_CLICK = "REQUEST_RECEIPT_RECEIVED_LIST_CLICK"
        const val REQUEST_RECEIPT_RECEIVED_CLICK = "REQUEST_RECEIPT_RECEIVED_CLICK"
        const val REQUEST_RECEIPT_SENT_CLICK = "REQUEST_RECEIPT_SENT_CLICK"
        const val REQUEST_RECEIPT_LATER_CLICK = "REQUEST_RECEIPT_LATER_CLICK"
        const val REQUEST_RECEIPT_DETAILS_CLICK = "REQUEST_RECEIPT_DETAILS_CLICK"
        const val GROUP_MANAGER_LIST_SW = "GROUP_MANAGER_LIST_SW"
        const val GROUP_MANAGER_ADD_CLICK = "GROUP_MANAGER_ADD_CLICK"
        const val GROUP_MANAGER_REMOVE_CLICK = "GROUP_MANAGER_REMOVE_CLICK"
        /**
         * There is one translation event per target language. None of the values is built from a
         * language code, so supporting another language means adding a constant here.
         */
        const val GENERAL_TRANSLATION_TO_CHINESE_CLICK = "GENERAL_TRANSLATION_TO_CHINESE_CLICK"
        const val GENERAL_TRANSLATION_TO_ENGLISH_CLICK = "GENERAL_TRANSLATION_TO_ENGLISH_CLICK"
        const val GENERAL_TRANSLATION_TO_SPANISH_CLICK = "GENERAL_TRANSLATION_TO_SPANISH_CLICK"
        const val GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK = "GENERAL_TRANSLATION_TO_PORTUGUESE_CLICK"
        const val GENERAL_TRANSLATION_TO_JAPANESE_CLICK = "GENERAL_TRANSLATION_TO_JAPANESE_CLICK"
        /**
         * The admin-recall dialog has a cancel event and a confirm event, and the permission
         * toggle has an allow event and an unallow event: four distinct values in all.
         */
        const val ADMIN_RECALL_DIALOG_CANCEL = "ADMIN_RECALL_DIALOG_CANCEL"
        const val ADMIN_RECALL_DIALOG_CONFIRM = "ADMIN_RECALL_DIALOG_CONFIRM"
        const val ADMIN_RECALL_ALLOW = "ADMIN_RECALL_ALLOW"
        const val ADMIN_RECALL_UNALLOW = "ADMIN_RECALL_UNALLOW"
        const val NOTICE_CENTER_CLICK = "NOTICE_CENTER_CLICK"
        const val NOTICE_CENTER_READ_RECEIPT_TAB_CLICK = "NOTICE_CENTER_READ_RECEIPT_TAB_CLICK"
        const val NOTICE_CENTER_AT_TAB_CLICK = "NOTICE_CENTER_AT_TAB_CLICK"
        const val READ_RECEIPT_TAB_RECEIVED_CLICK = "READ_RECEIPT_TAB_RECEIVED_CLICK"
        const val READ_RECEIPT_TAB_SENT_CLICK = "READ_RECEIPT_TAB_SENT_CLICK"
        const val AT_TAB_LOCATE_CLICK = "AT_TAB_LOCATE_CLICK"
        const val READ_RECEIPT_TAB_CONFIRMED_CLICK = "READ_RECEIPT_TAB_CONFIRMED_CLICK"
        const val READ_RECEIPT_TAB_DETAIL_CLICK = "READ_RECEIPT_TAB_DETAIL_CLICK"
        const val READ_RECEIPT_BANNER_LATER_CLICK = "READ_RECEIPT_BANNER_LATER_CLICK"
        const val READ_RECEIPT_BANNER_DETAIL_CLICK = "READ_RECEIPT_BANNER_DETAIL_CLICK"
        const val READ_RECEIPT_MSG_DETAIL_CLICK = "READ_RECEIPT_MSG_DETAIL_CLICK"
        const val READ_RECEIPT_DETAIL_CONFIRMED_CLICK = "READ_RECEIPT_DETAIL_CONFIRMED_CLICK"
        const val READ_RECEIPT_DETAIL_UCONFIRMED_CLICK = "READ_RECEIPT_DETAIL_UCONFIRMED_CLICK"
        const val READ_RECEIPT_MSG_XCONFIRMED_CLICK = "READ_RECEIPT_MSG_XCONFIRMED_CLICK"
        const val READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK = "READ_RECEIPT_DETAIL_LONG_PRESS_COPY_CLICK"
        const val MEMBER_PROFILE_BLOCK_CLICK = "MEMBER_PROFILE_BLOCK_CLICK"
        const val MEMBER_PROFILE_UNBLOCK_CLICK = "MEMBER_PROFILE_UNBLOCK_CLICK"
        /**
         * Image and video each have their own MESSAGE_…_CK event and their own save, favourite and
         * forward events. These are separate from the TRACE_EVENT_IMAGE_ and TRACE_EVENT_VIDEO_
         * save, star and forward events earlier in this object, which hold other strings.
         */
        const val MESSAGE_IMAGE_CK = "MESSAGE_IMAGE_CK"
        const val IMAGE_DOWNLOAD_CK = "IMAGE_DOWNLOAD_CK"
        const val IMAGE_SAVE_TO_ALBUM = "IMAGE_SAVE_TO_ALBUM"
        const val IMAGE_ADD_TO_FAVORITES_CK = "IMAGE_ADD_TO_FAVORITES_CK"
        const val IMAGE_FORWARD_CK = "IMAGE_FORWARD_CK"
        const val IMAGE_IMAGELIST_CK = "IMAGE_IMAGELIST_CK"
        const val MESSAGE_VIDEO_CK = "MESSAGE_VIDEO_CK"
        const val VIDEO_STOP_CK = "VIDEO_STOP_CK"
        const val VIDEO_START_CK = "VIDEO_START_CK"
        const val VIDEO_SAVE_TO_ALBUM_CK = "VIDEO_SAVE_TO_ALBUM_CK"
        const val VIDEO_ADD_TO_FAVORITE_CK = "VIDEO_ADD_TO_FAVORITE_CK"
        const val VIDEO_FORWARD_CK = "VIDEO_FORWARD_CK"
        const val IMAGE_MEIDIA_LIST_CK = "IMAGE_MEIDIA_LIST_CK"
        const val VIDEO_MEDIA_LIST_CK = "VIDEO_MEDIA_LIST_CK"
        const val MESSAGE_ELSE_FILE_CK = "MESSAGE_ELSE_FILE_CK"
        const val ELSE_FILE_DOWNLOAD_CK = "ELSE_FILE_DOWNLOAD_CK"
        const val ELSE_FILE_OPEN_IN_APP_CK = "ELSE_FILE_OPEN_IN_APP_CK"
        const val ELSE_FILE_MORE_CK = "ELSE_FILE_MORE_CK"
        const val ELSE_FILE_FORWARD_CK = "ELSE_FILE_FORWARD_CK"
        const val PREVIEWING_FILE_FORWARD_CK = "PREVIEWING_FILE_FORWARD_CK"
        const val ELSE_FILE_ADD_TO_FAVORITES_CK = "ELSE_FILE_ADD_TO_FAVORITES_CK"
        const val ELSE_FILE_RELOAD_CK = "ELSE_FILE_RELOAD_CK"
        const val PREVIEWING_FILE_MORE_CK = "PREVIEWING_FILE_MORE_CK"
        const val PREVIEWING_FILE_DOWNLOAD_CK = "PREVIEWING_FILE_DOWNLOAD_CK"
        const val PREVIEWING_FILE_OPEN_IN_APP_CK = "PREVIEWING_FILE_OPEN_IN_APP_CK"
        const val PREVIEWING_FILE_ADD_TO_FAVORITES_CK = "PREVIEWING_FILE_ADD_TO_FAVORITES_CK"
        /**
         * The category and folder events overlap in subject but not in value:
         * CATEGORY_MGMT_RENAME_CAT_CLICK sits among the FOLDERMANAGE_ events below yet keeps the
         * CATEGORY_MGMT_ form.
         */
        const val CATEGORY_MGMT_ADD_CAT_CLICK = "CATEGORY_MGMT_ADD_CAT_CLICK"
        const val CATEGORY_MGMT_SORT_CAT_CLICK = "CATEGORY_MGMT_SORT_CAT_CLICK"
        const val CATEGORY_MGMT_DELETE_CAT_CLICK = "CATEGORY_MGMT_DELETE_CAT_CLICK"
        const val GROUP_CATEGORY_MOVE_TO_CLICK = "GROUP_CATEGORY_MOVE_TO_CLICK"
        const val GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK = "GROUP_CATEGORY_MOVE_TO_DEFAUKT_DM_CLICK"
        const val GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK = "GROUP_CATEGORY_MOVE_TO_DEFAULT_GC_CLICK"
        const val ALBUM_IMAGE_UPLOAD_CLICK = "ALBUM_IMAGE_UPLOAD_CLICK"
        const val ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK = "ALBUM_IMAGE_UPLOAD_ORIGIN_CLICK"
        const val ALBUM_VIDEO_UPLOAD_CLICK = "ALBUM_VIDEO_UPLOAD_CLICK"
        const val IMAGE_UPLOAD_SEND_CK = "IMAGE_UPLOAD_SEND_CK"
        const val IMAGE_UPLOAD_IMAGECOMPRESSION_CK = "IMAGE_UPLOAD_IMAGECOMPRESSION_CK"
        const val VIDEO_UPLOAD_SEND_CK = "VIDEO_UPLOAD_SEND_CK"
        const val VIDEO_UPLOAD_VIDEOCOMPRESSION_CK = "VIDEO_UPLOAD_VIDEOCOMPRESSION_CK"
        const val MSG_LIST_FORWARD_CK = "MSG_LIST_FORWARD_CK"
        const val MSG_LIST_REPLY_CK = "MSG_LIST_REPLY_CK"
        const val MSG_LIST_LIKE_CK = "MSG_LIST_LIKE_CK"
        const val MSG_LIST_DISLIKE_CK = "MSG_LIST_DISLIKE_CK"
        const val MSG_LIST_OK_CK = "MSG_LIST_OK_CK"
        const val PUB_MESSAGE_STICKER_CK = "PUB_MESSAGE_STICKER_CK"
        const val SELECT_COMPONENT_FILE_ASSISTANT_CLICK = "SELECT_COMPONENT_FILE_ASSISTANT_CLICK"
        const val SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK = "SELECT_COMPONENT_CREATE_NEW_GROUP_CLICK"
        const val TOOLS_APP_SHORTCUTS_CK = "TOOLS_APP_SHORTCUTS_CK"
        const val RAINBOW_MORE_ITEMS_TOOL_CLICK = "RAINBOW_MORE_ITEMS_TOOL_CLICK"
        const val RAINBOW_MORE_ITEMS_CLICK = "RAINBOW_MORE_ITEMS_CLICK"
        const val CHATLIST_VIEWSWITCHER_CK = "CHATLIST_VIEWSWITCHER_CK"
        const val FOLDERMANAGE_ADD_CK = "FOLDERMANAGE_ADD_CK"
        const val CHATLIST_FOLDERMANAGE_CK = "CHATLIST_FOLDERMANAGE_CK"
        const val FOLDERSVIEW_PAGESCROLL_SCR = "FOLDERSVIEW_PAGESCROLL_SCR"
        const val DEFAULTVIEW_PAGESCROLL_SCR = "DEFAULTVIEW_PAGESCROLL_SCR"
        const val FOLDERMANAGE_EXPANDONOLDPAGE_CK = "FOLDERMANAGE_EXPANDONOLDPAGE_CK"
        const val FOLDERMANAGE_EXPANDONNEWPAGE_CK = "FOLDERMANAGE_EXPANDONNEWPAGE_CK"
        const val FOLDERMANAGE_FOLDERDELETE_CK = "FOLDERMANAGE_FOLDERDELETE_CK"
        const val CATEGORY_MGMT_RENAME_CAT_CLICK = "CATEGORY_MGMT_RENAME_CAT_CLICK"
        const val FOLDERMANAGE_FOLDERSORT_DG = "FOLDERMANAGE_FOLDERSORT_DG"
        const val FOLDERMANAGE_FOLDEREDIT_CK = "FOLDERMANAGE_FOLDEREDIT_CK"
        const val GROUPSETTING_CURRENTFOLDER_CK = "GROUPSETTING_CURRENTFOLDER_CK"
        const val CHATLIST_FOLDTHEREAD_CK = "CHATLIST_FOLDTHEREAD_CK"
        const val FOLDERMANAGE_REDDOT_CLOSE_CK = "FOLDERMANAGE_REDDOT_CLOSE_CK"
        const val FOLDERMANAGE_REDDOT_OPEN_CK = "FOLDERMANAGE_REDDOT_OPEN_CK"
        const val CHATLIST_FOLDERVIEW_CK = "CHATLIST_FOLDERVIEW_CK"
        const val CHATLIST_DEFAULTVIEW_CK = "CHATLIST_DEFAULTVIEW_CK"
        const val EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK = "EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK"

        /**
         * Parameter names attached to events. Because this object is nested in TraceEvent, they
         * are reached as TraceEvent.ParamsKey. Most are camelCase, but a few are upper-case copies
         * of their constant names.
         */
        object ParamsKey {
            /**
             * EP_CHATLIST_ID below holds the same teamId string. A parameter map filled with both
             * therefore ends up with a single entry, and the later put replaces the earlier one.
             */
            const val TEAM_ID = "teamId"
            const val CHAT_ID = "chatId"
            const val VIRTUAL_NUMBER = "virtualNumber"
            const val CALL_FROM_SCENE = "callFromScene"
            const val CALL_TYPE = "callType"
            const val CALLEE_ID = "calleeId"
            const val HADAVILABLE = "hadAvilable"
            /**
             * FROM_SCENE below holds the same value, so these two constants name one and the same
             * parameter.
             */
            const val CHAT_FROM_SCENE = "fromScene"
            const val CAN_CALL = "canCall"
            const val RING_DURATION = "ringDuration"
            const val CALL_INIT = "callInit"
            const val CALL_DURATION = "callDuration"
            const val VOICE_SCENE = "voiceScene"
            const val VOICE_ACTION = "voiceAction"
            const val VOICE_SIZE = "voiceSize"
            const val FROM_SCENE = "fromScene"
            /**
             * This key and the last two in the object are upper case and equal their constant
             * names, unlike the camelCase keys around them.
             */
            const val CHAT_GROUP_SAVE_TO_ALBUM = "CHAT_GROUP_SAVE_TO_ALBUM"
            const val EP_CHATLIST_ID = "teamId"
            const val EP_FOLDER_NAME = "folderName"
            const val STC_FLOW_ID = "stcFlowId"
            /**
             * The value begins with stc, not ep, so the constant name does not predict the key
             * string.
             */
            const val EP_FOLDER_ID = "stcFolderId"
            const val CANCEL_RING_DURATION = "CANCEL_RING_DURATION"
            const val EVENT_RESULT = "EVENT_RESULT"

        }
        /**
         * Fixed parameter values, grouped by the event or screen named in the comment above each
         * group. They are free text with spaces and capitals, and a match needs the exact string.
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
            /**
             * The two call-window values differ only in their first word, Group versus Single.
             */
            const val SINGLE_CHAT_WIN = "Single chat window"

            // For CALL_VIRTUAL_NUMBER_CLICK
            const val GROUP_SWITCHPOPUPLAYOUT = "GroupVirtualNumberSwitchPopupLayout"

            // EP_CHATLIST
            // chat_folder_more_with_title
            const val AddNewFolder = "Add folder button"
            /**
             * AddNewFolder and ADD_NEW_FOLDER look alike but hold different strings: a phrase with
             * spaces and an upper-case token. Using one in place of the other changes the value
             * passed along.
             */
            const val POPUP_MORE = "POPUP_MORE"
            const val ADD_NEW_FOLDER = "ADD_NEW_FOLDER"
            const val CHATS_FOLDER = "CHATS_FOLDER"
            /**
             * The tag indicator has separate open and close values rather than one value plus a
             * state.
             */
            const val TAG_INDICATOR_TAP_OPEN = "TAG_INDICATOR_TAP_OPEN"
            const val TAG_INDICATOR_TAP_CLOSE = "TAG_INDICATOR_TAP_CLOSE"

            const val FOLDER_MGMT_MODAL_EDIT = "FOLDER_MGMT_MODAL_EDIT"
            const val EDIT_FOLDER_NAME = "EDIT_FOLDER_NAME"

            const val TAG_MGMT_MODAL_ADD_FOLDER = "TAG_MGMT_MODAL_ADD_FOLDER"
            //EP_TOOLS_APPSHORTCUTS_SHORTCUTS_CK
            const val CHATS = "CHATS"
        }
        /**
         * Nested in TraceEvent and reached as TraceEvent.Eventresult. Every value equals its
         * constant name, so the string and the constant read the same.
         */
        object Eventresult {
            const val LOCAL_CALL = "LOCAL_CALL" //用来表示本地手机拨号
            const val LINE_DODGE = "LINE_DODGE" //用来表示座席线路沟通中，无法接听新呼入线路电话
            const val CONNECTING = "CONNECTING" // 点击虚拟号发起呼叫但网络出现问题的提示
            const val CONFLICT = "CONFLICT"
            const val FORBIDDEN_CALLING = "FORBIDDEN_CALLING"
            const val LONG_CALLING_DURATION = "LONG_CALLING_DURATION"
        }    }


    //module
    @JvmField
    val MODULE_CHAT_STATISTIC = "ChatStatistic"  //data空间={mv: id索引, event: 事件, ts: 时间戳, sn: 序号, data: 数据}
    //check
    @JvmField
    val EVENT_CHAT_CHECK = "check"
    //click
    @JvmField
    val EVENT_CHAT_CLICK = "click"
    //语音转文字  16进制
    @JvmField
    val ERROR_AUDIO_TO_TEXT_START = 0x2001
    /**
     * The error codes are Int literals written in hex: 0x2001, 0x2002 and 0x2003 are 8193, 8194
     * and 8195 in decimal. Formatted with %d they print as those decimals; with %x they print as
     * 2001, 2002 and 2003.
     */
    @JvmField
    val ERROR_AUDIO_TO_TEXT_FAIL = 0x2002
    //音频上传
    @JvmField
    val ERROR_AUDIO_UPLOAD_FAIL = 0x2003

    /**
     * Page names. Several share their strings with TraceKey's KEY_PAGE_ constants, so either
     * constant yields the same page value.
     */
    object EventPage {
        const val CHAT = "chat"
        /**
         * Holds chat_int, the same string as TraceKey.KEY_PAGE_CHAT_INT, although the constant
         * names differ.
         */
        const val CHAT_UNREAD = "chat_int"
        const val MESSAGE = "message"
        const val CONTEXT_CHAT_INT = "context_chat_int"
        const val LOCATION_PICKER = "location_picker"
        const val FILE_LOCATION_PICKER = "file_location_picker"
        /**
         * Equal to EventAct.TRACE_EVENT_OPEN_CONTEXT_CHAT and TraceKey.KEY_PAGE_CONTEXT_CHAT; all
         * three are the same string.
         */
        const val CONTEXT_CHAT = "context_chat"
        const val CONTEXT_GROUP_SETTING = "context_group_setting"
        /**
         * Written in camelCase, like MY_FAVORITE below, while the other pages here use lower case
         * with underscores. The exact case must be kept when matching.
         */
        const val MY_MEETING_CARD = "myMeetingCard"
        const val CONTEXT_CHAT_XNEWMESSAGES = "context_chat_xnewmessages"
        const val CONTEXT_CHAT_XUNREADMESSAGES = "context_chat_xunreadmessages"
        const val MY_FAVORITE = "myFavorite"
        const val MESSAGE_GALLERY = "message_gallery"
        const val MESSAGE_VIDEO = "message_video"
    }
    /**
     * Event names, mostly lower case with underscores and grouped by feature in the comments
     * below. All are const except the five contact names, which are built when EventAct is first
     * used.
     */
    object EventAct {
        const val TRACE_EVENT_MESSAGE_TAB_MENU_SHOW = "conversations_lpp_sw"
        const val TRACE_EVENT_CHANNEL_HOME_ERROR_SW = "channel_home_error_sw"
        const val TRACE_EVENT_OPEN_CONTEXT_CHAT = "context_chat"
        const val TRACE_VN_LANGUAGE_ERROR_SW = "vn_language_error_sw"
        const val TRACE_EVENT_VN_ONE_ONE_CALL_SW = "VN_one_one_call_sw"
        /**
         * Each of the seventeen group-call actions from here has a one-to-one counterpart below
         * with the same action words. The show event just above has no group counterpart.
         */
        const val TRACE_EVENT_VN_GROUP_CALL_ACCEPT_CK = "VN_group_call_accept_ck"
        const val TRACE_EVENT_VN_GROUP_CALL_REJECT_CK = "VN_group_call_reject_ck"
        const val TRACE_EVENT_VN_GROUP_CALL_SUBSCRIBE_BUTTON = "VN_group_call_subscribe_button"
        const val TRACE_EVENT_VN_GROUP_CALL_UNSUBSCRIBE_BUTTON = "VN_group_call_unsubscribe_button"
        const val TRACE_EVENT_VN_GROUP_CALL_CLICK_DIALPAD = "VN_group_call_click_dialpad"
        const val TRACE_EVENT_VN_GROUP_CALL_INPUT_NUMBER = "VN_group_call_input_number"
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
        /**
         * Case differs inside these two values: chat_VN_sw keeps VN in capitals while vn_detail_ck
         * is lower case, and string matching is case-sensitive.
         */
        const val TRACE_EVENT_CHAT_VN_SW = "chat_VN_sw"
        const val TRACE_EVENT_CHAT_VN_DETAIL_CK = "vn_detail_ck"

        /**
         * These loading events, like the input-availability events above, hold values beginning
         * with VL_ rather than VN_, so a prefix search on VN_ leaves them out.
         */
        const val TRACE_EVENT_VN_ONE_CALL_LOADING_SW = "VL_one_one_call_loading_sw"
        const val TRACE_EVENT_VN_GROUP_CALL_LOADING_SW = "VL_group_call_loading_sw"
        const val TRACE_EVENT_VN_ONE_CALL_LOADING_FAIL = "VL_one_one_call_loading_fail"
        const val TRACE_EVENT_VN_GROUP_CALL_LOADING_FAIL = "VL_group_call_loading_fail"
        /**
         * The group menu and the one-to-one menu have ten actions each, but they are listed in
         * different orders, so compare them by action word, not by position.
         */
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
        /**
         * The list menu has three entries here. Create and subscribe then reappear for the message
         * tab, person detail and cim tab menus below, with values that do not begin with VN_.
         */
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
        /**
         * The VN_dev_ events come in success and fail pairs for the popup menu's call, answer and
         * SMS, followed by two fail-only events for the PC side.
         */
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
        /**
         * Chat events begin here; their values are short lower-case ids, most starting with msg_.
         */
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
        /**
         * This value joins its last two words with a hyphen instead of the underscore used
         * elsewhere in the group, so it has to be matched character for character.
         */
        const val TRACE_EVENT_MSG_STRIKE_UP = "msg_strike-up"
        const val TRACE_EVENT_MSG_REPLY = "msg_reply"
        const val TRACE_EVENT_MSG_REQUEST_RECRIPT = "msg_req_receipt"
        /**
         * Recall by the sender and recall by an admin are separate events with separate values.
         */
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
        /**
         * These three failure events use lower-case vn_ and end in _fail, unlike the VN_dev_
         * failure events above.
         */
        const val VN_DIAL_ID_FAIL = "vn_dial_id_fail"
        const val VN_CALLER_ID_FAIL = "vn_caller_id_fail"
        const val VN_INCOMING_CALL_FAIL = "vn_incoming_call_fail"

        /**
         * The toolbar and choose events share the msg_click_ prefix with the message-click events
         * further down, so that prefix alone does not pick out one group.
         */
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


        /**
         * Six names here also exist in TraceEvent with different values:
         * TRACE_EVENT_MSG_CLICK_PIN, FORWARD, REPLY, TRANSLATION, REQUEST_RECEIPT and RECALL. A
         * bare name resolves through the import, and the import decides which string the code
         * passes.
         */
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
        /**
         * These four values share msg_view_list_ although their constants are named MSG_CLICK_.
         * The magnifying-glass value after them uses msg_view_ without list.
         */
        const val TRACE_EVENT_MSG_CLICK_GROUP_ANNOUNCEMENT = "msg_view_list_ca"
        const val TRACE_EVENT_MSG_CLICK_DESCENDER_FROM_GROUP = "msg_view_list_leave" // 退出群
        const val TRACE_EVENT_MSG_CLICK_DESCENDER_FROM_AT = "msg_view_list_at"  // 有人@我
        const val TRACE_EVENT_MSG_CLICK_MESSAGE_SEARCH = "msg_view_list_search"
        const val TRACE_EVENT_MSG_CLICK_MAGNIFYING_GLASS = "msg_view_ymap"
        /**
         * The four option-bar events share the msg_click_opt_bar_ prefix and differ only in the
         * last word.
         */
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_CLOSE = "msg_click_opt_bar_close"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_DELETE = "msg_click_opt_bar_delete"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_FORWARD = "msg_click_opt_bar_forward"
        const val TRACE_EVENT_MSG_CLICK_OPT_BAR_AT = "msg_click_opt_bar_at"
        const val TRACE_EVENT_MSG_CLICK_EDIT = "msg_click_edit"

        const val TRACE_EVENT_MSG_LONG_CLICK_TEXT = "msg_long_click_text"
        /**
         * Message types are held as digit strings, not numbers, so they equal "10" but never the
         * Int 10. The five values are distinct and are compared as strings.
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
        /**
         * Its value begins with context_chat_, the same prefix as the call-info events above,
         * although it sits among the message events.
         */
        const val TRACE_EVENT_VOIP_CALL_INFO = "context_chat_voip_callinfo"

        // Android session-setting statistic
        const val TRACE_EVENT_MSG_SET_TALK_REPLY = "msg_set_talk_reply"
        //Translate Resource
        const val TRANSLATE_RESOURCE_GOOGLE = "Google_Translate"
        const val TRANSLATE_RESOURCE_DIDICHAT = "Sample_Chat"
        const val TRANSLATE_RESOURCE_ACCENTURE = "Accenture"


        const val MSG_CARD_CLICK = "na"         //卡片失 （msg_card_impress）
        /**
         * MSG_CURSOR_MOVE and MSG_TEXT_LONG_PRESS hold values ending in _pv although their
         * constant names do not, so the name alone does not show the suffix.
         */
        const val MSG_CURSOR_MOVE = "msg_cursor_move_pv"        //cursor move
        const val MSG_TEXT_SELECTION = "msg_text_selection"     //文字选择
        const val MSG_TEXT_COPY = "msg_text_copy"               //文字复制
        const val MSG_TEXT_WITH = "msg_text_with"               //带格式复制(事件已删除)
        const val MSG_TEXT_WITHOUT = "msg_text_without"         //无格式复制(事件已删除)
        const val MSG_TEXT_LIST_PV = "msg_text_list_pv"         //其他(未分类，新留存事件)
        const val MSG_TEXT_LONG_PRESS = "msg_text_long_press_pv"//文字框长按
        const val MSG_CARD_CLICK_COPY = "msg_card_click_copy" //文字框长按复制


        // private chat
        const val TRACE_EVENT_CONTACTS = "contacts"

        /** What is done to a contact; its name in lower case ends the event name. */
        enum class Actions {
            /**
             * Declaration order is also ordinal order, from ADD as 0 through HIDE as 4. The
             * strings below use only the lower-cased names, so reordering the constants changes no
             * event name, while renaming one does.
             */
            ADD, FEEDBACK, ALLOW, REJECT, HIDE;

            override fun toString() = name.toLowerCase(Locale.ROOT)
        }
        /**
         * String.format calls toString on the enum, so ADD becomes add and this name is
         * contacts_add; the other four give contacts_feedback, contacts_allow, contacts_reject and
         * contacts_hide. They are plain vals, not const, because String.format runs at run time.
         * They are set when EventAct is initialized, and Java code reads them through getters on
         * EventAct.INSTANCE.
         */
        val TRACE_EVENT_CONTACTS_ADD = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.ADD)
        val TRACE_EVENT_CONTACTS_FEEDBACK = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.FEEDBACK)
        val TRACE_EVENT_CONTACTS_ALLOW = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.ALLOW)
        val TRACE_EVENT_CONTACTS_REJECT = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.REJECT)
        val TRACE_EVENT_CONTACTS_HIDE = String.format("%s_%s", TRACE_EVENT_CONTACTS, Actions.HIDE)


        // Forum
        const val  TRACE_EVENT_FORUM_FORUM_PV = "forum_forum_public_pv"
        /**
         * Every forum event holds a value starting with forum_, and no other constant in EventAct
         * starts that way, so the prefix alone selects this group.
         */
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
        /**
         * The literal on the next line is the value; splitting the declaration across two lines
         * does not change the string.
         */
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
        /**
         * The message sources each have their own value, forum_message_ followed by sys, bot,
         * devops, contact or user.
         */
        const val  TRACE_EVENT_FORUM_MESSAGE_SYS = "forum_message_sys"
        const val  TRACE_EVENT_FORUM_MESSAGE_BOT = "forum_message_bot"
        const val  TRACE_EVENT_FORUM_MESSAGE_DEVOPS = "forum_message_devops"
        const val  TRACE_EVENT_FORUM_MESSAGE_CONCAT = "forum_message_contact"
        const val  TRACE_EVENT_FORUM_MESSAGE_USER = "forum_message_user"

        const val  TRACE_EVENT_FORUM_NOTIFICATION_PV =
                "forum_notification_pv"

        const val TRACE_EVENT_FORUM_CACHE_CLEAN = "forum_cache_clean"
        const val TRACE_EVENT_FORUM_LOGOUT = "forum_logout"

        /**
         * The translation events do not share one prefix: two begin with translate, while the
         * display and hide events begin with their verbs.
         */
        const val TRANSLATE = "translate"
        const val TRACE_TRANSLATE_MESSAGE = "translate_message"
        const val TRACE_SHOW_TRANSLATED_MESSAGE = "display_translated_messages"
        const val TRACE_HIDE_TRANSLATED_MESSAGE = "hide_translated_messages"


        const val TRACE_SHOW_ORIGINAL_MESSAGE = "display_original_desired"
        const val TRACE_NOT_SHOW_ORIGINAL_MESSAGE = "not_display_original_desired"


        /**
         * These three values contain a colon after open_dc, and no other EventAct value does. The
         * colon is part of the string and must be kept when matching.
         */
        const val TRACE_EVENT_DC_URL_LINK_CLICK = "open_dc:url_link_click"
        const val TRACE_EVENT_DC_URL_LINK_CLICK_BUTTON_CLICK = "open_dc:url_button_click"
        const val TRACE_EVENT_DC_URL_LINK_CLICK_BUTTON_BACK = "open_dc:url_button_back"
    }
    /**
     * Most strings here are lower-case snake_case. event_pageID, myMeetingCard, leftMenu and
     * startVoiceCall are the mixed-case ones, and case matters in every match.
     */
    object TraceKey {
        /**
         * KEY_EVENT_PAGE and KEY_EVENT_PAGE_ID differ only in their endings, page versus pageID.
         */
        const val KEY_EVENT_PAGE = "event_page"
        const val KEY_EVENT_PAGE_ID = "event_pageID"
        const val KEY_EVENT_ID = "event_id"

        const val KEY_LAUNCH_POSITION = "launch_position"
        const val KEY_ACTION_ID = "action_id"

        const val KEY_CHANNEL = "channel"
        const val KEY_THREAD = "thread"
        //even page
        const val KEY_PAGE_CHAT_INT = "chat_int"
        /**
         * The KEY_PAGE_ values repeat eight EventPage values word for word: chat_int, message,
         * location_picker, file_location_picker, context_chat, context_group_setting, chat and
         * myMeetingCard.
         */
        const val KEY_PAGE_MESSAGE = "message"
        const val KEY_PAGE_LOCATION_PICKER = "location_picker"
        const val KEY_PAGE_FILE_LOCATION_PICKER = "file_location_picker"
        const val KEY_PAGE_CONTEXT_CHAT = "context_chat"
        const val KEY_PAGE_CONTEXT_GROUP_SETTING = "context_group_setting"

        const val KEY_PAGE_CHAT = "chat"
        const val KEY_PAGE_MY_MEETING_CARD = "myMeetingCard"
        const val KEY_PAGE_MEETING_CARD_PARTICIPANT = "meeting_card_participant"
        /**
         * Three window values plus voip_direct. Each is its own string, so the plain voip_window
         * value does not cover the meeting or mini windows.
         */
        const val KEY_PAGE_VOIP_WINDOW = "voip_window"
        const val KEY_PAGE_VOIP_WINDOW_MEETING = "voip_window_meeting"
        const val KEY_PAGE_VOIP_WINDOW_MINI = "voip_window_mini"
        const val KEY_PAGE_VOIP_DIRECT = "voip_direct"
        //是否首次使用
        const val KEY_HAVE_USED = "have_used"
        const val KEY_CONNECTION_STATE = "connection_state"

        const val KEY_WINDOW_EXPAN = "window_expan"
        const val KEY_WINDOW_CONTRAC = "window_contrac"

        /**
         * The notification-centre page and its two tab values; the tab values share no prefix with
         * the page value.
         */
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
        const val KEY_PAGE_CONTEXT_CHAT_CONTACT_CARD_DETAIL = "context_chat_contact_card_details " //Typo, ignore

        //用于区分点击的是否图片视频 传入时需要根据sub_type转换
        const val SUB_TYPE = "sub_type"
        const val ACTION_SEARCH_MODE = "action_a35f"
    }
    /**
     * Module names. IM is upper case and systemEvent is camelCase, and both are compared exactly
     * as written.
     */
    object ModuleName {
        const val IM = "IM"
        const val SYSTEM_EVENT = "systemEvent"
    }
    /**
     * ALMOST_AT_BOTTOM holds almostAtBottom, while MessageFrom.ALMOST_AT_BOTTOM_HINT below holds
     * its own upper-case name, so the two are different strings.
     */
    object EventName {
        const val ALMOST_AT_BOTTOM = "almostAtBottom"
    }
    object PageId {
        const val PAGE_ID_MAIN = "PAGE_ID_MAIN"
    }
    object EventId {
        const val MESSAGE_SEND_SUCCEED_HANDLE = "MESSAGE_SEND_SUCCEED_HANDLE"
    }
    /**
     * Event type names; each value equals its constant name.
     */
    object EventType {
        const val BI_CODE = "BI_CODE"
        const val ERROR_INFO = "ERROR_INFO"
        const val TRACK_EVENT = "TRACK_EVENT"
        const val CUSTOM = "CUSTOM"
    }
    /**
     * Plain Ints rather than an enum, so any Int compiles where an area is expected, and only 0
     * and 1 name an area.
     */
    object TranslationArea {
        const val MESSAGE_LIST = 0
        const val EDIT_TEXT = 1
    }
    /**
     * Profile changes, one per editable field; each value equals its constant name.
     */
    object ChangeProfile {
        const val CHANGE_NAME = "CHANGE_NAME"
        const val CHANGE_POSITION = "CHANGE_POSITION"
        const val CHANGE_DEPARTMENT = "CHANGE_DEPARTMENT"
        const val CHANGE_ALIAS = "CHANGE_ALIAS"
    }
    object MessageFrom {
        const val ALMOST_AT_BOTTOM_HINT = "ALMOST_AT_BOTTOM_HINT"
        const val NORMAL = "NORMAL"
    }
    object MessageTranslationFrom {
        const val LONG_MESSSAGE_ACTION = "LONG_MESSSAGE_ACTION"
    }
    /**
     * Numbering starts at 1, so a zero Int, such as an unset JVM int field, matches neither CLICK
     * nor SLIDE.
     */
    object TabType {
        const val CLICK = 1
        const val SLIDE = 2
    }
    /**
     * Sizes in binary units, kept as Long so they compare with Long lengths such as File.length()
     * without conversion. The names begin with an underscore because a Kotlin identifier cannot
     * begin with a digit.
     */
    object FileSize {
        /**
         * 2 × 1024 = 2048 bytes.
         */
        const val _2KB = 2048L
        /**
         * 1024 × 100 = 102400 bytes; the L suffixes make the product a Long from the start.
         */
        const val _100KB = 1024L * 100L
        /**
         * 1024 × 1024 = 1048576 bytes, one binary megabyte. The closing braces on this line also
         * end StatisticConst.
         */
        const val _1_MBB = 1024L * 1024L
    }}
