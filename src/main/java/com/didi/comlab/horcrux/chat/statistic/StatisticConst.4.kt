package com.didi.comlab.horcrux.chat.statistic

/**
 * Holder for analytics constants. The event names live in the nested TraceEvent object, so callers
 * read them as StatisticConst.TraceEvent.NAME.
 */
class StatisticConst {

    // 埋点事件名称
    object TraceEvent {

         /**
          * Each name is a non-null String with a private setter. Only code inside TraceEvent can
          * assign it, and every other caller can only read it. This first group is for the four
          * main tabs.
          */
         var TRACE_EVENT_MSG_TAB: String private set // 消息页面
         var  TRACE_EVENT_CONTACTS_TAB: String private set // 通讯录页面
         var TRACE_EVENT_FORUM_TAB: String private set // 话题页面
         var TRACE_EVENT_MIME_TAB: String private set // 我的页面

         /**
          * These events are for the items in the pop-up menu: chat, scan, job card, vpn and
          * payment code. Keep the spelling of TRACE_EVENT_POP_PAYMENT_CDOE as it is, because
          * callers refer to it by that name.
          */
         var  TRACE_EVENT_POP_CHAT: String private set //聊天
         var TRACE_EVENT_POP_SCAN: String private set //扫一扫
         var TRACE_EVENT_POP_JOB_CARD: String private set  //作业卡
         var TRACE_EVENT_POP_VPN: String private set // vpn
         var TRACE_EVENT_POP_PAYMENT_CDOE: String private set // 付款码

         /**
          * These are search events: starting a search, clicking a result and switching the result
          * type.
          */
         var TRACE_EVENT_BEGAN_SEARCH: String private set // 开始搜索
         var TRACE_EVENT_CLICK_SEARCH_RESULT: String private set // 搜索结果页面点击事件
         var TRACE_EVENT_SWITCH_SEARCH_TYPE: String private set // 切换搜索类别

         /**
          * These record which page the search was opened from, and when the user cancels it.
          */
         var TRACE_EVENT_SEARCH_ENTRY_FROM_MSG: String private set // 搜索消息页面入口
         var TRACE_EVENT_SEARCH_ENTRY_FROM_CONTACTS: String private set // 搜索联系人页面入口
         var TRACE_EVENT_SEARCH_CANCEL: String private set // 点击取消按钮

         /**
          * This pair separates the internal search page being shown empty from it being shown with
          * content.
          */
         var TRACE_EVENT_INTERNAL_SEARCH_EMPTY: String private set // 内部搜索页面 无内容
         var TRACE_EVENT_INTERNAL_SEARCH_CONTENT: String private set // 内部搜索页面 有内容

         var TRACE_EVENT_SEARCH_CLICK_OFFICIAL_ACCOUNT: String private set // 在搜索页面点击 Official Account

         var TRACE_EVENT_CLICK_CONTACTS_OFFICIAL_ACCOUNT: String private set // 在contact页面点击 Official Account Category

         /**
          * There is one event per tab of the recent-search list. The clear events below cover
          * contacts, groups and tools, like these tabs. They have a chat entry where this list has
          * a record entry.
          */
         var TRACE_EVENT_SEARCH_HISTORY_ALL: String private set // 最近搜索 全部
         var TRACE_EVENT_SEARCH_HISTORY_CONTACTS: String private set // 最近搜索 联系人
         var TRACE_EVENT_SEARCH_HISTORY_GROUPS: String private set // 最近搜索 群组
         var TRACE_EVENT_SEARCH_HISTORY_TOOLS: String private set // 最近搜索 工具
         var TRACE_EVENT_SEARCH_HISTORY_RECORD: String private set // 最近搜索 搜索记录

         /**
          * Clearing all recent searches has its own event, apart from clearing a single category.
          */
         var TRACE_EVENT_SEARCH_HISTORY_CLEAR_ALL: String private set // 最近搜索清空全部
         var TRACE_EVENT_SEARCH_HISTORY_CLEAR_CONTACTS: String private set // 最近搜索 清空联系人
         var TRACE_EVENT_SEARCH_HISTORY_CLEAR_GROUPS: String private set // 最近搜索 清空群组
         var TRACE_EVENT_SEARCH_HISTORY_CLEAR_TOOLS: String private set // 最近搜索 清空工具
         var TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT: String private set // 最近搜索 清空聊天

         var TRACE_EVENT_SEARCH_RESULT_CLICK_INTERNAL_SEARCH: String private set // 点击内搜
         var TRACE_EVENT_SEARCH_RESULT_CLICK_FEEDBACK: String private set // 点击反馈

//公告
         var TRACE_EVENT_VIEW_ANNOUNCEMENT: String private set  //查看公告
         var TRACE_EVENT_EDIT_ANNOUNCEMENT: String private set //编辑公告
         var TRACE_EVENT_DEL_ANNOUNCEMENT: String private set //删除公告
         var TRACE_EVENT_CREATE_CHANNEL_SUCCESS: String private set //创建频道成功

        var TRACE_EVENT_CLICK_MSG_MENU: String private set //在消息导航栏上点击消息菜单
        //通讯录页面
        var TRACE_EVENT_SEARCH_MY_GROUPS: String private set
        var TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS: String private set //在Create private channel 选择联系人添加到我的群组
        var TRACE_EVENT_ITEM_CLICK_MY_GROUPS: String private set //在我的群组页面点击某个个人列表

        //点击通讯录页面我的收藏
         var TRACE_EVENT_CLICK_MY_FAVORITES: String private set
         var TRACE_EVENT_CLICK_MY_GROUPS: String private set //在通讯录页面点击我的群组
         var TRACE_EVENT_CLICK_OFFICIAL_ACCOUNT: String private set //在通讯录页面点击Official account
         var TRACE_EVENT_CLICK_FILE_HELPER: String private set //在通讯录页面点击文件助手
         var TRACE_EVENT_CLICK_DEPARTMENT: String private set //在通讯录页面点击部门
         var TRACE_EVENT_CLICK_PERSON: String private set //在通讯录页面点击人员

        //Forward 页面事件
         var TRACE_EVENT_FORWARD_SEARCH_MEMBER_GROUPS: String private set //在转发到页面输入框搜索Member， Groups
         var TRACE_EVENT_FORWARD_CREATE_CONVERSATION: String private set //在选择转发的对象时，创建一个新的聊天
         var TRACE_EVENT_FORWARD_CHOOSE_GROUPS: String private set //在选择转发的对象时，选择群组进行转发
         var TRACE_EVENT_FORWARD_CHOOSE_FILE_HELPER: String private set //在选择转发的对象时，选择文件助手进行转发
         var TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION: String private set //在选择转发的对象时，选择已有的会话进行转发

        //点击语音输入按钮
         var TRACE_EVENT_CLICK_VOICE_MSG_BUTTON: String private set

        //将消息转化成任务过程事件
         var TRACE_EVENT_CLICK_MESSAGE_TO_TASK: String private set

        //消息气泡点击事件
        var  TRACE_EVENT_MSG_BUBBLE_REPLY: String private set
        var  TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT: String private set
        var  TRACE_EVENT_MSG_CLICK_COPY: String private set
        var  TRACE_EVENT_MSG_CLICK_REPLY: String private set
         var TRACE_EVENT_MSG_CLICK_RECALL: String private set
        var  TRACE_EVENT_MSG_CLICK_REWRITE: String private set
        var  TRACE_EVENT_MSG_CLICK_RECEIPT: String private set
        var  TRACE_EVENT_MSG_CLICK_FORWARD: String private set
        var  TRACE_EVENT_MSG_CLICK_TRANSLATION: String private set

     var   TRACE_EVENT_MSG_CLICK_TRANSLATION_COPY: String private set
       var TRACE_EVENT_MSG_CLICK_TRANSLATION_HIDE: String private set
       var TRACE_EVENT_MSG_CLICK_MULT_SELECT: String private set

        /**
         * 消息多选后合并转发
         */
        var TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE: String private set

        /**
         * 消息多选后逐条转发
         */
        var TRACE_EVENT_MSG_MULT_SELECT_ONE_BY_ONE_FORWARD_MESSAGE: String private set

        /**
         * 点击星标
         */
        var TRACE_EVENT_MSG_MULT_SELECT_STAR: String private set

        /**
         * 点击作业卡
         */
        var TRACE_EVENT_MSG_MULT_SELECT_TASK: String private set

        /**
         * 点击删除
         */
        var TRACE_EVENT_MSG_MULT_SELECT_DELETE: String private set
        /**
         * 点击Issue
         */
        var TRACE_EVENT_MSG_MULT_SELECT_ISSUE: String private set
        /**
         * 点击取消按钮
         */
        var TRACE_EVENT_MSG_MULT_SELECT_CANCEL: String private set

        /**
         * 点击置顶
         */
       var TRACE_EVENT_MSG_CLICK_PIN: String private set

        /**
         * 点击取消置顶
         */
        var TRACE_EVENT_MSG_CLICK_CANEL_PIN: String private set
        /**
         * 点击星标
         */
        var TRACE_EVENT_MSG_CLICK_STAR: String private set
        /**
         * 点击作业卡
         */
        var TRACE_EVENT_MSG_CLICK_TASK: String private set

        /**
         * This is the click on a message list entry. Unlike its neighbours, it has no description
         * here.
         */
        var TRACE_EVENT_LIST_MESSAGE_CLICK: String private set

        /**
         * 在消息栏上面点击添加贴纸
         */
        var TRACE_EVENT_MSG_CLICK_ADD_STICKER: String private set

        /**
         * These three cover the read list, the read state and the unread state of a message. They
         * are kept as separate events.
         */
        var TRACE_EVENT_MSG_CLICK_READLIST: String private set


        var TRACE_EVENT_MSG_CLICK_READ: String private set

        var TRACE_EVENT_MSG_CLICK_UNREAD: String private set

        /**
         * 管理员点击消息的撤回按钮
         */
        var TRACE_EVENT_MSG_CLICK_ADMIN_RECALL: String private set

        /**
         * 图片存储
         */
       var TRACE_EVENT_IMAGE_SAVE: String private set

        /**
         * 视频存储
         */
        var TRACE_EVENT_VIDEO_SAVE: String private set

        /**
         * 图片星标
         */
        var TRACE_EVENT_IMAGE_STAR: String private set

        /**
         * 视频星标
         */
        var TRACE_EVENT_VIDEO_STAR: String private set

        /**
         * 图片转发
         */
        var TRACE_EVENT_IMAGE_FORWARD: String private set

        /**
         * 视频转发
         */
        var TRACE_EVENT_VIDEO_FORWARD: String private set
        /**
         * Q&A点赞
         */
        var TRACE_EVENT_MSG_CLICK_GIVE_LIKE: String private set

        /**
         * Q&A点踩
         */
        var TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE: String private set

        /**
         * The grouping suggests this belongs with the Q&A feedback events around it. No
         * description is given for it.
         */
        var  TRACE_EVENT_MSG_CLICK_OK: String private set

        /**
         *Q&A点击问题链接
         */
        var TRACE_EVENT_MSG_CLICK_QA_TOOL: String private set

        //聊天页面点击头像
        var TRACE_EVENT_MSG_CLICK_USER_AVATAR: String private set
        //聊天页面长按名字
        var TRACE_EVENT_MSG_LONG_CLICK_NAME: String private set

       // 点击消息引用

        var TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE: String private set
        /**
         * These three sit under the message reference comment. They track looking at the top, the
         * bottom and new messages. TRACE_EVENT_MSG_LOOK_Bottom keeps its mixed case because
         * callers use it by that name.
         */
        var TRACE_EVENT_MSG_LOOK_TOP: String private set
        var TRACE_EVENT_MSG_LOOK_Bottom: String private set
        var TRACE_EVENT_MSG_LOOK_NEW: String private set


         /**
          * The EP_ names follow a different naming pattern from the TRACE_EVENT_ names. They are
          * still held in the same object with the same private setter.
          */
         var EP_CHAT_BACKTOTHELATEST_CK : String private set
         var EP_CHAT_XNEWMESSAGES_CK: String private set
         var EP_CHAT_XUNREADMESSAGES_CK : String private set
         var EP_MESSAGE_EMOJI_CK : String private set
         /**
          * These two emoji events are separate from EP_MESSAGE_EMOJI_CK above, so a single emoji
          * action may map to more than one name.
          */
         var TRACE_EVENT_MSG_TOOLBAR_EMOJI : String private set
         var TRACE_EVENT_MSG_EMOJI : String private set

         /**
          * These are events for custom emoji in the toolbar, with a separate event for adding one.
          */
         var TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM : String private set
         var TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD : String private set
    }

}
