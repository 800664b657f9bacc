/*
 * Adapts the chat library's UI event handler for this app. Request ids 30001 to 30005 arrive
 * through onHandle, are unpacked from the parameter map and are routed to abstract methods that a
 * subclass must implement. The superclass's onHandle runs before this dispatch for every request.
 * Most other UI callbacks are left as no-ops, while announcement clicks open
 * GroupAnnouncementActivity with a permission flag computed from the current TeamContext, and VoIP
 * hooks forward to VoipCallHelper.
 */
package com.didichuxing.rainbow.dim.adapter

import android.content.ContentValues
import android.content.Context

import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAdmin
import com.didi.comlab.horcrux.core.data.extension.isDenyLeaveChannel
import com.didi.comlab.horcrux.core.data.extension.isOnlyOwnerManage
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel
import com.didichuxing.rainbow.dim.adapter.map.UserInfo

/**
 * Subclasses supply P2P chat opening, channel settings and the three fetch operations; this base
 * class only decides which of them a request id reaches.
 */
abstract class RainbowEventHandler : DIMUIEventHandler() {

    /**
     * These ids are distinct from REQUEST_ID_TO_ISSUE in ToIssueMenuItem, which goes through the
     * same kind of handler.
     */
    companion object {

        /**获取当前用户信息*/
        const val CALL_FETCH_CURRENT_USER_INFO = 30001

        /** 频道设置 */
        const val REQUEST_ID_OPEN_CHANNEL_SETTINGS = 30002

        /** 获取用户状态 */
        const val REQUEST_ID_FETCH_USER_STATUS = 30003

        /** 发起单聊 */
        const val REQUEST_ID_START_P2P_CHAT = 30004

        /** 获取渠道操作权限 */
        const val REQUEST_ID_FETCH_CHANNEL_PERMISSION = 30005
    }

    override fun onHandle(requestId: Int, param: Map<String, Any>?, fragment: Any?, activity: Context?) {
        // Runs first for every id, so the superclass also sees these requests; ids not matched
        // below are handled only by it.
        super.onHandle(requestId, param, fragment, activity)
        when (requestId) {
            //拿个当前用户的id
            CALL_FETCH_CURRENT_USER_INFO -> {
                // This cast is not nullable, so a missing param map or a missing "callback" entry
                // throws here; callers must always pass one.
                fetchCurrentUserInfo(param?.get("callback") as (result: UserInfo) -> Unit)
            }
            REQUEST_ID_OPEN_CHANNEL_SETTINGS -> {
                // The as? casts here and in the later branches turn a missing or wrongly typed
                // entry into null, which is handed on to the subclass.
                openChannelSettings(activity, param?.get("vchannelId") as? String)
            }
            REQUEST_ID_FETCH_USER_STATUS -> {
                fetchChannelStatus(
                    param?.get("toUid") as? String,
                    param?.get("callback") as? ((status: RainbowChannelStatusModel) -> Unit)?
                )
            }
            REQUEST_ID_START_P2P_CHAT ->
                startP2PChat(activity, param?.get("userId") as String, param?.get("callback") as? ((result: Boolean, vchannel: ContentValues) -> Unit)?)
            REQUEST_ID_FETCH_CHANNEL_PERMISSION -> {
                fetchOperationModel(
                    param?.get("vchannelId") as? String,
                    param?.get("callback") as? ((model: RainbowOperationModel) -> Unit)?
                )
            }
        }
    }

    /** 打开单聊界面 */
    protected abstract fun startP2PChat(context: Context?, userId: String, callback: ((result: Boolean, vchannel: ContentValues) -> Unit)?)

    /** 打开频道设置 */
    protected abstract fun openChannelSettings(context: Context?, vchannelId: String?)

    /**退出/解散频道后触发*/
    override fun onChannelQuitOrDisband(context: Context) {}

    override fun onClickMessageToIssue(context: Context, data: String) {}

    /**点击频道公告触发*/
    override fun onClickAnnouncement(context: Context, channel: Channel) {
        GroupAnnouncementActivity.start(context, channel.vchannelId, hasManagePermission(channel))
    }

    /**
     * Returns false when there is no current TeamContext. Under deny-leave or owner-only
     * management, only the owner or an admin whose service config enables basicInfoEdit qualifies;
     * any other channel grants everyone. Example: in an owner-only channel where self is an admin
     * and basicInfoEdit is false, the result is false, while the same user in an ordinary channel
     * gets true.
     */
    private fun hasManagePermission(channel: Channel): Boolean {
        val teamContext = TeamContext.current() ?: return false
        val isOwner = channel.isOwner(teamContext.selfUid)
        // A null serviceInfo, channelConfig or admin entry counts as not letting admins manage.
        val allowManageAdmin = teamContext.serviceInfo?.channelConfig?.admin
        val isAdminAndAllowManage =
            channel.isAdmin(teamContext.selfUid) && allowManageAdmin != null && allowManageAdmin.basicInfoEdit
        return when {
            channel.isDenyLeaveChannel() -> {
                isOwner || isAdminAndAllowManage
            }
            channel.isOnlyOwnerManage() -> {
                isOwner || isAdminAndAllowManage
            }
            else -> {
                true
            }
        }
    }

    /**点击用户头像触发--在群聊场景下, 点击他人的头像*/
    override fun onClickUserProfile(context: Context, name: String) {}

    /**点击用户头像触发--在单聊场景下, 点击对方的头像*/
    override fun onClickEnterP2PProfile(context: Context, vchannelId: String) {}

    /**点击用户头像触发--在群聊场景下, 点击自己的头像*/
    override fun onClickEnterChannelProfile(context: Context, vchannelId: String) {}

    /**点击图片触发*/
    override fun onClickShowPhoto(context: Context, photo: String?) {}

    /**点击链接触发*/
    override fun onClickUrlLoad(context: Context, url: String, title: String?) {}

    override fun onVoIPShowOptionsIfNeed(context: Context, userName: String, userId: String, internalUserId: String?) {
        VoipCallHelper.startCallWithOptions(context, userName, userId, internalUserId, 0)
    }

    override fun onVoIPStartCall(context: Context, userName: String, userId: String, internalUserId: String?, callType: Int, isPhoneCall: Boolean) {
        VoipCallHelper.startVirtualCall(context, userName, userId, callType, isPhoneCall)
    }

    /**点击我的钱包触发*/
    override fun onClickMineWallet(context: Context) {}

    /**点击红包菜单按钮触发*/
    override fun onClickRedEnvelopeMenu(context: Context, vchannelId: String) {}

    /**点击红包消息触发*/
    override fun onClickRedEnvelopeCard(context: Context, message: Message) {}

    /**引导红包消息付款触发*/
    override fun onClickRedEnvelopePay(context: Context, orderNo: String) {}

    override fun onClickCheckUpdate(context: Context) {}

    /**获取当前用户信息*/
    protected abstract fun fetchCurrentUserInfo(callback: ((result: UserInfo) -> Unit)?)

    /** 获取用户状态 */
    protected abstract fun fetchChannelStatus(toUid: String?, callback: ((result: RainbowChannelStatusModel) -> Unit)?)

    /**
     * Loads a channel's operation permissions for REQUEST_ID_FETCH_CHANNEL_PERMISSION; the result
     * reaches the caller only through the callback.
     */
    protected abstract fun fetchOperationModel(vchannelId: String?, callback: ((result: RainbowOperationModel) -> Unit)?)

    /**
     * Left empty, so the callback is never invoked from this class.
     */
    override fun onForwardSearch(context: Context, callback: (Map<String, String>) -> Unit) {}
}
