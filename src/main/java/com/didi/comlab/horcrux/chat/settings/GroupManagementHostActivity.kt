/*
 * Builds the management list only after the view model has fetched the conversation, then keeps it
 * in step with the Realm. initViewModel wires the toolbar and starts the fetch, and the fetch
 * callback runs updateData. updateData opens the team's personal Realm, looks up the conversation
 * and hands its channel to the private adapter. The activity holds the Realm and the change
 * listener and releases both in onDestroy.
 */
package com.didi.comlab.horcrux.chat.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagementHostBinding
import com.didi.comlab.horcrux.chat.settings.manage.AbsManageItem
import com.didi.comlab.horcrux.chat.settings.manage.DIMGroupManageItemRegistry
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import io.realm.Realm

/**
 * The group management screen that the settings item "group management" opens: the registered
 * manage items (DIMGroupManageItemRegistry) that apply to the channel, in their sort order.
 */
class GroupManagementHostActivity : DIMBaseActivity<HorcruxChatActivityGroupManagementHostBinding>() {

    companion object {
        private const val KEY_VCHANNEL_ID = "VCHANNEL_ID"

        fun start(context: Context, vchannelId: String) {
            context.startActivity(Intent(context, GroupManagementHostActivity::class.java)
                    .putExtra(KEY_VCHANNEL_ID, vchannelId))
        }
    }

    /**
     * The conversation that carries the change listener, kept so the listener can be removed when
     * the list is rebuilt or the screen ends.
     */
    private var mConversation: Conversation? = null

    private var mRealm: Realm? = null

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_group_management_host

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        binding.toolbar.setOnStartClickListener(View.OnClickListener { finish() })
        binding.toolbar.setTitleText(getString(R.string.horcrux_chat_channel_management))
        // Without this extra no view model is made, and the screen shows only its toolbar.
        intent.getStringExtra(KEY_VCHANNEL_ID)?.also { vchannelId ->
            val vm = GroupManagementHostViewModel.newInstance(this, vchannelId)
            addViewModel(vm, BR.vm, savedInstanceState)
            vm.fetchConversation { updateData(vchannelId) }
        }
    }

    /**
     * Drops the listener and Realm of any earlier call first, so at most one of each stays open.
     * If no team is current, or the conversation is not in the Realm, it returns early and leaves
     * the list unchanged.
     */
    private fun updateData(vchannelId: String) {
        mConversation?.removeAllChangeListeners()
        mRealm?.close()
        val realm = TeamContext.current()?.personalRealm() ?: return
        mRealm = realm
        val conversation = ConversationHelper.fetchByVid(realm, vchannelId) ?: return
        mConversation = conversation
        val adapter = ManageItemRecyclerAdapter(this)
        binding.recycler.adapter = adapter
        adapter.refresh(conversation.channel)
        // The items follow the channel: a changed permission or mode rebinds them, a deleted
        // conversation closes the screen.
        conversation.addChangeListener { changed: Conversation, changeSet ->
            if (changeSet != null && (changeSet.isDeleted || !changed.isValid)) {
                finish()
            } else if (changeSet != null) {
                adapter.refresh(changed.channel)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mConversation?.removeAllChangeListeners()
        // updateData closes the old Realm without clearing mRealm, so after an early return this
        // field can hold a closed instance; the check avoids closing it twice.
        if (mRealm?.isClosed == false) {
            mRealm?.close()
        }
    }

    private class ManageItemRecyclerAdapter(private val context: Context) :
            BaseQuickAdapter<AbsManageItem, BaseViewHolder>(R.layout.horcrux_chat_item_settings, null) {

        private var channel: Channel? = null

        /**
         * Recomputes the rows on every call. For example, registered items A (sort 2), B (hidden
         * for this channel) and C (sort 1) become [C, A]. A null channel empties the list.
         */
        fun refresh(channel: Channel?) {
            this.channel = channel
            setNewData(channel?.let { ch ->
                DIMGroupManageItemRegistry.getRegistered()
                        .filter { it.shouldShow(context, ch) }
                        .sortedBy { it.getSort(ch) }
            } ?: emptyList())
        }

        override fun convert(holder: BaseViewHolder, item: AbsManageItem?) {
            // Rows bind to the adapter's latest channel, and nothing is bound once that Realm
            // object is no longer valid.
            val channel = channel ?: return
            if (item != null && channel.isValid) {
                item.onBindData(context, holder.getView(R.id.item_settings), channel)
            }
        }
    }
}
