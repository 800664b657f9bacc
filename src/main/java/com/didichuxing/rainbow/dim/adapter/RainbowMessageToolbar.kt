/*
 * Builds and drives the chat toolbar for one conversation on the DIM toolbar framework. Flag and
 * menu items go into shared registries at construction, and createView fills the container with
 * five areas that later methods reach by index, so that order must hold. updateFromServer reads
 * the conversation from the personal Realm. For a group it asks the UI event handler for operation
 * data; for a one-to-one chat it fetches the peer's do-not-disturb state and channel status,
 * updating areas as answers arrive. close clears the registrations and disposes pending requests.
 */
package com.didichuxing.rainbow.dim.adapter

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.message.toolbar.AbsMessageToolbar
import com.didi.comlab.horcrux.chat.message.toolbar.DIMMessageToolbarContainer
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarLeftArea
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarRightArea
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarTopArea
import com.didi.comlab.horcrux.chat.message.toolbar.flag.DIMMessageToolbarFlagRegistry
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemChannelMute
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemReceiverMode
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemUserDnd
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemUserIdentity
import com.didi.comlab.horcrux.chat.message.toolbar.menu.DIMMessageToolbarMenuRegistry
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemGroupAnnouncement
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemGroupProfile
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemPrivateCall
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemPrivateProfile
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemRobotProfile
import com.didi.comlab.horcrux.chat.message.view.MessageItemDecoration
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.DNDResponse
import com.didichuxing.rainbow.dim.adapter.channel.RainbowChannelStatusModel
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel
import com.didichuxing.rainbow.dim.adapter.d.TribeTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class RainbowMessageToolbar : AbsMessageToolbar() {

    /**
     * Holds the DND request subscriptions from fetchUserDnd. Once close has disposed it, RxJava
     * disposes any subscription added later at once, so those handlers never run.
     */
    private val disposables = CompositeDisposable()

    /**
     * These registrations go into registry objects reached without an instance, and only close
     * clears them.
     */
    init {
        DIMMessageToolbarFlagRegistry
            .register(FlagItemReceiverMode())
            .register(FlagItemUserDnd())
            .register(FlagItemUserIdentity())
            .register(FlagItemChannelMute())
        DIMMessageToolbarMenuRegistry
            .register(MenuItemPrivateProfile())
            .register(MenuItemPrivateCall())
            .register(MenuItemGroupProfile())
            .register(MenuItemGroupAnnouncement())
            .register(MenuItemRobotProfile())
    }

    override fun createView(context: Context, vchannelId: String, container: DIMMessageToolbarContainer) {
        // The Realm is opened only for this lookup and closed by use before any view is built. A
        // missing team context or conversation gives null, which selects the non-group extend
        // area.
        val conversation: Conversation? = TeamContext.current()?.personalRealm()?.use {
            ConversationHelper.fetchByVid(it, vchannelId)
        }
        val areaLeft = DIMMessageToolbarLeftArea(context)
        val areaTop = DIMMessageToolbarTopArea(context)
        val areaRight = DIMMessageToolbarRightArea(context)
        val areaBottom = RainbowMessageToolbarBottomArea(context)
        // The class built for index 4 decides which later update applies. updateGroupExtendArea
        // and updateChannelArea each cast to their own class and do nothing if the other one was
        // built.
        val areaExtend = if (conversation != null && conversation.isChannel()) {
            RainbowMessageToolbarGroupExtendArea(context)
        } else {
            RainbowMessageToolbarExtendArea(context)
        }
        // Areas are registered in index order: 0 left, 1 top, 2 right, 3 bottom, 4 extend
        container
            .register(areaLeft)
            .register(areaTop)
            .register(areaRight)
            .register(areaBottom)
            .register(areaExtend)
            .refreshAll(vchannelId)
    }

    override fun refresh(container: DIMMessageToolbarContainer, vchannelId: String, areaIndex: Int) {
        // An index with no registered area, such as one out of range, falls back to refreshing
        // every area.
        val area = container.getArea(areaIndex)
        if (area == null) {
            container.refreshAll(vchannelId)
        } else {
            area.refresh(vchannelId)
        }
    }

    override fun showMultiMode(container: DIMMessageToolbarContainer, multiMode: Boolean) {
        // The safe casts make these calls no-ops when other areas, or none, sit at indices 0 and
        // 2, as before createView has run.
        val areaLeft = container.getArea(0) as? DIMMessageToolbarLeftArea
        val areaRight = container.getArea(2) as? DIMMessageToolbarRightArea
        // Multi-select swaps back for cancel and hides the right menu area; leaving it restores
        // both.
        if (multiMode) {
            areaLeft?.showCancel()
            areaRight?.show(false)
        } else {
            areaLeft?.showBack()
            areaRight?.show(true)
        }
    }

    override fun setBackClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener) {
        val areaLeft = container.getArea(0) as? DIMMessageToolbarLeftArea
        areaLeft?.setBackClickListener(listener)
    }

    override fun setCancelClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener) {
        val areaLeft = container.getArea(0) as? DIMMessageToolbarLeftArea
        areaLeft?.setCancelClickListener(listener)
    }

    override fun close(container: DIMMessageToolbarContainer) {
        container.unregisterAll()
        DIMMessageToolbarFlagRegistry.unregisterAll()
        DIMMessageToolbarMenuRegistry.unregisterAll()
        disposables.dispose()
    }

    override fun updateFromServer(container: DIMMessageToolbarContainer, vchannelId: String, onUpdated: (prompt: String?) -> Unit) {
        val context = TeamContext.current()
        // Without a team context the callback still fires with no prompt, so the caller is not
        // left waiting.
        if (context == null) {
            onUpdated(null)
            return
        }
        // use is inline, so the return inside it leaves updateFromServer itself and still closes
        // the Realm. Only plain values leave the block, never a Realm object.
        val (userId, conversationBlockStatus, isChannel) = context.personalRealm().use {
            val conversation = ConversationHelper.fetchByVid(it, vchannelId)
            if (conversation == null) {
                onUpdated(null)
                return
            }
            Triple(conversation.user?.id, conversation.blockStatus, conversation.isChannel())
        }
        // For a group, onUpdated runs at once with no prompt. Operation data reaches
        // updateGroupExtendArea later through the callback in the map, and never arrives if the UI
        // event handler is not a RainbowEventHandler.
        if (isChannel) {
            val callback: (RainbowOperationModel) -> Unit = {
                updateGroupExtendArea(container, it)
            }
            (DIM.getUIEventHandler() as? RainbowEventHandler)?.handle(30005, mapOf("vchannelId" to vchannelId, "callback" to callback))
            onUpdated(null)
        } else {
            // onUpdated is left to fetchUserDnd, which calls it at once when userId is null, or
            // else after the DND request succeeds or fails.
            fetchUserDnd(container, context, vchannelId, userId, conversationBlockStatus, onUpdated)
            // The channel status request passes the peer's id as "toUid", even when it is null.
            val model: (RainbowChannelStatusModel) -> Unit = {
                updateChannelArea(container, it)
            }
            (DIM.getUIEventHandler() as? RainbowEventHandler)?.handle(30003, mapOf("toUid" to userId, "callback" to model))
        }

    }

    /**
     * 群状态刷新
     */
    private fun updateGroupExtendArea(container: DIMMessageToolbarContainer, model: RainbowOperationModel) {
        val groupAreaExtend = container.getArea(4) as? RainbowMessageToolbarGroupExtendArea
        // The area appears only when the model asks for it, and a tracking event is sent each time
        // it is shown.
        if (model.isShow) {
            groupAreaExtend?.visibility = View.VISIBLE
            groupAreaExtend?.updateOperation(model)
            TribeTracker.trackGroupChatSwitch(model.status, model.activityId)
        } else {
            groupAreaExtend?.visibility = View.GONE
        }
    }

    /**
     * 更新扩展区域的渠道状态变更
     */
    private fun updateChannelArea(container: DIMMessageToolbarContainer, model: RainbowChannelStatusModel) {
        val rightArea = container.getArea(4) as? RainbowMessageToolbarExtendArea
        val rightAreaMenu = container.getArea(2) as? DIMMessageToolbarRightArea
        rightAreaMenu?.findViewById<View>(R.id.menu_item_1)
        // A null show counts as false and hides the area.
        if (model.show == true) {
            rightArea?.visibility = View.VISIBLE
            rightArea?.bindStatus(model)
        } else {
            rightArea?.visibility = View.GONE
        }
    }

    private fun fetchUserDnd(
            container: DIMMessageToolbarContainer,
            context: TeamContext,
            vchannelId: String,
            userId: String?,
            conversationBlockStatus: String?,
            onUpdated: (prompt: String?) -> Unit
    ) {
        if (userId == null) {
            onUpdated(null)
            return
        }
        // Computed before the request so that handleResponse and handleError can both use it as
        // the prompt.
        val blockType = MessageItemDecoration.getBlockType(conversationBlockStatus)
        // Results come back on the main thread because the handlers touch views. The subscription
        // is kept in disposables so close can cancel it.
        disposables.add(context.conversationApi().fetchUserDND(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseResponse<DNDResponse>> { handleResponse(it, context, userId, container, vchannelId, blockType, onUpdated) },
                        Consumer<Throwable> { handleError(it, blockType, onUpdated) }))
    }

    private fun handleResponse(
            it: BaseResponse<DNDResponse>,
            context: TeamContext,
            userId: String,
            container: DIMMessageToolbarContainer,
            vchannelId: String,
            blockType: String?,
            onUpdated: (prompt: String?) -> Unit
    ) {
        // A Realm object can only be written inside a transaction. If one is already open on this
        // Realm the flag is set directly; otherwise a new transaction is run. A user missing
        // locally is skipped.
        context.personalRealm().use { closeable ->
            if (closeable.isInTransaction) {
                val user = UserHelper.fetchById(closeable, userId)
                if (user != null) {
                    user.userInDnd = it.result.enabled
                }
            } else {
                closeable.executeTransaction { _ ->
                    val user = UserHelper.fetchById(closeable, userId)
                    if (user != null) {
                        user.userInDnd = it.result.enabled
                    }
                }
            }
        }


        // The flags are refreshed only after the write has committed and the Realm is closed.
        val topArea = container.getArea(1) as? DIMMessageToolbarTopArea
        topArea?.refreshFlags(vchannelId)
        // A block prompt wins over DND. If blockType is "x", the prompt is "x" whatever enabled
        // is. If blockType is null, enabled true gives "dnd_prompt" and false gives null.
        val prompt = blockType ?: if (it.result.enabled) "dnd_prompt" else null
        val bottomArea = container.getArea(3) as? RainbowMessageToolbarBottomArea
        bottomArea?.showStatus(vchannelId, it.result.banStatus)
        onUpdated(prompt)
    }

    private fun handleError(it: Throwable, blockType: String?, onUpdated: (prompt: String?) -> Unit) {
        // On failure the prompt falls back to the block type alone. The callback runs before the
        // error goes to DIMExceptionHandler.
        onUpdated(blockType)
        DIMExceptionHandler.handle(it)
    }
}
