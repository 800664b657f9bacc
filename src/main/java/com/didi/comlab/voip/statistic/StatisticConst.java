/*
 * Holds fixed string values in two nested holder classes, TraceCat and TraceEvent, with no
 * methods, state or call order of their own. Each field is a public static final String set from a
 * literal, which makes it a compile-time constant. Other classes get the value inlined when they
 * are compiled, can use it as a switch case label, and receive the same interned String instance
 * as any equal literal. Values come in two forms: underscore-joined ASCII identifiers and Chinese
 * phrases. A changed value reaches other classes only after those classes are recompiled.
 */
package com.didi.comlab.voip.statistic;

/**
 * Has no fields or behaviour of its own; it only scopes the two nested classes, so callers write
 * StatisticConst.TraceCat.NAME or StatisticConst.TraceEvent.NAME. Its implicit public constructor
 * allows instances, but nothing here needs one, because static constants are reached through the
 * class name alone.
 */
public class StatisticConst {

    /**
     * Declared without static, so this is an inner class. Its constants are still read as
     * StatisticConst.TraceCat.NAME without any object, but creating a TraceCat itself would need
     * an enclosing StatisticConst instance. The nine fields at its top all start with
     * dc_homepage_, while later ones mix that prefix with Chinese phrases. Values here are not
     * unique: TRACE_CAT_CONTACT_PICKER and TRACE_CAT_CHOOSE_CONTACT_COMPONENT hold the same text.
     * String.equals therefore cannot tell which of the two names produced a value. The two also
     * cannot both appear as case labels in one switch, since duplicate case constants do not
     * compile.
     */
    public class TraceCat {

        /**
         * Compare TraceEvent.TRACE_EVENT_MSG_TAB, "dc_homepage_eventmsgtab_ck". Its middle
         * segment, "eventmsgtab", differs from "messagetab" here, so the two strings never compare
         * equal. Code matching on one of them will not match the other.
         */
        public static final String TRACE_CAT_HOME_PAGE = "dc_homepage_messagetab_ck";
        /**
         * Follows the same pattern as the field above. TraceEvent.TRACE_EVENT_CONTACTS_TAB is
         * "dc_homepage_eventcontact_ck", which is this value with "event" inserted before
         * "contact", so the two stay distinct. The TraceEvent fields beginning dc_contact_ lack
         * the homepage segment and also never equal this value.
         */
        public static final String TRACE_CAT_CONTACTS = "dc_homepage_contact_ck";
        /**
         * Pairs with TraceEvent.TRACE_EVENT_FORUM_TAB, "dc_homepage_eventforumtab_ck", which again
         * differs by the inserted "event". The forum red-point fields in TraceEvent also begin
         * with "dc_homepage_forum", continuing with "redpoint" or "attentionredpoint". A
         * startsWith test on "dc_homepage_forum" therefore matches this value and all four of
         * those, not just this one.
         */
        public static final String TRACE_CAT_FORUM = "dc_homepage_forumtab_ck";
        /**
         * Counterpart of TraceEvent.TRACE_EVENT_MIME_TAB, "dc_homepage_eventmine_ck". The
         * TraceEvent fields starting dc_mine_ (approval, post, favorite, wallet, alltools and
         * others) lack the homepage segment. None of them equals this value or begins with it.
         */
        public static final String TRACE_CAT_MINE = "dc_homepage_mine_ck";

        /**
         * Lives under dc_homepage_, while the TraceEvent search fields begin with dc_search_ or
         * pub_search_, as in "dc_search_began_ck". A test for either of those prefixes will not
         * match this value. Unlike the four tab fields above, it has no TraceEvent twin that
         * differs only by an inserted "event".
         */
        public static final String TRACE_CAT_SEARCH = "dc_homepage_search_ck";
        /**
         * Uses the singular "setting" after dc_homepage_. Every TraceEvent value with a settings
         * segment uses the plural "settings" as its second segment, from "dc_settings_logout_ck"
         * through the ep_settings_ status fields. Because String.equals and startsWith compare
         * character by character, a check for "settings" never matches this value.
         */
        public static final String TRACE_CAT_SETTING = "dc_homepage_setting_ck";
        /**
         * The segment after dc_homepage_ is "tools". TraceEvent holds other tool-related values:
         * those starting dc_tools_ (vpn, ebadge, paymentcode, add, delete, drag) and
         * "dc_mine_alltools_ck". None of them equals this value, so code that routes on the exact
         * string keeps all of them apart.
         */
        public static final String TRACE_CAT_TOOLS_USE_MORE = "dc_homepage_tools_ck";
        /**
         * Ends in "_sw" rather than the "_ck" of the fields above it, and its middle segment is
         * "topbar". Grouping by suffix alone would put it with TraceEvent values such as
         * "dc_homepage_forumredpoint_sw" and "VoIP_CallDuration_sw", rather than with the other
         * TraceCat homepage fields.
         */
        public static final String TRACE_CAT_MORE = "dc_homepage_topbar_sw";
        /**
         * Also ends in "_sw". Of the nine dc_homepage_ fields at the top of TraceCat, exactly two
         * carry that ending, this one and the one above; the other seven end in "_ck". Further
         * down, TRACE_CAT_MINI_PROGRAMS ends in "_en", so the endings in use are not limited to
         * those two.
         */
        public static final String TRACE_CAT_WIDGET = "dc_homepage_widget_sw";

        // 会话
        public static final String TRACE_CAT_CONVERSATION = "会话";

        // 收藏夹
        public static final String TRACE_CAT_STAR = "收藏夹";

        //收藏列表
        public static final String TRACE_CAT_START_LIST = "收藏列表";

        // 标记列表
        public static final String TRACE_CAT_PIN_LIST = "标记列表";

        // 官方账号
        public static final String TRACE_CAT_OFFICIAL_ACCOUNT = "dc_homepage_didiaccount_ck";

        // 小程序
        public static final String TRACE_CAT_MINI_PROGRAMS = "dc_homepage_miniprogram_en";

        // 名片组件
        public static final String TRACE_CAT_NAME_CARD_COMPONENT = "dc_homepage_cart_ck";

        // 群公告页面
        public static final String TRACE_CAT_CHANNEL_ANNOUNCEMENT = "群公告页面";

        //组内搜索
        public static final String TRACE_CAT_CHANNEL_SEARCH = "组内搜索";

        // 分享组件
        public static final String TRACE_CAT_SHARE_COMPONENT = "dc_homepage_share_ck";

        // 回执详情
        public static final String TRACE_CAT_DI_DETAIL = "回执详情";

        //合并转发的聊天记录
        public static final String TRACE_CAT_COMBINE_MESSAGE = "合并转发的聊天记录";

        //VoIP通话
        public static final String TRACE_CAT_VOIP = "VoIP通话";

        //语音
        public static final String TRACE_CAT_VOICE = "语音";

        // 应用设置
        public static final String TRACE_CAT_APP_SETTING = "应用设置";

        //首页登录状态bar
        public static final String TRACE_CAT_ONLINE_STATE_BAR = "登录状态bar";

        //选人组件
        public static final String TRACE_CAT_CONTACT_PICKER = "选人组件";

        //选择会话
        public static final String TRACE_CAT_CHOOSE_CHAT = "选择会话";

        //选择联系人
        public static final String TRACE_CAT_CHOOSE_CONTACTS = "选择联系人";

        //选人组件
        public static final String TRACE_CAT_CHOOSE_CONTACT_COMPONENT = "选人组件";

        //消息气泡
        public static final String TRACE_CAT_MESSAGE_BUBBLE = "消息气泡";

        //消息
        public static final String TRACE_CAT_MESSAGE = "消息";
    }

    /**
     * An inner class like TraceCat, with the same access rule. Fields sit under Chinese section
     * comments. Several Chinese values repeat their comments as a hyphen-joined path:
     * TRACE_EVENT_MSG_BUBBLE_REPLY is its section name, a hyphen, then its own comment text.
     * Identifier values use varied leading segments (dc_, pub_, ep_, tech_, dt_, VoiceMeeting_,
     * VoIP_, General_) and mixed case, so "pub_selectComponent_" and "pub_selectcomponent_" are
     * different prefixes. Some call actions exist twice with different text, such as
     * "pub_voip_hangup_ck" and "VoIP_hangup_ck", so the field a caller picks decides which string
     * it gets.
     */
    public class TraceEvent {

        //消息气泡
        // 【回复】回复消息
        public static final String TRACE_EVENT_MSG_BUBBLE_REPLY = "消息气泡-【回复】回复消息";

        // 点击引用消息
        public static final String TRACE_EVENT_MSG_CLICK_REFERENCE_MESSAGE = "消息气泡-点击引用消息";

        //名片组件
        // 通讯录-名片-点击虚拟电话按钮
        public static final String TRACE_EVENT_NAME_CARD_CLICK_VIRTUAL_CALL = "pub_contacts_virtualcall_ck";

        // 通讯录-名片-点击VoIP按钮
        public static final String TRACE_EVENT_NAME_CARD_CLICK_VOIP = "pub_contacts_voip_ck";

        //选人界面
        //选人-按组织架构选人
        public static final String TRACE_EVENT_CONTACTS_BY = "选人-按组织架构选人";

        //选人-按我的关注选人
        public static final String TRACE_EVENT_MY_FOLLOWING_BY = "选人-按我的关注选人";

        //选人-按我的部门选人
        public static final String TRACE_EVENT_MY_DEPT_BY = "选人-按我的部门选人";

        //选人-我的部门-选中个人
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_PERSON = "选人-我的部门-选中个人";

        //选人-我的部门-切换到其他部门
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_SWITCH_TO_OTHER_DEPARTMENT = "选人-我的部门-切换到其他部门";

        //选人-组织架构-选择组织节点
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION = "选人-组织架构-选择组织节点";

        //选人-组织架构-选中个人
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_PERSON = "选人-组织架构-选中个人";

        //选人-组织架构-选择组织节点-查看下级
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_SUBORDINATE = "选人-组织架构-选择组织节点-查看下级";

        //选人-我的关注-选中个人
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_MY_FLLOWING_PERSON = "选人-我的关注-选中个人";

        //选人-选择最新联系人
        public static final String TRACE_EVENT_CHOOSE_CONTACTS = "选人-选择最新联系人";

        //选人-我的部门-全选
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_MY_DEPARTMENT_ALL = "选人-我的部门-全选";

        //选人-组织架构全选
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_ORGANIZATION_ALL = "选人-组织架构全选";

        //在我的群组发起群组
        public static final String TRACE_EVENT_CHOOSE_CONTACTS_FROM_MY_GROUPS = "在我的群组发起群组";

        //选人组件
        // 全选按钮
        public static final String SELECT_COMPONENT_ORG_SELECT_ALL = "pub_selectcomponent_orgselectall_ck";

        // 组织架构切换部门
        public static final String SELECT_COMPONENT_ORG_SWITCH_DEPT = "pub_selectcomponent_orgswitchdept_ck";

        // 我的关注
        public static final String SELECT_COMPONENT_MY_FOLLOWING = "pub_selectcomponent_myfollowing_ck";

        // 选择组织节点，查看下级
        public static final String SELECT_COMPONENT_ORG_SUBBORDINATE = "pub_selectcomponent_orgsubordinate_ck";

        // 我的部门
        public static final String SELECT_COMPONENT_MY_DEPT = "pub_selectcomponent_mydept_ck";

        // 我的群组
        public static final String SELECT_COMPONENT_MY_GROUPS = "pub_selectcomponent_mygroups_ck";

        // 最新聊天
        public static final String SELECT_COMPONENT_RECENT_CHAT = "pub_selectcomponent_recentchat_ck";

        // 单选按钮
        public static final String SELECT_COMPONENT_SINGLE_SELECT = "pub_selectcomponent_radiobutton_ck";

        // 多选选框
        public static final String SELECT_COMPONENT_MULTI_SELECT = "pub_selectcomponent_checkbox_ck";

        // 多选 查看已选
        public static final String SELECT_COMPONENT_VIEW_SELECTED = "pub_selectComponent_viewselected_ck";

        // 多选 删除已选
        public static final String SELECT_COMPONENT_DELETE_SELECTED = "pub_selectComponent_deleteselected_ck";

        // 多选 取消按钮
        public static final String SELECT_COMPONENT_CANCEL = "pub_selectComponent_cancel_ck";


        //消息操作
        // 消息操作-点击 复制
        public static final String TRACE_EVENT_MSG_CLICK_COPY = "消息操作-点击 复制";

        // 消息操作-点击 转发
        public static final String TRACE_EVENT_MSG_CLICK_FORWARD = "消息操作-点击 转发";

        // 消息操作-点击 多选
        public static final String TRACE_EVENT_MSG_CLICK_MULT_SELECT = "消息操作-点击 多选";

        // 消息操作-点击 PIN
        public static final String TRACE_EVENT_MSG_CLICK_PIN = "消息操作-点击 PIN";

        // 消息操作-点击 已读
        public static final String TRACE_EVENT_MSG_CLICK_READ = "消息操作-点击 已读";

        // 消息操作-点击 回复
        public static final String TRACE_EVENT_MSG_CLICK_REPLY = "消息操作-点击 回复";

        // 消息操作-点击 请求回执
        public static final String TRACE_EVENT_MSG_CLICK_REQUEST_RECEIPT = "消息操作-点击 请求回执";

        // 消息操作-点击 收藏
        public static final String TRACE_EVENT_MSG_CLICK_STAR = "消息操作-点击 收藏";

        // 长按消息菜单
        public static final String TRACE_EVENT_CLICK_MSG_MENU = "长按消息菜单";

        // 点赞
        public static final String TRACE_EVENT_MSG_CLICK_GIVE_LIKE = "点赞";

        // 点踩
        public static final String TRACE_EVENT_MSG_CLICK_GIVE_DISLIKE = "点踩";

        // 点OK
        public static final String TRACE_EVENT_MSG_CLICK_OK = "点OK";

        // 消息多选
        // 消息多选-合并转发
        public static final String TRACE_EVENT_MSG_MULT_SELECT_COMBINE_MESSAGE = "消息多选-合并转发";

        // 消息多选-删除
        public static final String TRACE_EVENT_MSG_MULT_SELECT_DELETE = "消息多选-删除";

        // 消息多选-转收藏
        public static final String TRACE_EVENT_MSG_MULT_SELECT_STAR = "消息多选-转收藏";

        // 查看已读列表-切换到未读TAB
        public static final String TRACE_EVENT_SWITCH_MSG_LIST_READ_TO_MSG_LIST_UNREAD = "查看已读列表-切换到未读TAB";

        // 查看大图
        public static final String TRACE_EVENT_PREVIEW_IMAGE = "查看大图";

        //合并转发
        // 合并转发-点击菜单
        public static final String TRACE_EVENT_COMBINE_MENU_CLICK = "合并转发-点击菜单";

        // 合并转发-合并转发-点击菜单-点击复制
        public static final String TRACE_EVENT_COMBINE_MENU_CLICK_COPY = "合并转发-合并转发-点击菜单-点击复制";

        //回执详情
        // 回执详情-点击菜单
        public static final String TRACE_EVENT_DI_DETAIL_MENU_CLICK = "回执详情-点击菜单";

        // 回执详情-点击菜单-复制
        public static final String TRACE_EVENT_DI_DETAIL_MENU_CLICK_COPY = "回执详情-点击菜单-复制";

        // PIN列表
        // 标记列表-长按消息
        public static final String TRACE_EVENT_PIN_LIST_LONG_PRESS = "标记列表-长按消息";

        // 标记列表-长按消息-点击复制
        public static final String TRACE_EVENT_PIN_LIST_LONG_PRESS_COPY = "标记列表-长按消息-点击复制";

        // 收藏列表
        // 收藏列表-长按消息
        public static final String TRACE_EVENT_START_LIST_LONG_PRESS = "收藏列表-长按消息";

        // 收藏列表-长按消息-点击复制
        public static final String TRACE_EVENT_START_LIST_LONG_PRESS_COPY = "收藏列表-长按消息-点击复制";

        // 官方账号
        // 搜索-点击官方账号
        public static final String TRACE_EVENT_SEARCH_CLICK_OFFICIAL_ACCOUNT = "pub_search_account_ck";

        // 通讯录-点击官方账号
        public static final String TRACE_EVENT_CLICK_CONTACTS_OFFICIAL_ACCOUNT = "pub_contact_account_ck";

        // 群公告页面
        // 长按群公告/点击菜单
        public static final String TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS = "长按群公告/点击菜单";

        // 长按群公告-复制
        public static final String TRACE_EVENT_CHANNEL_ANNOUNCEMENT_LONG_PRESS_COPY = "长按群公告-复制";

        // 选择文本
        public static final String TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT = "选择文本";

        // 选择文本-复制
        public static final String TRACE_EVENT_CHANNEL_ANNOUNCEMENT_SELECT_COPY = "选择文本-复制";

        // 组内搜索
        // 组内搜索-长按消息
        public static final String TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS = "组内搜索-长按消息";

        // 组内搜索-长按消息-复制
        public static final String TRACE_EVENT_CHANNEL_SEARCH_MESSAGE_LONG_PRESS_COPY = "组内搜索-长按消息-复制";

        // 查看群公告
        public static final String TRACE_EVENT_VIEW_ANNOUNCEMENT = "查看群公告";

        // 点击群公告入口
        public static final String TRACE_EVENT_MSG_VIEW_ANNOUNCEMENT = "群设置-点击群公告入口";

        // 编辑群公告
        public static final String TRACE_EVENT_EDIT_ANNOUNCEMENT = "编辑群公告";

        // 删除群公告
        public static final String TRACE_EVENT_DEL_ANNOUNCEMENT = "删除群公告";

        // 双击
        public static final String TRACE_EVENT_DOUBLE_CLICK = "双击";

        // 双击-选中文本
        public static final String TRACE_EVENT_DOUBLE_CLICK_SELECT = "双击-选中文本";

        // 双击-选中文本-复制
        public static final String TRACE_EVENT_DOUBLE_CLICK_SELECT_COPY = "双击-选中文本-复制";

        // 语音
        // 点击语音消息，播放
        public static final String TRACE_EVENT_VOICE_PLAY = "点击语音消息，播放";

        // 长按语音消息气泡
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE = "长按语音消息气泡";

        // 长按语音消息气泡-点击听筒
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_EARPHONE = "长按语音消息气泡-点击听筒";

        // 长按语音消息气泡-点击扬声器
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_MSG_BUBBLE_SPEAKER = "长按语音消息气泡-点击扬声器";

        // 长按录制语音
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD = "长按录制语音";

        // 长按录制语音-松开手指发送
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_SEND = "长按录制语音-松开手指发送";

        // 长按录制语音-上滑取消发送
        public static final String TRACE_EVENT_VOICE_LONG_CLICK_TO_RECORD_CANCEL = "长按录制语音-上滑取消发送";

        // 切换语音输入
        public static final String TRACE_EVENT_SWITCH_TO_VOICE_INPUT = "切换语音输入";

        // 切换语音输入-切换文本输入
        public static final String TRACE_EVENT_SWITCH_TO_TEXT_INPUT = "切换语音输入-切换文本输入";

        // 点击关闭横幅
        public static final String TRACE_EVENT_VOICE_CLOSE_TOP_BAR = "点击关闭横幅";

        // 转发
        // 选择已有会话
        public static final String TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION = "选择已有会话";

        // 选择文件助手
        public static final String TRACE_EVENT_FORWARD_CHOOSE_FILE_HELPER = "选择文件助手";

        // 选择已有群组
        public static final String TRACE_EVENT_FORWARD_CHOOSE_GROUPS = "选择已有群组";

        // 创建新聊天
        public static final String TRACE_EVENT_FORWARD_CREATE_CONVERSATION = "创建新聊天";

        // 搜索同事、群组
        public static final String TRACE_EVENT_FORWARD_SEARCH_MEMBER_GROUPS = "搜索同事、群组";

        // 点击菜单-点击发送
        public static final String TRACE_EVENT_MY_FAVORITE_SEND = "点击菜单-点击发送";

        // 点击收藏的普通消息
        public static final String TRACE_EVENT_MY_FAVORITE_MSG = "点击收藏的普通消息";

        // 点击收藏的图片消息
        public static final String TRACE_EVENT_MY_FAVORITE_MSG_IMAGE = "点击收藏的图片消息";

        // 点击收藏的图片消息的图片位置
        public static final String TRACE_EVENT_MY_FAVORITE_MSG_PREVIEW_IMAGE = "点击收藏的图片消息的图片位置";

        // 点击收藏的文件消息
        public static final String TRACE_EVENT_MY_FAVORITE_MSG_FILE = "点击收藏的文件消息";

        // 点击收藏的文件消息的文件
        public static final String TRACE_EVENT_MY_FAVORITE_VIEW_MSG_FILE = "点击收藏的文件消息的文件";

        // 点击收藏的文件消息的文件-点击下载
        public static final String TRACE_EVENT_MY_FAVORITE_DOWNLOAD_FILE = "点击收藏的文件消息的文件-点击下载";

        // 快捷操作收藏
        // 收藏菜单-取消收藏
        public static final String TRACE_EVENT_MY_FAVORITE_CANCEL = "收藏菜单-取消收藏";

        // 收藏菜单-定位
        public static final String TRACE_EVENT_MY_FAVORITE_LOCATION = "收藏菜单-定位";

        // 保存群名片到相册
        public static final String TRACE_EVENT_SAVE_GROUP_CARD = "保存群名片到相册";

        // 分享群名片
        public static final String TRACE_EVENT_SHARE_GROUP_CARD = "分享群名片";

        // 语音通话
        // 进入语音会议
        public static final String TRACE_EVENT_ENTER_VOIP_MEETING = "pub_voicemeeting_ck";

        // 语音通话回拨按钮
        public static final String TRACE_EVENT_VOIP_CALL_BACK = "pub_voip_callback_ck";

        // 语音通话挂断按钮
        public static final String TRACE_EVENT_VOIP_HANG_UP = "pub_voip_hangup_ck";

        // 语音通话开启免提按钮
        public static final String TRACE_EVENT_VOIP_OPEN_HANDS_FREE = "pub_voip_speaker_ck";

        // 语音通话开启静音按钮
        public static final String TRACE_EVENT_VOIP_OPEN_SILENCE = "pub_voip_mute_ck";

        // 语音通话-点击展开小窗
        public static final String TRACE_EVENT_VOIP_SPREAD_FLOATING_WINDOW = "pub_voip_spreadfloatingwindow_ck";

        // 语音通话-点击收起小窗
        public static final String TRACE_EVENT_VOIP_PACK_UP_FLOATING_WINDOW = "pub_voip_packfloatingwindow_ck";

        // 消息流-点击用户头像
        public static final String TRACE_EVENT_MSG_CLICK_USER_AVATAR = "消息流-点击用户头像";

        // 长按用户姓名
        public static final String TRACE_EVENT_MSG_LONG_CLICK_NAME = "消息流-长按用户姓名";

        // 注销
        public static final String TRACE_EVENT_LOGOUT = "dc_settings_logout_ck";

        // 去设置个人资料
        public static final String TRACE_EVENT_SETTINGS_TO_PROFILE = "dc_settings_profile_ck";

        // 查看个人资料-查看个人区域
        public static final String TRACE_EVENT_PERSONAL_PAGE = "dc_personalpage_view_ck";

        // 个人页-点击部门
        public static final String TRACE_EVENT_PERSONAL_PAGE_DEPT = "dc_personalpage_dept_ck";


        // 个人页-点击邮箱
        public static final String TRACE_EVENT_PERSONAL_PAGE_EMAIL = "dc_personalpage_email_ck";


        // 个人页-点击上级
        public static final String TRACE_EVENT_PERSONAL_PAGE_LEADER = "dc_personalpage_leader_ck";


        // 搜索结果-点击反馈
        public static final String TRACE_EVENT_SEARCH_RESULT_CLICK_FEEDBACK = "pub_search_result_feedback_ck";

        // 个人页-分享
        public static final String TRACE_EVENT_PERSONAL_PAGE_SHARE = "dc_personalpage_share_ck";

        // 个人页-发起聊天
        public static final String TRACE_EVENT_PERSONAL_PAGE_CHAT = "dc_personalpage_chat_ck";

        // 拨打虚拟电话
        public static final String TRACE_EVENT_PERSONAL_PAGE_VITUAL_CALL = "拨打虚拟电话";

        // 关于-查看应用二维码
        public static final String TRACE_EVENT_APP_QRCODE = "dc_settings_aboutqrcode_ck";

        // 点击关注
        public static final String TRACE_EVENT_PERSONAL_FOLLOWING = "点击关注";

        // 清除缓存
        public static final String TRACE_EVENT_CLEAR_CACHE = "dc_settings_clearcache_ck";

        // 联系我们
        public static final String TRACE_EVENT_CONTACTS_US = "dc_settings_contactus_ck";

        // 通讯录反馈
        public static final String TRACE_EVENT_CONTACTS_FEEDBACK = "dc_settings_contactsfeedback_ck";

        // 点击进入群组回复
        public static final String TRACE_EVENT_ITEM_CLICK_MY_GROUPS = "点击进入群组回复";

        // 切换搜索类型
        public static final String TRACE_EVENT_SWITCH_SEARCH_TYPE = "dc_search_switchtype_ck";

        // 设置多语言设置
        public static final String TRACE_EVENT_LANGUAGE_SETTINGS_AUTO = "设置-多语言设置-跟随系统";

        // 设置多语言设置
        public static final String TRACE_EVENT_LANGUAGE_SETTINGS_ZH = "设置-多语言设置-中文";

        // 设置多语言设置
        public static final String TRACE_EVENT_LANGUAGE_SETTINGS_EN = "设置-多语言设置-英文";

        // 通用-语言-中文
        public static final String GENERAL_LANGUAGES_CHINESE_CLICK = "General_Languages_Chinese_ck";

        // 通用-语言-跟随系统
        public static final String GENERAL_LANGUAGES_DEVICE_LANGUAGE_CLICK = "General_Languages_DeviceLanguage_ck";

        // 通用-语言-英文
        public static final String GENERAL_LANGUAGES_ENGLISH_CLICK = "General_Languages_English_ck";

        // 提醒仅@消息
        public static final String TRACE_EVENT_PUSH_NOTIFICATION_MENTIONED = "dc_settings_notificationreceivemementioned_ck";

        // 提醒全部消息
        public static final String TRACE_EVENT_PUSH_NOTIFICATION_ALL = "dc_settings_notificationreceiveall_ck";

        // 开启听筒模式
        public static final String TRACE_EVENT_ENABLE_RECEIVER_MODE = "dc_settings_receivermodeon_ck";

        // 关闭听筒模式
        public static final String TRACE_EVENT_DISABLE_RECEIVER_MODE = "dc_settings_receivermodeoff_ck";

        // 开启推送免打扰
        public static final String TRACE_EVENT_EABLE_DND_MODE = "dc_settings_prenotificationopen_ck";

        // 关闭推送免打扰
        public static final String TRACE_EVENT_DISABLE_DND_MODE = "dc_settings_prenotificationclose_ck";

        // 开启时段推送免打扰
        public static final String TRACE_EVENT_EABLE_TIME_DND_MODE = "dc_settings_prenotificationtimedisturbopen_ck";

        // 关闭时段推送免打扰
        public static final String TRACE_EVENT_DISABLE_TIME_DND_MODE = "dc_settings_prenotificationtimedisturbopen_ck";

        // 设置状态
        // 设置状态-取消
        public static final String EP_SETTINGS_SETSTATUS_CANCEL_CK = "ep_settings_setstatus_cancel_ck";

        // 设置状态-清除
        public static final String EP_SETTINGS_SETSTATUS_CLEAR_CK = "ep_settings_setstatus_clear_ck";

        // 设置状态-选择表情
        public static final String EP_SETTINGS_SETSTATUS_EMOJI_CK = "ep_settings_setstatus_emoji_ck";

        // 设置状态-会议中
        public static final String EP_SETTINGS_SETSTATUS_INMEETING_CK = "ep_settings_setstatus_inmeeting_ck";

        // 设置状态-输入框
        public static final String EP_SETTINGS_SETSTATUS_INPUTBOX_CK = "ep_settings_setstatus_inputbox_ck";

        // 设置状态-出差
        public static final String EP_SETTINGS_SETSTATUS_ONTRIP_CK = "ep_settings_setstatus_ontrip_ck";

        // 设置状态-休假
        public static final String EP_SETTINGS_SETSTATUS_ONVACATION_CK = "ep_settings_setstatus_onvacation_ck";

        // 设置状态-病假
        public static final String EP_SETTINGS_SETSTATUS_OUTSICK_CK = "ep_settings_setstatus_outsick_ck";

        // 设置状态-远程办公
        public static final String EP_SETTINGS_SETSTATUS_REMOTEWORKING_CK = "ep_settings_setstatus_remoteworking_ck";

        // 设置状态-保存
        public static final String EP_SETTINGS_SETSTATUS_SAVE_CK = "ep_settings_setstatus_save_ck";

        // 状态-我的页入口
        public static final String EP_SETTINGS_STATUS_MYENTRY_CK = "ep_settings_status_myentry_ck";

        // 状态-名片入口
        public static final String EP_SETTINGS_STATUS_NAMECARDENTRY = "ep_settings_status_namecardentry_ck";

        // 回到最新
        public static final String TRACE_EVENT_MSG_LOOK_NEW = "会话窗口-回到最新";

        // 查看未读消息-上电梯
        public static final String TRACE_EVENT_MSG_LOOK_TOP = "会话窗口-查看未读消息-上电梯";

        // 会话窗口点击群设置
        public static final String TRACE_EVENT_MSG_CLICK_GROUP_SETTINGS = "会话窗口点击群设置";

        // 查看消息提醒设置
        public static final String TRACE_EVENT_MSG_NOTIFICATION_SET = "查看消息提醒设置";

        // 会话列表
        // 会话列表-长按移除会话
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_DELETE = "会话列表-长按移除会话";

        // 会话列表-长按提醒仅@消息
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED = "会话列表-长按提醒仅@消息";

        // 会话列表-长按提醒全部消息
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_NOTIFY_ALL = "会话列表-长按提醒全部消息";

        // 会话列表-长按置顶会话
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_PIN = "会话列表-长按置顶会话";

        // 会话列表-稍后处理
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_READ_LATER = "会话列表-稍后处理";

        // 会话列表-打开受处理会话
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_OPEN_READ_LATER = "会话列表-打开受处理会话";

        // 列表内-取消稍后处理
        public static final String TRACE_EVENT_MSG_LIST_MENU_MSG_CANCEL_READ_LATER = "列表内-取消稍后处理";

        // 【首页】点击消息tab
        public static final String TRACE_EVENT_MSG_TAB = "dc_homepage_eventmsgtab_ck";

        // 【消息】会话工具栏-…-点击添加-点击页面内的添加
        public static final String TRACE_EVENT_MSG_TOOLBAR_ADD = "会话工具栏-……-点击添加-点击页面内的添加";

        // 【消息】会话工具栏-…-点击添加-点击页面内的管理-点击页面内的删除
        public static final String TRACE_EVENT_MSG_TOOLBAR_ADD_DELETE = "会话工具栏-……-点击添加-点击页面内的管理-点击页面内的删除";

        // 【消息】会话工具栏-…-点击添加-点击页面内的管理
        public static final String TRACE_EVENT_MSG_TOOLBAR_ADD_MANAGE = "会话工具栏-……-点击添加-点击页面内的管理";

        // 【消息】会话工具栏-点击表情
        public static final String TRACE_EVENT_MSG_TOOLBAR_EMOJI = "会话工具栏-点击表情";

        // 【消息】会话工具栏-点击表情-点击自定义表情 tab
        public static final String TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM = "会话工具栏-点击表情-点击自定义表情 tab";

        // 【消息】会话工具栏-点击表情-点击自定义表情 tab-点击添加
        public static final String TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD = "会话工具栏-点击表情-点击自定义表情 tab-点击添加";

        // 【消息】会话工具栏-点击「+」
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS = "会话工具栏-点击「+」";

        // 【消息】会话工具栏-点击「+」-点击相册
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_ALBUM = "会话工具栏-点击「+」-点击相册";

        // 【消息】会话工具栏-点击「+」-点击照相机
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_CAMERA = "会话工具栏-点击「+」-点击照相机";

        // 【消息】会话工具栏-点击「+」-点击文件
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_FILES = "会话工具栏-点击「+」-点击文件";

        // 【消息】会话工具栏-点击「+」-点击默认的一排图片
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES = "会话工具栏-点击「+」-点击默认的一排图片";

        // 【消息】会话工具栏-点击「+」-点击默认的一排图片-点击发送X张图片
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND = "会话工具栏-点击「+」-点击默认的一排图片-点击发送X张图片";

        // 【消息】会话工具栏-点击「+」-点击默认的一排图片-点击取消
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL = "会话工具栏-点击「+」-点击默认的一排图片-点击取消";

        // 【消息】会话工具栏-点击「+」-点击默认的一排图片-点击发送X张原图
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL = "会话工具栏-点击「+」-点击默认的一排图片-点击发送X张原图";

        // 【消息】会话工具栏-点击「+」-点击红包
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_RED_PACKET = "会话工具栏-点击「+」-点击红包";

        // 【消息】会话工具栏-点击「+」-点击名片
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_NAME_CARD = "会话工具栏-点击「+」-点击名片";

        // 【消息】会话工具栏-点击「+」-点击定位
        public static final String TRACE_EVENT_MSG_TOOLBAR_PLUS_LOCATION = "会话工具栏-点击「+」-点击定位";

        // 语音会议
        // 点击开始会议
        public static final String TRACE_EVENT_MEETING_CLICK_START = "pub_voicemeeting_start_ck";

        // 语音会议 点击邀请参与人
        public static final String TRACE_EVENT_MEETING_CLICK_INVITE_PARTICIPANT = "pub_voicemeeting_inviteparticipant_ck";

        // 语音会议 点击卡片加入
        public static final String TRACE_EVENT_MEETING_CLICK_CARD_JOIN = "pub_voicemeeting_cardjoin_ck";

        // 语音会议 关闭邀请
        public static final String TRACE_EVENT_MEETING_DECLINE = "pub_voicemeeting_invite_close_ck";

        // 语音会议 接受邀请
        public static final String TRACE_EVENT_MEETING_ACCEPT = "pub_voicemeeting_invite_accept_ck";

        // 语音会议 点击全体静音
        public static final String TRACE_EVENT_MEETING_CLICK_MUTE_ALL = "pub_voicemeeting_muteall_ck";

        // 语音会议 点击成员列表
        public static final String TRACE_EVENT_MEETING_CLICK_MEMBER_LIST = "pub_voicemeeting_memberlist_ck";

        // 语音会议 展示收到邀请页面
        public static final String TRACE_EVENT_MEETING_SHOW_RECEIVE_FRAGMENT = "pub_voicemeeting_invite_sw";

        // 语音会议 收到邀请
        public static final String TRACE_EVENT_MEETING_RECEIVE_INVITE = "tech_voicemeeting_invite";

        // 搜索-点击虚拟电话
        public static final String TRACE_EVENT_SEARCH_CLICK_VIRTUAL_CALL = "pub_search_virtualcall_ck";

        // 搜索-点击VoIP
        public static final String TRACE_EVENT_SEARCH_CLICK_VOIP = "pub_search_voip_ck";

        // VoIP
        // 会话-点击虚拟电话
        public static final String TRACE_EVENT_CLICK_VIRTUAL_CALL = "pub_chat_virtualcall_ck";

        // 会话-点击VoIP
        public static final String TRACE_EVENT_CLICK_VOIP = "pub_chat_voip_ck";

        // 【+】菜单
        //【+】发起会话
        public static final String TRACE_EVENT_POP_CHAT = "+发起会话";

        //【+】打开DQR扫码
        public static final String TRACE_EVENT_POP_SCAN = "dc_dqr_scan_ck";

        //【+】点击vpn
        public static final String TRACE_EVENT_POP_VPN = "dc_tools_vpn_ck";

        //【+】点击job card
        public static final String TRACE_EVENT_POP_JOB_CARD = "dc_tools_ebadge_ck";

        //【+】点击payment code
        public static final String TRACE_EVENT_POP_PAYMENT_CDOE = "dc_tools_paymentcode_ck";

        // 【+】打开旧版扫码
        public static final String TRACE_EVENT_OLD_POP_SCAN = "+打开旧版扫码";

        //【+】打开DQR扫码-扫码成功
        public static final String TRACE_EVENT_POP_SCAN_SUCCESS = "+打开DQR扫码-扫码成功";

        //【+】打开旧版扫码-扫码成功
        public static final String TRACE_EVENT_OLD_POP_SCAN_SUCCESS = "+打开旧版扫码-扫码成功";

        // 关于
        public static final String TRACE_EVENT_ABOUT = "dc_settings_about_ck";

        // 【我的】我的审批
        public static final String TRACE_EVENT_MY_APPROVAL = "dc_mine_approval_ck";

        // 【我的】我的帖子
        public static final String TRACE_EVENT_MY_POST = "dc_mine_post_ck";

        // 【我的】我的收藏
        public static final String TRACE_EVENT_MY_FAVORITE = "dc_mine_favorite_ck";

        // 【我的】我的钱包
        public static final String TRACE_EVENT_MY_WALLET = "dc_mine_wallet_ck";

        // 【我的】全部工具
        public static final String TRACE_EVENT_ALL_TOOLS = "dc_mine_alltools_ck";

        // 【我的】头像到个人资料
        public static final String TRACE_EVENT_AVATAR_TO_MY_PROFILE = "dc_mine_profile_ck";

        // 【我的】管理工具
        public static final String TRACE_EVENT_MANAGE_TOOLS = "dc_mine_managetools_ck";

        // 工具管理-添加
        public static final String TRACE_EVENT_TOOS_MANAGE_ADD = "dc_tools_add_ck";

        // 工具管理-删除
        public static final String TRACE_EVENT_TOOS_MANAGE_DELETE = "dc_tools_delete_ck";

        // 工具管理-拖动
        public static final String TRACE_EVENT_TOOS_MANAGE_DRAG = "dc_tools_drag_ck";

        // 点击充值
        public static final String TRACE_EVENT_MY_WALLET_RECHARGE = "dc_mywallet_recharge_ck";

        // 点击支付码
        public static final String TRACE_EVENT_MY_WALLET_PAY_CODE = "dc_mywallet_paycode_ck";

        // 点击查看购买记录
        public static final String TRACE_EVENT_MY_WALLET_VIEW_PURCHASE_HISTORY = "dc_mywalllet_purchasehistory_ck";

        // 确认充值
        public static final String TRACE_EVENT_MY_WALLET_CONFIRM_RECHARGE = "dc_mywallet_confirmrecharge_ck";

        // 查看钱包-查看个人积分
        public static final String TRACE_EVENT_MY_WALLET_VIEW_SCORE = "dc_mywallet_viewscore_ck";

        // 查看充值记录
        public static final String TRACE_EVENT_MY_WALLET_VIEW_RECHARGE_RECORD = "dc_mywallet_rechargerecord_ck";

        // 钱包-更多
        public static final String TRACE_EVENT_MY_WALLET_MORE = "dc_mywallet_more_ck";


        // 通讯录-点击我的群组
        public static final String TRACE_EVENT_CLICK_MY_GROUPS = "dc_contact_mygroups_ck";

        // 通讯录-点击收藏夹
        public static final String TRACE_EVENT_CLICK_MY_FAVORITES = "dc_contact_favorites_ck";

        // 通讯录-点击文件助手
        public static final String TRACE_EVENT_CLICK_FILE_HELPER = "dc_contact_fileassistant_ck";

        // 通讯录-点击部门
        public static final String TRACE_EVENT_CLICK_DEPARTMENT = "dc_contact_department_ck";

        // 通讯录-点击个人
        public static final String TRACE_EVENT_CLICK_PERSON = "dc_contact_person_ck";

        // 通讯录-点击官方账号
        public static final String TRACE_EVENT_CLICK_OFFICIAL_ACCOUNT = "dc_contact_didiaccount_ck";

        // 开始搜索
        public static final String TRACE_EVENT_BEGAN_SEARCH = "dc_search_began_ck";

        // 点击打开登录状态页
        public static final String TRACE_EVENT_HOME_CLICK_TOP_BAR = "点击打开登录状态页";

        // 点击退出桌面端登录
        public static final String TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP = "点击退出桌面端登录";

        // 开启手机通知
        public static final String TRACE_EVENT_HOME_TOP_BAR_ENABLE_NOTIFICATION = "开启手机通知";

        // 关闭页面
        public static final String TRACE_EVENT_HOME_EXIT_TOP_BAR_SETTINGS = "关闭页面";

        // 点击传文件
        public static final String TRACE_EVENT_HOME_TOP_BAR_SEND_FILES = "点击传文件";

        // 搜索结果点击查看内搜一下
        public static final String TRACE_EVENT_INTERNAL_SEARCH_CONTENT = "dc_search_internalsearchresult_ck";

        // 搜索结果列表点击查看内搜一下
        public static final String TRACE_EVENT_INTERNAL_SEARCH_EMPTY = "dc_search_internalsearch_ck";

        // 搜索结果点击内搜一下
        public static final String TRACE_EVENT_SEARCH_RESULT_CLICK_INTERNAL_SEARCH = "搜索结果点击内搜一下";

        // 【客服中心】点击咨询
        public static final String TRACE_EVENT_CONTACTS_US_CONSULTATION = "dc_settings_contatctconsultation_ck";

        // 客服中心-点击我的客服
        public static final String TRACE_EVENT_CONTACTS_US_DCHAT = "dc_settings_contactdchat_ck";

        // 搜索我的群组
        public static final String TRACE_EVENT_SEARCH_MY_GROUPS = "搜索我的群组";

        // 点击取消
        public static final String TRACE_EVENT_SEARCH_CANCEL = "点击取消";

        // 通讯录点击全局搜索框
        public static final String TRACE_EVENT_SEARCH_ENTRY_FROM_CONTACTS = "通讯录点击全局搜索框";

        // 消息点击全局搜索框
        public static final String TRACE_EVENT_SEARCH_ENTRY_FROM_MSG = "消息点击全局搜索框";

        // 【搜索】查看全部历史记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_ALL = "dc_search_historyall_ck";

        // 【搜索】历史记录-点击单个联系人记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_RECORD = "pub_search_history_record_ck";

        // 【搜索】历史记录-点击联系人
        public static final String TRACE_EVENT_SEARCH_HISTORY_CONTACTS = "pub_search_history_contacts_ck";

        // 【搜索】历史记录-点击群组
        public static final String TRACE_EVENT_SEARCH_HISTORY_GROUPS = "pub_search_history_groups_ck";

        // 【搜索】历史记录-点击工具
        public static final String TRACE_EVENT_SEARCH_HISTORY_TOOLS = "pub_search_history_tools_ck";

        // 【搜索】清除所有搜索记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_CLEAR_ALL = "pub_search_history_clear_all_ck";

        // 【搜索】清除通讯录搜索记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_CLEAR_CONTACTS = "pub_search_clear_history_contacts";

        // 【搜索】清除群聊搜索记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_CLEAR_GROUPS = "pub_search_clear_history_groups_ck";

        // 【搜索】清除聊天搜索记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_CLEAR_CHAT = "pub_search_clear_hsitory_chat_ck";

        // 【搜索】清除工具搜索记录
        public static final String TRACE_EVENT_SEARCH_HISTORY_CLEAR_TOOLS = "pub_search_clear_history_tools_ck";

        // 打开全部工具
        public static final String TRACE_EVENT_MINI_PROGRAMS_ALL = "打开全部工具";

        // 点击Pull to refresh
        public static final String TRACE_EVENT_MINI_PROGRAMS_PULL = "dc_miniprogram_pull_ck";

        // 点击搜索结果
        public static final String TRACE_EVENT_CLICK_SEARCH_RESULT = "dc_search_searchresult_ck";

        // 【首页】显示信息流tab红点
        public static final String TRACE_EVENT_FORUM_SHOW_RED_POINT = "dc_homepage_forumredpoint_sw";

        // 【首页】点击信息流tab红点
        public static final String TRACE_EVENT_FORUM_CLICK_RED_POINT = "dc_homepage_forumredpoint_ck";

        // 【首页】显示信息流关注红点
        public static final String TRACE_EVENT_FORUM_ATTENTION_SHOW_RED_POINT = "dc_homepage_forumattentionredpoint_sw";

        // 【首页】点击信息流关注红点
        public static final String TRACE_EVENT_FORUM_ATTENTION_CLICK_RED_POINT = "dc_homepage_forumattentionredpoint_ck";

        // 【首页】点击信息流tab
        public static final String TRACE_EVENT_FORUM_TAB = "dc_homepage_eventforumtab_ck";

        // 【首页】点击通讯录tab
        public static final String TRACE_EVENT_CONTACTS_TAB = "dc_homepage_eventcontact_ck";

        // 【首页】点击我的tab
        public static final String TRACE_EVENT_MIME_TAB = "dc_homepage_eventmine_ck";

        // 【消息】点击voice msg按钮
        public static final String TRACE_EVENT_CLICK_VOICE_MSG_BUTTON = "dt_voiceMsgBtn_ck";

        // 【消息】点击Voip主持一场会议
        public static final String TRACE_EVENT_CLICK_START_CONFERENCE = "VoiceMeeting_Start_ck";

        // 【消息】点击Voip成员列表
        public static final String TRACE_EVENT_CLICK_VOIP_ENTER_MEMBER_LIST = "VoiceMeeting_MemberList_ck";

        // 【消息】点击Voip邀请成员
        public static final String TRACE_EVENT_CLICK_VOIP_INVITE_USER = "VoiceMeeting_InviteParticipant_ck";

        // 【消息】点击Voip全局禁言 按钮
        public static final String TRACE_EVENT_CLICK_VOIP_GLOBAL_MUTE = "VoiceMeeting_MuteAll_ck";

        // 【消息】点击Voip麦克风 按钮
        public static final String TRACE_EVENT_CLICK_VOIP_MICROPHONE_OFF = "VoiceMeeting_CloseMic_ck";

        // 【消息】点击Voip扬声器 按钮
        public static final String TRACE_EVENT_CLICK_VOIP_SPEAKER_ON = "VoiceMeeting_OpenSpeaker_ck";

        // 【消息】点击Voip静音 按钮
        public static final String TRACE_EVENT_CLICK_VOIP_OPEN_SILENCE = "VoIP_Mute_ck";

        // 【消息】点击Voip扩音器 按钮
        public static final String TRACE_EVENT_CLICK_VOIP_OPEN_HANDS_FREE = "VoIP_Speaker_ck";

        // 【消息】点击Voip挂断
        public static final String TRACE_EVENT_CLICK_VOIP_HANG_UP = "VoIP_hangup_ck";

        // Voip通话时长
        public static final String TRACE_EVENT_CLICK_VOIP_INCALL_TIMES = "VoIP_CallDuration_sw";

        // Voip通话时长达到5秒
        public static final String TRACE_EVENT_CLICK_VOIP_INCALL_FIVE_SECONDS = "VoIP_CallDuration5Seconds_sw";

        // Voip通话时长达到10秒
        public static final String TRACE_EVENT_CLICK_VOIP_INCALL_TEN_SECONDS = "VoIP_CallDuration10Seconds_sw";

        // 【消息】点击Voip结束会议
        public static final String TRACE_EVENT_CLICK_VOIP_END_CONFERENCE = "VoiceMeeting_End_ck";

        // 【消息】点击Voip输入会议主题
        public static final String TRACE_EVENT_CLICK_INPUT_CONFERENCE_TOPIC = "VoiceMeeting_Topic_ck";

        // 【消息】点击Voip展开小窗
        public static final String TRACE_EVENT_CLICK_VOIP_SPREAD_FLOATING_WINDOW = "VoIP_spreadFloatingWindow_ck";

        // 【消息】点击Voip收起小窗
        public static final String TRACE_EVENT_CLICK_VOIP_PACK_UP_FLOATING_WINDOW = "VoIP_packFloatingWindow_ck";

        // 【消息】点击Voip离开会议
        public static final String TRACE_EVENT_CLICK_VOIP_LEAVE_CONFERENCE = "VoiceMeeting_Leave_ck";

        // 群设置
        // 开启仅群主可管理
        public static final String TRACE_EVENT_ONLY_OWNER_MANAGE = "开启仅群主可管理";

        // 查看群管理
        public static final String TRACE_EVENT_GROUP_MANAGEMENT = "查看群管理";

        // 查看群头像
        public static final String TRACE_EVENT_VIEW_GROUP_AVATAR = "查看群头像";

        // 群设置-点击群名片
        public static final String TRACE_EVENT_VIEW_GROUP_CARD = "群设置-点击群名片";

        // 查看群成员列表
        public static final String TRACE_EVENT_VIEW_GROUP_MEMBERS = "查看群成员列表";

        // 群设置-编辑群名称
        public static final String TRACE_EVENT_GROUP_SETTINGS_EDIT_NAME = "群设置-编辑群名称";

        // 群设置-点击机器人
        public static final String TRACE_EVENT_GROUP_SETTINGS_CLICK_ROBOT = "群设置-点击机器人";

        // 群设置-点击消息提醒设置
        public static final String TRACE_EVENT_GROUP_SETTINGS_CLICK_NOTIFACATION_SET = "群设置-点击消息提醒设置";

        // 群设置-消息通知设置-选择接收所有消息通知
        public static final String TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_ALL = "群设置-消息通知设置-选择接收所有消息通知";

        // 群设置-消息通知设置-选择消息免打扰
        public static final String TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE = "群设置-消息通知设置-选择消息免打扰";

        // 群设置-消息通知设置-选择仅接收@我的消息通知
        public static final String TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED = "群设置-消息通知设置-选择仅接收@我的消息通知";

        // 群设置-点击图片
        public static final String TRACE_EVENT_GROUP_ALBUM = "群设置-点击图片";

        // 群设置-点击文件
        public static final String TRACE_EVENT_GROUP_FILE = "群设置-点击文件";

        // 群设置-点击搜索
        public static final String TRACE_EVENT_SEARCH_IN_CONVERSATION = "群设置-点击搜索";

        // 群设置-勾选会话置顶
        public static final String TRACE_EVENT_PIN_SET = "群设置-勾选会话置顶";

        // 群设置-查看pin列表
        public static final String TRACE_EVENT_VIEW_PIN_LIST = "群设置-查看pin列表";

        // 相册
        public static final String TRACE_EVENT_CREATE_CHANNEL_SUCCESS = "相册";

        // 查看转移群主权限
        public static final String TRACE_EVENT_VIEW_CHANGE_OWNER_LIST = "查看转移群主权限";

        // 确认转移群主
        public static final String TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER = "确认转移群主";

        // 群设置-退出群聊
        public static final String TRACE_EVENT_EXIT_GROUPS = "群设置-退出群聊";

        // 选择分享至钉钉
        public static final String TRACE_EVENT_SHARE_TO_DINGTALK = "选择分享至钉钉";

        // 我的-点击头像编辑
        public static final String TRACE_EVENT_USER_AVATAR_EDIT = "dc_mine_iconedit_ck";

        // 设置-点击头像进入编辑-取消
        public static final String TRACE_EVENT_USER_AVATAR_EDIT_CANCEL = "dc_mine_iconcancel_ck";

        // 设置-点击查看个人头像大图
        public static final String TRACE_EVENT_PUSER_AVATAR_LOOK_BIG_PICTURE = "dc_mine_iconbigpicture_ck";

        // 我的-部门展示
        public static final String TRACE_EVENT_USER_VIEW_NICKNAME = "dc_mine_department_sw";

        // 设置-点击编辑昵称
        public static final String TRACE_EVENT_USER_CLICK_NICKNAME = "dc_mine_nickname_ck";

        // 我的-查看上级名片
        public static final String TRACE_EVENT_USER_VIEW_LEADER = "dc_mine_leadercard_ck";

        // 【分享】点击分享到微信好友
        public static final String TRACE_EVENT_SHARE_TO_WECHAT = "dc_share_wechat_ck";

        // 【分享】点击分享到微信朋友圈
        public static final String TRACE_EVENT_SHARE_TO_WECHAT_CRICLE = "dc_share_circle_ck";

        // 【分享】点击分享到默认浏览器
        public static final String TRACE_EVENT_SHARE_TO_BROWSER = "dc_share_borwser_ck";

        // 【分享】点击分享到会话
        public static final String TRACE_EVENT_SHARE_TO_CONVERSATION = "dc_share_conversation_ck";

        // 【分享】使用分享
        public static final String TRACE_EVENT_SHARE = "dc_share_use_ck";
    }
}
