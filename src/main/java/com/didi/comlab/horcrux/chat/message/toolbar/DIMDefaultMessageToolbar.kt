/*
 * Default toolbar that registers its flag and menu items with the shared registries when
 * constructed, then builds four areas into the container. Refresh, multi-select mode and click
 * listeners are routed to areas by position: 0 is left, 1 is top and 2 is right. updateFromServer
 * reads the conversation's user and block status from the personal Realm, fetches that user's DND
 * state, and stores it back in Realm. It then refreshes the top area's flags on the main thread
 * and reports a prompt key. close unregisters the areas and disposes pending requests.
 */
package com.didi.comlab.horcrux.chat.message.toolbar

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarBottomArea
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarLeftArea
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarRightArea
import com.didi.comlab.horcrux.chat.message.toolbar.area.DIMMessageToolbarTopArea
import com.didi.comlab.horcrux.chat.message.toolbar.flag.DIMMessageToolbarFlagRegistry
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemChannelMute
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemReceiverMode
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemUserDnd
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemUserIdentity
import com.didi.comlab.horcrux.chat.message.toolbar.flag.FlagItemUserWorkStatus
import com.didi.comlab.horcrux.chat.message.toolbar.menu.DIMMessageToolbarMenuRegistry
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemGroupAnnouncement
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemGroupProfile
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemPrivateCall
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemPrivateProfile
import com.didi.comlab.horcrux.chat.message.toolbar.menu.MenuItemRobotProfile
import com.didi.comlab.horcrux.chat.message.view.MessageItemDecoration
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.json.UserWorkStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DIMDefaultMessageToolbar : AbsMessageToolbar() {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs on every construction, and AbsMessageToolbar.get creates a new instance per call, so
     * these items are registered again each time; what happens with repeats depends on the
     * registries.
     */
    init {
        DIMMessageToolbarFlagRegistry.register(FlagItemReceiverMode())
                .register(FlagItemUserDnd())
                .register(FlagItemUserWorkStatus())
                .register(FlagItemUserIdentity())
                .register(FlagItemChannelMute())

        DIMMessageToolbarMenuRegistry.register(MenuItemPrivateProfile())
                .register(MenuItemPrivateCall())
                .register(MenuItemGroupProfile())
                .register(MenuItemGroupAnnouncement())
                .register(MenuItemRobotProfile())
    }

    override fun createView(context: Context, vchannelId: String, container: DIMMessageToolbarContainer) {
        val left = DIMMessageToolbarLeftArea(context)
        val top = DIMMessageToolbarTopArea(context)
        val right = DIMMessageToolbarRightArea(context)
        val bottom = DIMMessageToolbarBottomArea(context)
        container.apply {
            // The other methods fetch left, top and right at indices 0, 1 and 2, which matches
            // this registration order; their as? casts turn any mismatch into a silent no-op.
            register(left).register(top).register(right).register(bottom).refreshAll(vchannelId)
        }
    }

    /**
     * When getArea yields null for the index, for example the default -1 with no area there, every
     * area is refreshed instead of one.
     */
    override fun refresh(container: DIMMessageToolbarContainer, vchannelId: String, index: Int) {
        val area = container.getArea(index)
        if (area == null) {
            container.refreshAll(vchannelId)
        } else {
            area.refresh(vchannelId)
        }
    }

    override fun showMultiMode(container: DIMMessageToolbarContainer, multiMode: Boolean) {
        val left = container.getArea(0) as? DIMMessageToolbarLeftArea
        val right = container.getArea(2) as? DIMMessageToolbarRightArea

        // Multi-select swaps the left button to cancel and hides the right area; leaving it
        // restores the back button and the right area.
        if (multiMode) {
            left?.showCancel()
            right?.show(false)
        } else {
            left?.showBack()
            right?.show(true)
        }
    }

    override fun setBackClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener) {
        val left = container.getArea(0) as? DIMMessageToolbarLeftArea
        left?.setBackClickListener(listener)
    }

    override fun setCancelClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener) {
        val left = container.getArea(0) as? DIMMessageToolbarLeftArea
        left?.setCancelClickListener(listener)
    }

    override fun close(container: DIMMessageToolbarContainer) {
        container.unregisterAll()
        // A disposed CompositeDisposable disposes anything added later at once, so an
        // updateFromServer call after close never delivers a result.
        compositeDisposable.dispose()
    }

    /**
     * onUpdated gets null when there is no current team context or no conversation for vchannelId;
     * otherwise fetchUserDnd decides the result.
     */
    override fun updateFromServer(container: DIMMessageToolbarContainer, vchannelId: String, onUpdated: (String?) -> Unit) {
        val context = TeamContext.current()
        if (context != null) {
            // use closes the Realm afterwards, so only plain values (user id and block status) are
            // carried out of the block.
            val pair = context.personalRealm().use {
                val conversation = ConversationHelper.fetchByVid(it, vchannelId)
                if (conversation != null) {
                    // user may be null, which gives a null uid that fetchUserDnd turns into
                    // onUpdated(null).
                    conversation.user?.id to conversation.blockStatus
                } else {
                    null
                }
            }
            if (pair != null) {
                fetchUserDnd(container, context, vchannelId, pair.first, pair.second, onUpdated)
            } else {
                onUpdated(null)
            }
        } else {
            onUpdated(null)
        }
    }

    private fun fetchUserDnd(container: DIMMessageToolbarContainer, context: TeamContext, vchannelId: String, uid: String?, blockStatus: String?, onUpdated: (String?) -> Unit) {
        if (uid == null) {
            onUpdated(null)
            return
        }
        // Computed before the request so the error path can still report the block type.
        val blockType = MessageItemDecoration.getBlockType(blockStatus)
        // doOnNext writes to Realm before observeOn switches threads, so refreshFlags on the main
        // thread reads the updated user.
        compositeDisposable.add(context.conversationApi().fetchUserDND(uid)
                .doOnNext { response ->
                    // Store the fetched DND state and work status on the local user
                    context.personalRealm().use { realm ->
                        if (realm.isInTransaction) {
                            UserHelper.fetchById(realm, uid)?.let {
                                it.userInDnd = response.result.enabled
                                // Work status is stored as JSON; a null workStatus in the response
                                // clears the stored value.
                                it.workStatus = response.result.workStatus?.let { UserWorkStatus.toJson(UserWorkStatus(it.emoji, it.text, it.status, it.mode)) }
                            }
                        } else {
                            // Realm cannot open a transaction while one is already open, so the
                            // branch above writes directly and this one wraps the same writes in a
                            // new transaction.
                            realm.executeTransaction {
                                UserHelper.fetchById(realm, uid)?.let {
                                    it.userInDnd = response.result.enabled
                                    it.workStatus = response.result.workStatus?.let { UserWorkStatus.toJson(UserWorkStatus(it.emoji, it.text, it.status, it.mode)) }
                                }
                            }
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    (container.getArea(1) as? DIMMessageToolbarTopArea)?.refreshFlags(vchannelId)
                    // Block type takes priority over DND: blockType null and enabled true gives
                    // "dnd_prompt"; blockType null and enabled false gives null.
                    onUpdated(blockType ?: if (response.result.enabled) "dnd_prompt" else null)
                    if (!DIMCore.isRainbowBusinessType()) {
                    }
                }, {
                    // On a failed request the flags are not refreshed and only the block type,
                    // possibly null, is reported.
                    onUpdated(blockType)
                })
        )
    }

}
