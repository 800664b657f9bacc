package com.didi.comlab.horcrux.chat.statistic

/**
 * The outer class has no members of its own and only serves as a namespace, so callers reach the
 * constants as StatisticConst.TraceEvent.
 */
class StatisticConst {

    /**
     * This is a single shared instance. Every field below is private and starts as null, and
     * nothing in this object assigns one. The get functions are therefore the only way other code
     * can read these values.
     */
    object TraceEvent {

        /**
         * All fields are declared as nullable var rather than const val. Each value can only be
         * read through its matching getter, and callers must accept null.
         */
        private var TRACE_EVENT_USER_VIEW_LEADER: String? = null //查看我的领导 ，"我的-【日期】-热门动态-查看我的领导"
        private var TRACE_EVENT_SETTINGS_TO_PROFILE: String? = null //设置-个人资料
        private var TRACE_EVENT_LANGUAGE_SETTINGS_EN: String? = null //设置-语言切换-English
        private var TRACE_EVENT_LANGUAGE_SETTINGS_ZH: String? = null //设置-语言切换-简体中文
        private var TRACE_EVENT_LANGUAGE_SETTINGS_AUTO: String? = null //设置-语言切换-自动
        private var TRACE_EVENT_ENABLE_RECEIVER_MODE: String? = null //接收模式-打开
        private var TRACE_EVENT_DISABLE_RECEIVER_MODE: String? = null //接收模式-关闭
        private var TRACE_EVENT_EABLE_DND_MODE: String? = null //免扰-打开
        private var TRACE_EVENT_DISABLE_DND_MODE: String? = null //免扰-关闭
        private var TRACE_EVENT_EABLE_TIME_DND_MODE: String? = null //定时免扰-打开
        private var TRACE_EVENT_DISABLE_TIME_DND_MODE: String? = null //定时免扰-关闭
        private var TRACE_EVENT_PUSH_NOTIFICATION_ALL: String? = null //推送消息设置-全部消息
        private var TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED: String? = null //推送消息设置-@我的消息
        private var TRACE_EVENT_AVATAR_TO_MY_PROFILE: String? = null //我的页-头像-个人资料
        private var TRACE_EVENT_ALL_TOOLS: String? = null //我的页-全部工具
        private var TRACE_EVENT_MANAGE_TOOLS: String? = null //我的页-管理小工具
        private var TRACE_EVENT_MY_APPROVAL: String? = null //审批
        private var TRACE_EVENT_MY_WALLET: String? = null //钱包
        private var TRACE_EVENT_MY_POST: String? = null //帖子
        private var TRACE_EVENT_MY_FAVORITE: String? = null //收藏
        private var TRACE_EVENT_CLEAR_CACHE: String? = null //清除缓存
        private var TRACE_EVENT_CONTACTS_US: String? = null //设置-联系我们
        private var TRACE_EVENT_CONTACTS_US_DCHAT: String? = null //联系我们-团队
        private var TRACE_EVENT_CONTACTS_US_CONSULTATION: String? = null //咨询-吐槽-支持
        private var TRACE_EVENT_CONTACTS_FEEDBACK: String? = null //反馈
        private var TRACE_EVENT_ABOUT: String? = null //关于
        private var TRACE_EVENT_APP_QRCODE: String? = null //扫描App二维码
        private var TRACE_EVENT_LOGOUT: String? = null // 退出登陆
        private var TRACE_EVENT_MY_WALLET_MORE: String? = null //更多
        private var TRACE_EVENT_MY_WALLET_RECHARGE: String? = null //充值
        private var TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE: String? = null //确认充值
        private var TRACE_EVENT_MY_WALLET_VIEW_SCORE: String? = null //查看积分
        private var TRACE_EVENT_MY_WALLET_PAY_CODE: String? = null //付款码
        private var TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD: String? = null //查看充值记录
        private var TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY: String? = null //查看购买记录
        private var TRACE_EVENT_TOOS_MANAGE_DRAG: String? = null //拖动排序
        private var TRACE_EVENT_TOOS_MANAGE_DELETE: String? = null //删除工具
        private var TRACE_EVENT_TOOS_MANAGE_ADD: String? = null //添加工具
        private var TRACE_EVENT_CONTACTS_BY: String? = null //通讯录页面，切换部门选择
        private var TRACE_EVENT_MY_DEPT_BY: String? = null //所在部门影响力排行-切换部门选择
        private var TRACE_EVENT_MY_FOLLOWING_BY: String? = null //关注列表页-切换部门选择
        private var TRACE_EVENT_CHOOSE_CONTACTS: String? = null //聊天页，点击：添加成员
        private var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL: String? = null //聊天页，点击：添加成员-全部组织
        private var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION: String? = null //聊天页，点击：添加成员-部门list
        private var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE: String? = null //聊天页，点击：添加成员-部门list-人员数字
        private var TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON: String? = null //聊天页，点击：添加成员-部门list-person
        private var TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL: String? = null //聊天页，点击：添加成员-我的部门
        private var TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT: String? = null //聊天页，点击：添加成员-我的部门-切换部门
        private var TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON: String? = null //聊天页，点击：添加成员-我的部门-person
        private var TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON: String? = null //聊天页，点击：添加成员-我的关注-person
        private var TRACE_EVENT_PERSONAL_PAGE: String? = null //聊天页，进入个人页面
        private var TRACE_EVENT_PERSONAL_PAGE_SHARE: String? = null //个人页面，点击分享
        private var TRACE_EVENT_PERSONAL_FOLLOWING: String? = null //个人页面，点击关注
        private var TRACE_EVENT_PERSONAL_PAGE_EMAIL: String? = null //个人页面，点击邮箱
        private var TRACE_EVENT_PERSONAL_PAGE_DEPT: String? = null //个人页面，点击部门
        private var TRACE_EVENT_PERSONAL_PAGE_LEADER: String? = null //个人页面，点击领导
        private var TRACE_EVENT_PERSONAL_PAGE_CHAT: String? = null //个人页面，点击发聊天
        private var TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL: String? = null //个人页面，点击虚拟电话
        private var TRACE_EVENT_SHARE: String? = null //分享
        private var TRACE_EVENT_SHARE_TO_CONVERSATION: String? = null //分享到会话好友
        private var TRACE_EVENT_SHARE_TO_DINGTALK: String? = null //分享到钉钉
        private var TRACE_EVENT_SHARE_TO_WECHAT: String? = null //分享到微信
        /**
         * This field has no label of its own. It sits among the share-target events, and its
         * getter is placed after the WeChat ones rather than in declaration order.
         */
        private var TRACE_EVENT_SHARE_TO_BROWSER: String? = null
        private var TRACE_EVENT_SHARE_TO_WECHAT_CRICLE: String? = null
        private var TRACE_EVENT_MINI_PROGRAMS_PULL: String? = null //小程序-下拉
        private var TRACE_EVENT_MINI_PROGRAMS_ALL: String? = null //小程序-全部
        private var TRACE_EVENT_FORUM_SHOW_RED_POINT: String? = null // 工作论坛非关注员工
        /**
         * The click event pairs with the show event above it. The show/click split is repeated for
         * the followed-employee variant below.
         */
        private var TRACE_EVENT_FORUM_CLICK_RED_POINT: String? = null
        private var TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT: String? = null //工作论坛关注员工
        private var TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT: String? = null
        private var TRACE_EVENT_DOUBLE_CLICK: String? = null //双击消息
        private var TRACE_EVENT_DOUBLE_CLICK_SELECT: String? = null //双击消息-多选
        private var TRACE_EVENT_COMBINE_MENU_CLICK: String? = null //合并转发-转发
        /**
         * The _COPY suffix marks the copy action paired with the multi-select event of the same
         * prefix. The same pattern applies to each *_COPY field below.
         */
        private var TRACE_EVENT_COMBINE_MENU_CLICK_COPY: String? = null
        private var TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS: String? = null //搜索消息（长按）-多选
        private var TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY: String? = null //搜索消息（长按）-复制
        private var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT: String? = null //群公告-多选
        private var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY: String? = null //群公告-复制
        private var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS: String? = null //群公告（长按）-多选
        private var TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY: String? = null //群公告（长按）-复制
        private var TRACE_EVENT_PIN_LIST_LONG_PRESS: String? = null // 置顶联系人长按 - 多选
        private var TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY: String? = null // 置顶联系人长按 - 复制
        private var TRACE_EVENT_START_LIST_LONG_PRESS: String? = null // 标星联系人长按 - 多选
        private var TRACE_EVENT_START_LIST_LONG_PRESS_COPY: String? = null // 标星联系人长按 - 复制
        private var TRACE_EVENT_DI_DETAIL_MENU_CLICK: String? = null //DI外链打开-多选
        private var TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY: String? = null //DI外链打开-复制

        private var TRACE_EVENT_SNIPPET_VIEW_ALL: String? = null //整合引用全文
        private var TRACE_EVENT_SNIPPET_MORE: String? = null //更多
        private var TRACE_EVENT_SNIPPET_FORWARD: String? = null  //转发
        private var TRACE_EVENT_SNIPPET_STAR: String? = null     //标星
        private var TRACE_EVENT_SNIPPET_DOWNLOAD: String? = null //下载文件
        private var TRACE_EVENT_SNIPPET_OPEN_OTHER: String? = null  //其他应用打开
        private var TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION: String? = null  //文件列表-更多
        private var TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION: String? = null    //群聊-删除文件

        /**
         * The fields from here down drop the TRACE_EVENT_ prefix but follow the same private,
         * nullable, initially-null rule. Their getters keep the field names unchanged.
         */
        private var MESSAGE_CLICK: String? = null
        private var MESSAGE_SEARCH_CLICK: String? = null
        private var MESSAGE_PLUS_SCAN_CLICK: String? = null
        private var MESSAGE_PLUS_CHAT_CLICK: String? = null

        private var TOOLBAR_AUDIO_MESSAGE_CLICK: String? = null
        private var TOOLBAR_PLUS_CLICK: String? = null
        private var TOOLBAR_PLUS_PHOTO_CLICK: String? = null
        private var TOOLBAR_PLUS_CAMERA_CLICK: String? = null
        private var TOOLBAR_PLUS_CONTACTS_CLICK: String? = null

        private var GROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK: String? = null
        private var CHAT_GROUP_ANNOUNCEMENT_CLICK: String? = null

        /**
         * Every getter has a nullable return type and returns its field as it stands. Because
         * nothing here sets the fields, a caller that logs the result must handle null, for
         * example by skipping the event or checking before use.
         */
        fun getTRACE_EVENT_USER_VIEW_LEADER(): String? {
            return TRACE_EVENT_USER_VIEW_LEADER
        }

        fun getTRACE_EVENT_SETTINGS_TO_PROFILE(): String? {
            return TRACE_EVENT_SETTINGS_TO_PROFILE
        }

        fun getTRACE_EVENT_LANGUAGE_SETTINGS_EN(): String? {
            return TRACE_EVENT_LANGUAGE_SETTINGS_EN
        }

        fun getTRACE_EVENT_LANGUAGE_SETTINGS_ZH(): String? {
            return TRACE_EVENT_LANGUAGE_SETTINGS_ZH
        }

        fun getTRACE_EVENT_LANGUAGE_SETTINGS_AUTO(): String? {
            return TRACE_EVENT_LANGUAGE_SETTINGS_AUTO
        }

        fun getTRACE_EVENT_ENABLE_RECEIVER_MODE(): String? {
            return TRACE_EVENT_ENABLE_RECEIVER_MODE
        }

        fun getTRACE_EVENT_DISABLE_RECEIVER_MODE(): String? {
            return TRACE_EVENT_DISABLE_RECEIVER_MODE
        }

        fun getTRACE_EVENT_EABLE_DND_MODE(): String? {
            return TRACE_EVENT_EABLE_DND_MODE
        }

        fun getTRACE_EVENT_DISABLE_DND_MODE(): String? {
            return TRACE_EVENT_DISABLE_DND_MODE
        }

        fun getTRACE_EVENT_EABLE_TIME_DND_MODE(): String? {
            return TRACE_EVENT_EABLE_TIME_DND_MODE
        }

        fun getTRACE_EVENT_DISABLE_TIME_DND_MODE(): String? {
            return TRACE_EVENT_DISABLE_TIME_DND_MODE
        }

        fun getTRACE_EVENT_PUSH_NOTIFICATION_ALL(): String? {
            return TRACE_EVENT_PUSH_NOTIFICATION_ALL
        }

        fun getTRACE_EVENT_PUSH_NOTIFICATION_MENTIONED(): String? {
            return TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED
        }

        fun getTRACE_EVENT_AVATAR_TO_MY_PROFILE(): String? {
            return TRACE_EVENT_AVATAR_TO_MY_PROFILE
        }

        fun getTRACE_EVENT_ALL_TOOLS(): String? {
            return TRACE_EVENT_ALL_TOOLS
        }

        fun getTRACE_EVENT_MANAGE_TOOLS(): String? {
            return TRACE_EVENT_MANAGE_TOOLS
        }

        fun getTRACE_EVENT_MY_APPROVAL(): String? {
            return TRACE_EVENT_MY_APPROVAL
        }

        fun getTRACE_EVENT_MY_WALLET(): String? {
            return TRACE_EVENT_MY_WALLET
        }

        fun getTRACE_EVENT_MY_POST(): String? {
            return TRACE_EVENT_MY_POST
        }

        fun getTRACE_EVENT_MY_FAVORITE(): String? {
            return TRACE_EVENT_MY_FAVORITE
        }

        fun getTRACE_EVENT_CLEAR_CACHE(): String? {
            return TRACE_EVENT_CLEAR_CACHE
        }

        fun getTRACE_EVENT_CONTACTS_US(): String? {
            return TRACE_EVENT_CONTACTS_US
        }

        fun getTRACE_EVENT_CONTACTS_US_DCHAT(): String? {
            return TRACE_EVENT_CONTACTS_US_DCHAT
        }

        fun getTRACE_EVENT_CONTACTS_US_CONSULTATION(): String? {
            return TRACE_EVENT_CONTACTS_US_CONSULTATION
        }

        fun getTRACE_EVENT_CONTACTS_FEEDBACK(): String? {
            return TRACE_EVENT_CONTACTS_FEEDBACK
        }

        fun getTRACE_EVENT_ABOUT(): String? {
            return TRACE_EVENT_ABOUT
        }

        fun getTRACE_EVENT_APP_QRCODE(): String? {
            return TRACE_EVENT_APP_QRCODE
        }

        fun getTRACE_EVENT_LOGOUT(): String? {
            return TRACE_EVENT_LOGOUT
        }

        fun getTRACE_EVENT_MY_WALLET_MORE(): String? {
            return TRACE_EVENT_MY_WALLET_MORE
        }

        fun getTRACE_EVENT_MY_WALLET_RECHARGE(): String? {
            return TRACE_EVENT_MY_WALLET_RECHARGE
        }

        fun getTRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE(): String? {
            return TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE
        }

        fun getTRACE_EVENT_MY_WALLET_VIEW_SCORE(): String? {
            return TRACE_EVENT_MY_WALLET_VIEW_SCORE
        }

        fun getTRACE_EVENT_MY_WALLET_PAY_CODE(): String? {
            return TRACE_EVENT_MY_WALLET_PAY_CODE
        }

        fun getTRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD(): String? {
            return TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD
        }

        fun getTRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY(): String? {
            return TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY
        }

        fun getTRACE_EVENT_TOOS_MANAGE_DRAG(): String? {
            return TRACE_EVENT_TOOS_MANAGE_DRAG
        }

        fun getTRACE_EVENT_TOOS_MANAGE_DELETE(): String? {
            return TRACE_EVENT_TOOS_MANAGE_DELETE
        }

        fun getTRACE_EVENT_TOOS_MANAGE_ADD(): String? {
            return TRACE_EVENT_TOOS_MANAGE_ADD
        }

        fun getTRACE_EVENT_CONTACTS_BY(): String? {
            return TRACE_EVENT_CONTACTS_BY
        }

        fun getTRACE_EVENT_MY_DEPT_BY(): String? {
            return TRACE_EVENT_MY_DEPT_BY
        }

        fun getTRACE_EVENT_MY_FOLLOWING_BY(): String? {
            return TRACE_EVENT_MY_FOLLOWING_BY
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON
        }

        fun getTRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON(): String? {
            return TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON
        }

        fun getTRACE_EVENT_PERSONAL_PAGE(): String? {
            return TRACE_EVENT_PERSONAL_PAGE
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_SHARE(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_SHARE
        }

        fun getTRACE_EVENT_PERSONAL_FOLLOWING(): String? {
            return TRACE_EVENT_PERSONAL_FOLLOWING
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_EMAIL(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_EMAIL
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_DEPT(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_DEPT
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_LEADER(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_LEADER
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_CHAT(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_CHAT
        }

        fun getTRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL(): String? {
            return TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL
        }

        fun getTRACE_EVENT_SHARE(): String? {
            return TRACE_EVENT_SHARE
        }

        fun getTRACE_EVENT_SHARE_TO_CONVERSATION(): String? {
            return TRACE_EVENT_SHARE_TO_CONVERSATION
        }

        fun getTRACE_EVENT_SHARE_TO_DINGTALK(): String? {
            return TRACE_EVENT_SHARE_TO_DINGTALK
        }

        fun getTRACE_EVENT_SHARE_TO_WECHAT(): String? {
            return TRACE_EVENT_SHARE_TO_WECHAT
        }

        /**
         * The getters for the WeChat moments and browser share fields are in the reverse order of
         * their declarations. Lookups go by name, so the order does not matter.
         */
        fun getTRACE_EVENT_SHARE_TO_WECHAT_CRICLE(): String? {
            return TRACE_EVENT_SHARE_TO_WECHAT_CRICLE
        }

        fun getTRACE_EVENT_SHARE_TO_BROWSER(): String? {
            return TRACE_EVENT_SHARE_TO_BROWSER
        }

        fun getTRACE_EVENT_MINI_PROGRAMS_PULL(): String? {
            return TRACE_EVENT_MINI_PROGRAMS_PULL
        }

        fun getTRACE_EVENT_MINI_PROGRAMS_ALL(): String? {
            return TRACE_EVENT_MINI_PROGRAMS_ALL
        }

        fun getTRACE_EVENT_FORUM_SHOW_RED_POINT(): String? {
            return TRACE_EVENT_FORUM_SHOW_RED_POINT
        }

        fun getTRACE_EVENT_FORUM_CLICK_RED_POINT(): String? {
            return TRACE_EVENT_FORUM_CLICK_RED_POINT
        }

        fun getTRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT(): String? {
            return TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT
        }

        fun getTRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT(): String? {
            return TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT
        }

        fun getTRACE_EVENT_DOUBLE_CLICK(): String? {
            return TRACE_EVENT_DOUBLE_CLICK
        }

        fun getTRACE_EVENT_DOUBLE_CLICK_SELECT(): String? {
            return TRACE_EVENT_DOUBLE_CLICK_SELECT
        }

        fun getTRACE_EVENT_COMBINE_MENU_CLICK(): String? {
            return TRACE_EVENT_COMBINE_MENU_CLICK
        }

        fun getTRACE_EVENT_COMBINE_MENU_CLICK_COPY(): String? {
            return TRACE_EVENT_COMBINE_MENU_CLICK_COPY
        }

        fun getTRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS(): String? {
            return TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS
        }

        fun getTRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY(): String? {
            return TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY
        }

        fun getTRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT(): String? {
            return TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT
        }

        fun getTRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY(): String? {
            return TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY
        }

        fun getTRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS(): String? {
            return TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS
        }

        fun getTRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY(): String? {
            return TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY
        }

        fun getTRACE_EVENT_PIN_LIST_LONG_PRESS(): String? {
            return TRACE_EVENT_PIN_LIST_LONG_PRESS
        }

        fun getTRACE_EVENT_PIN_LIST_LONG_PRESS_COPY(): String? {
            return TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY
        }

        fun getTRACE_EVENT_START_LIST_LONG_PRESS(): String? {
            return TRACE_EVENT_START_LIST_LONG_PRESS
        }

        fun getTRACE_EVENT_START_LIST_LONG_PRESS_COPY(): String? {
            return TRACE_EVENT_START_LIST_LONG_PRESS_COPY
        }

        fun getTRACE_EVENT_DI_DETAIL_MENU_CLICK(): String? {
            return TRACE_EVENT_DI_DETAIL_MENU_CLICK
        }

        fun getTRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY(): String? {
            return TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY
        }

        fun getTRACE_EVENT_SNIPPET_VIEW_ALL(): String? {
            return TRACE_EVENT_SNIPPET_VIEW_ALL
        }

        fun getTRACE_EVENT_SNIPPET_MORE(): String? {
            return TRACE_EVENT_SNIPPET_MORE
        }

        fun getTRACE_EVENT_SNIPPET_FORWARD(): String? {
            return TRACE_EVENT_SNIPPET_FORWARD
        }

        fun getTRACE_EVENT_SNIPPET_STAR(): String? {
            return TRACE_EVENT_SNIPPET_STAR
        }

        fun getTRACE_EVENT_SNIPPET_DOWNLOAD(): String? {
            return TRACE_EVENT_SNIPPET_DOWNLOAD
        }

        fun getTRACE_EVENT_SNIPPET_OPEN_OTHER(): String? {
            return TRACE_EVENT_SNIPPET_OPEN_OTHER
        }

        fun getTRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION(): String? {
            return TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION
        }

        fun getTRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION(): String? {
            return TRACE_EVENT_CHANNEL_FILE_LIST_DELETE_ACTION
        }

        /**
         * These getters mirror the unprefixed fields one to one. Renaming a field means renaming
         * its getter too, because callers use the explicit get function name.
         */
        fun getMESSAGE_CLICK(): String? {
            return MESSAGE_CLICK
        }

        fun getMESSAGE_SEARCH_CLICK(): String? {
            return MESSAGE_SEARCH_CLICK
        }

        fun getMESSAGE_PLUS_SCAN_CLICK(): String? {
            return MESSAGE_PLUS_SCAN_CLICK
        }

        fun getMESSAGE_PLUS_CHAT_CLICK(): String? {
            return MESSAGE_PLUS_CHAT_CLICK
        }

        fun getTOOLBAR_AUDIO_MESSAGE_CLICK(): String? {
            return TOOLBAR_AUDIO_MESSAGE_CLICK
        }

        fun getTOOLBAR_PLUS_CLICK(): String? {
            return TOOLBAR_PLUS_CLICK
        }

        fun getTOOLBAR_PLUS_PHOTO_CLICK(): String? {
            return TOOLBAR_PLUS_PHOTO_CLICK
        }

        fun getTOOLBAR_PLUS_CAMERA_CLICK(): String? {
            return TOOLBAR_PLUS_CAMERA_CLICK
        }

        fun getTOOLBAR_PLUS_CONTACTS_CLICK(): String? {
            return TOOLBAR_PLUS_CONTACTS_CLICK
        }

        fun getGROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK(): String? {
            return GROUP_SETTING_GROUP_ANNOUNCEMENT_CLICK
        }

        fun getCHAT_GROUP_ANNOUNCEMENT_CLICK(): String? {
            return CHAT_GROUP_ANNOUNCEMENT_CLICK
        }

    }

}
