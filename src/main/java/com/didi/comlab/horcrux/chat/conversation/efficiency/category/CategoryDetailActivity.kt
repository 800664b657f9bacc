/*
 * Shows the conversations in one category, named by the launch intent, and lets the user filter
 * them by text and add more through a contact picker. initViewModel builds the view model and
 * wires the toolbar, the add button, the search box and a conversation adapter bound to the list.
 * The adapter's change listener drives resetEmpty, which switches between the list and the empty
 * placeholder. Picked channel and member ids go to the view model's batchAssignCategory, with a
 * loading indicator shown until it calls back. While registered on the event bus, channel removal
 * and deletion events show a blocking dialog.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.ConversationRecyclerLayoutManager
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategoryDetailBinding
import com.didi.comlab.horcrux.chat.util.DIMDynamicContactDataHelper
import com.didi.comlab.horcrux.chat.view.CommonToolbar
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryDetailActivity : DIMBaseActivity<HorcruxChatActivityCategoryDetailBinding>() {
    companion object {
        private const val CATEGORY = "category"

        /**
         * The category is stored under the CATEGORY key, which initViewModel reads back from the
         * intent.
         */
        fun start(context: Context, category: String) {
            val intent = Intent(context, CategoryDetailActivity::class.java)
            intent.putExtra(CATEGORY, category)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_category_detail

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * Both are assigned in initViewModel; vm is set only when newInstance returns a view model.
     */
    private lateinit var vm: CategoryDetailViewModel
    private lateinit var category: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HorcruxEventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // adapter is created only inside the newInstance success branch, so reading it unchecked
        // here would throw when that branch never ran.
        if (::adapter.isInitialized) {
            adapter.close()
        }
        HorcruxEventBus.unregister(this)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        category = intent.getStringExtra(CATEGORY)

        // When newInstance returns null, nothing in this block runs: the title, list, search box
        // and listeners all stay unset.
        CategoryDetailViewModel.Companion.newInstance(this, category)?.let {
            vm = it
            addViewModel(vm, BR.vm, savedInstanceState)

            findViewById<CommonToolbar>(R.id.toolbar).setTitleText(vm.fetchCategoryName().orEmpty())
            findViewById<CommonToolbar>(R.id.toolbar).setOnStartClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_add).setVisibility(if (vm.allowAdd()) View.VISIBLE else View.GONE)
            findViewById<TextView>(R.id.tv_add).setOnClickListener {
                startContactPicker()
            }

            findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcherHelper() {
                override fun afterTextChanged(s: Editable?) {
                    // Every text change refilters the adapter with the trimmed text, so "  ab "
                    // searches for "ab".
                    search(s.toString().trim())
                }
            })
            findViewById<RecyclerView>(R.id.rv_conversation).layoutManager = ConversationRecyclerLayoutManager(this)
            adapter = HorcruxClassicConversationAdapter(this, vm.teamContext, category, true)

            adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_conversation))
            // The listener gets the updated conversation list, and its emptiness decides which
            // view is visible.
            adapter.setConversationsChangedListener {
                resetEmpty(it.isEmpty())
            }
            // Sets the starting state from whatever data the adapter holds right after binding.
            resetEmpty(adapter.data.isEmpty())
        }
    }

    /**
     * The end listener is replaced on every call and captures this call's isEmpty, so the click
     * check matches the shown text: with isEmpty true the text is blank and a click does nothing.
     */
    private fun resetEmpty(isEmpty: Boolean) {
        findViewById<LinearLayout>(R.id.ll_empty).visibility = if (isEmpty) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_conversation).visibility = if (isEmpty) View.GONE else View.VISIBLE

        findViewById<CommonToolbar>(R.id.toolbar).setEndText(if (isEmpty || !vm.allowAdd()) "" else getString(R.string.horcrux_chat_add))
        findViewById<CommonToolbar>(R.id.toolbar).setOnEndClickListener {
            if (!isEmpty && vm.allowAdd()) {
                startContactPicker()
            }
        }
    }

    private fun search(query: String?) {
        adapter.search(query)
    }

    private lateinit var adapter: HorcruxClassicConversationAdapter

    private fun startContactPicker() {
        // Conversations already in this category are excluded from the picker
        val channelIds = mutableListOf<String>()
        // map is used only for its side effect of filling channelIds. Each conversation adds its
        // vchannelId, and p2p ones also add the user's name, or an empty string when the user is
        // null.
        adapter.data.map {
            channelIds.add(it.vchannelId)
            if (it.isP2p()) channelIds.add(it.user?.name ?: "")
        }

        // The my-channel menu is always offered; the my-follow menu is added only outside the
        // rainbow business type.
        val functionMenus = arrayListOf("RECENT_FUNCTION_MY_CHANNEL")
        if (DIMCore.isRainbowBusinessType().not()) {
            functionMenus.add("RECENT_FUNCTION_MY_FOLLOW")
        }
        // Users found in the realm with BLOCK or MUTUAL_BLOCK status are passed as blocked ids,
        // and the ids collected above are excluded from selection.
        val pickParam = PickParam.Builder()
                .setEnableShowRecent(true)
                .setTitleName(this@CategoryDetailActivity.getString(R.string.contacts_choose_conversation))
                .setCountAsConversation(true)
                .setDynamicDataSource(DIMDynamicContactDataHelper.latestConversationData)
                .setSearchTypes(listOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_CHANNEL", "SEARCH_TYPE_DIDI_ACCOUNT"))
                .setRecentFunctionMenus(functionMenus)
                .addBlockIdInfo(UserHelper.fetchBlockUserIds(vm.realm, arrayOf("BLOCK", "MUTUAL_BLOCK")))
                .addExcludedIdInfo(channelIds)
                .build()

        ContactPicker.from(this@CategoryDetailActivity).withParams(pickParam).startPick(object : PickContactDataCallback {
            // Picked departments are ignored; only channel and member ids are sent, and the
            // loading indicator stays until batchAssignCategory invokes its callback.
            override fun onPickContactData(deptData: List<Department>, memberData: List<Member>, channelData: List<Channel>) {
                val channels = channelData.map { it.id }
                val members = memberData.map { it.id }
                showLoading()
                vm.batchAssignCategory(channels, members, category) {
                    dismissLoading()
                }
            }
        })
    }

    /**
     * Runs on the main thread so the dialogs can be built directly. Event types are matched by
     * string, and any other type is ignored. Data that is not a map becomes null through the safe
     * cast and only produces a warning log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        when (event.type) {
            "REMOVE_FROM_CHANNEL" -> this.handleShowRemovedFromChannelEvent(event.data as? Map<String, Any?>)
            "DELETE_CHANNEL" -> this.handleShowChannelDeleteEvent(event.data as? Map<String, Any?>)
        }
    }

    /**
     * Nothing is shown when channelName is missing or not a String.
     */
    private fun handleShowChannelDeleteEvent(data: Map<String, Any?>?) {
        if (data == null) {
            Herodotus.w("${this.javaClass.simpleName} handle show channel delete but no data")
            return
        }

        val channelName: String? = data["channelName"] as? String
        if (channelName != null) {
            val deletedMessage = this.getString(R.string.horcrux_chat_channel_delete_format, getStringLimited(channelName))
            showMessageDialog(this, deletedMessage, false)
        }
    }

    /**
     * Same flow as the delete handler but with the member-removed message format.
     */
    private fun handleShowRemovedFromChannelEvent(data: Map<String, Any?>?) {
        if (data == null) {
            Herodotus.w("${this.javaClass.simpleName} handle show removed from channel but no data")
            return
        }

        val channelName = data["channelName"] as? String
        if (channelName != null) {
            val removedMessage = this.getString(R.string.horcrux_chat_channel_member_remove_format, getStringLimited(channelName))
            showMessageDialog(this, removedMessage, false)
        }
    }

    /**
     * count() counts chars, so a 25-char name becomes its first 20 chars plus "..." (23 in total),
     * while a name of exactly 20 is returned unchanged.
     */
    private fun getStringLimited(str: String, limit: Int = 20): String {
        if (str.count() > limit) {
            return str.substring(0, limit) + "..."
        }

        return str
    }


    /**
     * Skips showing when the context is not an Activity or is finishing or destroyed, since the
     * dialog needs a live window. Both callers pass cancelable false, so back and outside touches
     * do not dismiss it. The OK button posts DISMISS_DELETE_CHANNEL_DIALOG on the bus, an event
     * this activity's onEvent does not match.
     */
    private fun showMessageDialog(context: Context, message: String, cancelable: Boolean) {
        if (context !is Activity || context.isFinishing || context.isDestroyed) {
            Herodotus.w("Cannot show Dialog for message:$message")
            return
        }

        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.horcrux_chat_ok) { _, _ -> HorcruxEventBus.post("DISMISS_DELETE_CHANNEL_DIALOG") }
                .setCancelable(cancelable)
                .create()
                .show()
    }

}
