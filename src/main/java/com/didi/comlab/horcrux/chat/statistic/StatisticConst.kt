package com.didi.comlab.horcrux.chat.statistic

object StatisticConst {
    /**
     * 模块id
     */
    object TraceCat {
        /**
         * These are lateinit with private setters and are assigned only in the init block below.
         * Reading one before the TraceCat object has initialised cannot happen from outside,
         * because the first access triggers init. A new property added here without a matching
         * assignment in init will throw UninitializedPropertyAccessException when it is read.
         */
        lateinit var TRACE_CAT_HOME_PAGE: String private set             //首页
        lateinit var TRACE_CAT_MORE: String private set                  //首页
        lateinit var TRACE_CAT_WIDGET: String private set                //工作台
        lateinit var TRACE_CAT_MINI_PROGRAMS: String private set         //应用
        lateinit var TRACE_CAT_CONVERSATION: String private set          //会话
        lateinit var TRACE_CAT_MESSAGE: String private set               //消息
        lateinit var TRACE_CAT_FORUM: String private set                 //公告
        lateinit var TRACE_CAT_MESSAGE_LIST: String private set               //消息列表

        lateinit var TRACE_CAT_SEARCH: String private set                //搜索
        lateinit var TRACE_CAT_CONTACTS: String private set              //通信录
        lateinit var TRACE_CAT_MINE: String private set                  //我的
        lateinit var TRACE_CAT_SETTING: String private set               //设置
        lateinit var TRACE_CAT_CHOOSE_CHAT: String private set           //选择会话
        lateinit var TRACE_CAT_CHOOSE_CONTACTS: String private set       //选择联系人
        lateinit var TRACE_CAT_TOOLS_USE_MORE: String private set        //工具
        lateinit var TRACE_CAT_ONLINE_STATE_BAR: String private set      //登录状态bar
        lateinit var TRACE_CAT_VOICE: String private set                 //语音
        lateinit var TRACE_CAT_VOIP: String private set                  //voip语音通话
        lateinit var TRACE_CAT_OFFICIAL_ACCOUNT: String private set      //官方账号
        lateinit var TRACE_CAT_CHOOSE_CONTACT_COMPONENT: String private set      //选人组件

        lateinit var TRACE_CAT_NAME_CARD_COMPONENT: String private set      //名片
        lateinit var TRACE_CAT_SHARE_COMPONENT: String private set          //分享

        lateinit var TRACE_CAT_MESSAGE_BUBBLE: String private set           //消息气泡
        lateinit var TRACE_CAT_COMBINE_MESSAGE: String private set          //合并转发的聊天记录

        lateinit var TRACE_CAT_CHANNEL_SEARCH: String private set           //组内搜索
        lateinit var TRACE_CAT_CHANNEL_ANNOUNCEMENT: String private set           //群公告页面

        lateinit var TRACE_CAT_PIN_LIST: String private set              //标记列表
        lateinit var TRACE_CAT_START_LIST: String private set            //收藏列表
        lateinit var TRACE_CAT_DI_DETAIL: String private set             //回执详情
        lateinit var TRACE_CAT_CONTACT_PICKER: String private set      //选人组件
    
          /**
           * This is a compile-time constant, unlike the lateinit entries above. Its value is
           * inlined into callers, so changing it only takes effect in code that is recompiled.
           */
          const val TRACE_CAT_STAR = "收藏夹"                 //收藏夹


        /**
         * Every lateinit property declared above must be assigned in this block. Some values are
         * event keys such as "ep_homepage_search_ck", while others are plain Chinese labels, so
         * consumers cannot assume a single format.
         */
        init {
            TRACE_CAT_HOME_PAGE = "ep_homepage_messagetab_ck"             //消息
            // TRACE_CAT_HOME_PAGE and TRACE_CAT_MORE carry the same trailing comment, but their
            // values differ. Go by the assigned string, not the comment.
            TRACE_CAT_MORE = "ep_homepage_topbar_sw"
            TRACE_CAT_WIDGET = "ep_homepage_widget_sw"
            TRACE_CAT_MINI_PROGRAMS = "ep_homepage_miniprogram_en"
            // TRACE_CAT_CONVERSATION, TRACE_CAT_MESSAGE and the other entries set to a Chinese
            // label are sent as literal text. Changing that text changes the category value that
            // gets reported.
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
            // TRACE_CAT_CONTACT_PICKER and TRACE_CAT_CHOOSE_CONTACT_COMPONENT are assigned the
            // same string. Reports can therefore not tell these two categories apart by value
            // alone.
            TRACE_CAT_CONTACT_PICKER = "选人组件"      //组件

            }
    }

    /**
     * Each constant carries the tracking key for one bottom tab, so MSG_TAB maps to
     * "im_mtab_msg_ck". The param is declared var, so it can be reassigned at runtime, and getEnum
     * then matches against the new value rather than the literal shown here.
     */
    enum class EnumChatTab(var param: String) {
        MSG_TAB("im_mtab_msg_ck") ,
        CONTACTS_TAB("im_mtab_contactslist_ck"),
        FORUM_TAB("im_mtab_forum_ck"),
        MINE_TAB("im_mtab_my_ck");

        companion object{
            /**
             * This scans values() on every call and returns the first tab whose param equals the
             * given string exactly, including case. For an unknown or empty string it returns
             * null, so callers must handle a missing tab.
             */
            fun getEnum(param: String): EnumChatTab? {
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
     * The lateinit entries in this object are private and are never assigned in the code here.
     * Only the const val keys below are readable from outside, and they are inlined at compile
     * time.
     */
    object TraceEvent {
        //首页一级页面打点
        private lateinit var TRACE_EVENT_MSG_TAB: String //消息
        private lateinit var TRACE_EVENT_CONTACTS_TAB: String //通信录
        private lateinit var TRACE_EVENT_FORUM_TAB: String //公告
        private lateinit var TRACE_EVENT_MIME_TAB: String //我的

        //PopWindow打点
        private lateinit var TRACE_EVENT_POP_CHAT: String                   //新建聊天
        private lateinit var TRACE_EVENT_POP_SCAN: String                   //扫一扫
        private lateinit var TRACE_EVENT_POP_JOB_CARD: String               //名片
        private lateinit var TRACE_EVENT_POP_VPN: String                    //VPN
        private lateinit var TRACE_EVENT_POP_PAYMENT_CDOE: String           //付款码

        //搜索页面打点
        private lateinit var TRACE_EVENT_BEGAN_SEARCH: String               //搜索
        private lateinit var TRACE_EVENT_CLICK_SEARCH_RESULT: String        //点击搜索结果
        private lateinit var TRACE_EVENT_SWITCH_SEARCH_TYPE: String         //点击搜索类型
        private lateinit var TRACE_EVENT_SEARCH_ENTRY_FROM_MSG: String      //从消息入口进入搜索页面
        private lateinit var TRACE_EVENT_SEARCH_ENTRY_FROM_CONTACTS: String //从联系人入口进入搜索页面

        private lateinit var TRACE_EVENT_SEARCH_CANCEL: String              //搜索取消
        private lateinit var TRACE_EVENT_INTERNAL_SEARCH_EMPTY: String      //站内搜索（内容为空）
        private lateinit var TRACE_EVENT_INTERNAL_SEARCH_CONTENT: String    //对内容进行内容搜索
        private lateinit var TRACE_EVENT_SEARCH_CLICK_OFFICIAL_ACCOUNT: String      //点击搜索官方账号(人)
        private lateinit var TRACE_EVENT_CLICK_CONTACTS_OFFICIAL_ACCOUNT: String      //点击联系人官方账号

        private lateinit var TRACE_EVENT_SEARCH_HISTORY_ALL: String                 //全部
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CONTACTS: String            //人员
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_GROUPS: String              //群组
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_TOOLS: String               //工具
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_RECORD: String              //聊天记录
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CLEAR_ALL: String           //清除全部
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CLEAR_CONTACTS: String      //清除人员
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CLEAR_GROUPS: String        //清除群组
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CLEAR_TOOLS: String         //清除工具
        private lateinit var TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT: String          //清除聊天记录

        private lateinit var TRACE_EVENT_SEARCH_RESULT_CLICK_INTERNAL_SEARCH: String  //搜索结果页面点击底部的站内搜索
        private lateinit var TRACE_EVENT_SEARCH_RESULT_CLICK_FEEDBACK: String  //搜索页面点击底部的去反馈搜不到的内容

        //群公告打点
        private lateinit var TRACE_EVENT_VIEW_ANNOUNCEMENT: String  //查看群公告
        private lateinit var TRACE_EVENT_EDIT_ANNOUNCEMENT: String  //编辑群公告
        private lateinit var TRACE_EVENT_DEL_ANNOUNCEMENT: String   //删除群公告

        //群创建
        private lateinit var TRACE_EVENT_CREATE_CHANNEL_SUCCESS: String  //创建群

        //消息
        private lateinit var TRACE_EVENT_CLICK_MSG_MENU: String  //对应会话item菜单中对应的操作项(除菜单中弹窗内的操作项外的)

        //工具
        private lateinit var TRACE_EVENT_SEARCH_MY_GROUPS: String        //搜索群聊
        private lateinit var TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS: String //我的群组下选人
        private lateinit var TRACE_EVENT_ITEM_CLICK_MY_GROUPS: String        //点击item

        //联系人
        private lateinit var TRACE_EVENT_CLICK_MY_FAVORITES: String     //查看我关注的人
        private lateinit var TRACE_EVENT_CLICK_MY_GROUPS: String        //查看我的群组
        private lateinit var TRACE_EVENT_CLICK_OFFICIAL_ACCOUNT: String //查看公众号
        private lateinit var TRACE_EVENT_CLICK_FILE_HELPER: String //查看文件助手
        private lateinit var TRACE_EVENT_CLICK_DEPARTMENT: String;            //点击部门
        private lateinit var TRACE_EVENT_CLICK_PERSON: String;            //点击人员

        //选人组件
        private lateinit var TRACE_EVENT_FORWARD_SEARCH_MEMBER_GROUPS: String            //选人页面 搜索群聊
        private lateinit var TRACE_EVENT_FORWARD_CREATE_CONVERSATION: String             //选人页面 创建会话
        private lateinit var TRACE_EVENT_FORWARD_CHOOSE_GROUPS: String                   //选人页面 选中群聊
        private lateinit var TRACE_EVENT_FORWARD_CHOOSE_FILE_HELPER: String              //选人页面 选中 文件助手
        private lateinit var TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION: String              //选人页面 选中 会话

        //右键|长按菜单
        private lateinit var TRACE_EVENT_CLICK_VOICE_MSG_BUTTON: String                  //语音转文字点击
        private lateinit var TRACE_EVENT_CLICK_MESSAGE_TO_TASK: String                   //消息转任务
        private lateinit var TRACE_EVENT_MSG_BUBBLE_REPLY: String                        //气泡双击回复
        private lateinit var TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT: String               // 要求回执
        private lateinit var TRACE_EVENT_MSG_CLICK_COPY: String                         // 消息复制
        private lateinit var TRACE_EVENT_MSG_CLICK_REPLY: String                        // 消息回复
        private lateinit var TRACE_EVENT_MSG_CLICK_RECALL: String                       // 消息撤回
        private lateinit var TRACE_EVENT_MSG_CLICK_REWRITE: String                      // 消息重新编辑
        private lateinit var TRACE_EVENT_MSG_CLICK_RECEIPT: String                      // 回执
        private lateinit var TRACE_EVENT_MSG_CLICK_FORWARD: String                      // 消息转发
        private lateinit var TRACE_EVENT_MSG_CLICK_TRANSLATION: String                      // 翻译
        private lateinit var TRACE_EVENT_MSG_CLICK_TRANSLATION_COPY: String              // 复制译文
        private lateinit var TRACE_EVENT_MSG_CLICK_TRANSLATION_HIDE: String              // 隐藏译文
        private lateinit var TRACE_EVENT_MSG_CLICK_MULT_SELECT: String                   // 多选按钮

        //消息多选
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE: String          // 多选合并转发消息
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_ONE_BY_ONE_FORWARD_MESSAGE: String          // 多选逐条转发消息
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_STAR: String                   // 多选收藏
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_TASK: String                   // 多选转任务
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_DELETE: String                   // 多选删除
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_ISSUE: String                   // 多选问题
        private lateinit var TRACE_EVENT_MSG_MULT_SELECT_CANCEL: String                  // 多选取消





        private lateinit var TRACE_EVENT_MSG_CLICK_PIN: String                          //消息标记
        private lateinit var TRACE_EVENT_MSG_CLICK_CANEL_PIN: String                          //消息标记取消
        private lateinit var TRACE_EVENT_MSG_CLICK_STAR: String                         //消息收藏
        private lateinit var TRACE_EVENT_MSG_CLICK_TASK: String                         //消息的任务
        private lateinit var TRACE_EVENT_LIST_MESSAGE_CLICK: String                     //消息列表
        private lateinit var TRACE_EVENT_MSG_CLICK_ADD_STICKER: String                  //添加emoji
        private lateinit var TRACE_EVENT_MSG_CLICK_READLIST: String                     //消息阅读列表
        private lateinit var TRACE_EVENT_MSG_CLICK_READ: String                         //消息已读列表阅读
        private lateinit var TRACE_EVENT_MSG_CLICK_UNREAD: String                       //消息未读列表阅读
        /**
         * These const keys are the event names actually reachable by callers. Each one is a fixed
         * string, so renaming a key changes how the event is grouped in the collected statistics.
         */
        const val TRACE_EVENT_EP_FAVORITE_DETAILS_FORWARD_CK = "ep_favorites_detailsforward_ck"
        const val TRACE_EVENT_EP_FAVORITE_DETAILS_REMOVE_CK = "ep_favorites_detailsremove_ck"

        //收藏列表
        const val TRACE_EVENT_EP_MEGLIST_FAVORITE_CK = "ep_meglist_favorite_ck"             //取消关注
        const val TRACE_EVENT_MY_FAVORITE_MSG = "Favorites_Message_ck"                      //消息收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_FILE = "Favorites_FilesMessage_ck"            //文件收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_COMBINED = "Favorites_CombinedMessage_ck"    //合并收藏
        const val TRACE_EVENT_MY_FAVORITE_MSG_IMAGE = "Favorites_MediaMessage_ck"              //合图片收藏
        const val TRACE_EVENT_MY_FAVORITE_DOWNLOAD_MEDIA ="Favorites_DownloadMedia_ck"         //媒体下载
        const val TRACE_EVENT_MY_FAVORITE_DOWNLOAD_FILE = "Favorites_DownloadFiles_ck"         //文件下载
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_FILE = "Favorites_ForwardFiles_ck"           //文件转发
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_MEDIA = "Favorites_ForwardMedia_ck"          //媒体转发
        const val TRACE_EVENT_MY_FAVORITE_VIEW_MSG_FILE = "Favorites_Files_ck"                 //预览文件
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_MEDIA = "Favorites_RemoveMedia_ck"            //取消收藏媒体
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_MESSAGE = "Favorites_RemoveMessage_ck"          //取消收藏消息
        const val TRACE_EVENT_MY_FAVORITE_CANCEL_FILE = "Favorites_RemoveFiles_ck"             //取消收藏文件
        const val TRACE_EVENT_MY_FAVORITE_FORWARD_MESSAGE = "Favorites_ForwardMessage_ck"      //转发消息
        const val TRACE_EVENT_MY_FAVORITE_LOCATION = "Favorites_LocateMessage_ck"              //定位消息
        /**
         * This preview-image key reuses an "ep_contact_myfollowing_ck" style string rather than
         * the "Favorites_" prefix used by its neighbours. Code that filters favorites events by
         * prefix will not match it.
         */
        const val TRACE_EVENT_MY_FAVORITE_MSG_PREVIEW_IMAGE = "ep_contact_myfollowing_ck"      //图片预览
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES = "ChatToolBar_SendFile_ck"       //文件发送
        const val TRACE_EVENT_MSG_TOOLBAR_PLUS_ENTER_MESSAGE = "SendFile_EnterMessages_fl"  //点击查看进入消息

        const val TRACE_EVENT_DOUBLE_CLICK_SELECT_COPY = "Message_PartialCopy_ck"  //消息双击选中复制

        /**
         * The ChatShortcutMenu_* keys pair up as action and reverse action: MARK/UNMARK and
         * PIN/UNPIN. Keep both sides of a pair consistent if either one is renamed.
         */
        const val TRACE_EVENT_CONVERSATION_ITEM_MARK = "ChatShortcutMenu_MarkForLater_ck" //标记
        const val TRACE_EVENT_CONVERSATION_ITEM_UNMARK = "ChatShortcutMenu_Unmark_ck" //取消标记
        const val TRACE_EVENT_CONVERSATION_ITEM_DELETE = "ChatShortcutMenu_Delete_ck" //删除
        const val TRACE_EVENT_CONVERSATION_ITEM_REMIND_ALL = "ChatShortcutMenu_ReceiveAll_ck" //全部提醒
        const val TRACE_EVENT_CONVERSATION_ITEM_ONLY_ME = "ChatShortcutMenu_ReceiveAtMe_ck" //仅@我
        const val TRACE_EVENT_CONVERSATION_ITEM_PIN = "ChatShortcutMenu_PinOnTop_ck" //置顶
        const val TRACE_EVENT_CONVERSATION_ITEM_MUTE = "ChatShortcutMenu_MuteAll_ck" //全部免打扰
        const val TRACE_EVENT_CONVERSATION_ITEM_UNDO = "ChatShortcutMenu_Undo_ck" //撤回
        const val TRACE_EVENT_CONVERSATION_ITEM_UNPIN = "ChatShortcutMenu_Unpin_ck" //取消置顶

        /**
         * This key uses the "Chat_" prefix instead of "ChatShortcutMenu_", so it is not part of
         * the shortcut-menu group.
         */
        const val TRACE_EVENT_CONVERSATION_ITEM_MARK_OPEN = "Chat_OpenMarkForLater_ck" //打开收藏夹


    }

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
     * Audio-to-text codes sit in the 0x2000 range and increase by one per case: start is 0x2001
     * and failure is 0x2002. A new code in this group should take the next free value so it does
     * not collide with another.
     */
    @JvmField
    val ERROR_AUDIO_TO_TEXT_FAIL = 0x2002
    //音频上传
    @JvmField
    val ERROR_AUDIO_UPLOAD_FAIL = 0x2003
}
