/*
 * Runs a search screen for one channel that lists either files or links, and searches again
 * whenever the typed keyword or the filter changes. start stores the caller and passes the channel
 * id and type. initViewModel then builds the matching adapter and view model and runs an empty
 * search, while initViews wires up the editor, the filter view and the list. Keystrokes go through
 * a PublishSubject debounced by 500 ms into onSearchTextChanged, and filter callbacks replace or
 * reset mMessageFilter. Every path ends in search, and onDestroy releases the debounce
 * subscription and the static caller context.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMsgSignleSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChannelMessageSingleSearchActivity : DIMBaseActivity<HorcruxChatActivityChannelMsgSignleSearchBinding>(),
        MessageFilterView.OnFilterViewClickListener, MessageFilterView.OnFiltersChangedListener {

    /**
     * Current filter, sent with every search; it is null until initViewModel creates it, and
     * onFilterChanged may replace it with whatever the filter view reports, null included.
     */
    private var mMessageFilter: MessageFilter? = null
    private lateinit var mMessageFilterView: MessageFilterView
    /**
     * Last keyword actually searched; onSearchTextChanged compares against it, so a debounced
     * value equal to it runs no query.
     */
    private var mSearchKey = ""

    private lateinit var fileAdapter: MessageSearchFileListRecyclerAdapter
    private lateinit var linkAdapter: MessageSearchLinkListRecyclerAdapter
    private lateinit var viewModel: MessageSingleSearchListViewModel
    private var vchannelId: String = ""
    /**
     * Read from the intent in initViewModel; it decides which adapter is built and which message
     * type onFilterCleared restores.
     */
    private var type: MsgType = MsgType.FILE
    /**
     * Receives every trimmed editor value; the subscription in initViews passes on only a value
     * that stays unchanged for 500 ms.
     */
    private val searchTextChangeSubject: PublishSubject<String> = PublishSubject.create()
    private var searchTextChangeDisposable: Disposable? = null

    companion object {
        const val VCHANNEL_ID = "vchannel_id"

        const val TYPE = "type"

        /**
         * Ties the FilterSenderSelectedActivity result back to onActivityResult.
         */
        private const val REQUEST_SELECTED_MEMBER_CODE = 100

        // Holds the caller's context statically so the cancel button can finish the launching
        // activity as well. It is set on every start call and cleared when this screen is destroyed.
        var context: Context? = null

        /**
         * The type is stored as a Serializable extra, which initViewModel reads back with
         * getSerializableExtra.
         */
        fun start(context: Context, id: String, type: MsgType) {
            this.context = context
            val intent = Intent(context, ChannelMessageSingleSearchActivity::class.java)
            intent.putExtra(VCHANNEL_ID, id)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * value is the string given to both FilterMessageType and the view model, so the filter and
     * the list refer to the same kind.
     */
    enum class MsgType(val value: String) {
        FILE("file"),
        LINK("link")
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channel_msg_signle_search
    }

    /**
     * The filter is built before the channel id check, so it exists even if the method returns
     * early for a missing extra.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        val teamContext = TeamContext.current() ?: return
        type = intent.getSerializableExtra(TYPE) as MsgType
        val filter = MessageFilter()
        filter.messageType = FilterMessageType(type.value)
        mMessageFilter = filter

        val vchannelId = intent.getStringExtra(VCHANNEL_ID) ?: return
        this.vchannelId = vchannelId
        // Item width is the screen width minus what DensityUtil.dip2px returns for 100; if that is
        // 300 px on a 1080 px screen, the width is 780 px.
        val width: Int = DensityUtil.getScreenWidthInPx(this) - DensityUtil.dip2px(this, 100f)
        if (type == MsgType.FILE) {
            binding.searchEditor.hint = getString(R.string.horcrux_chat_search_type_file)
            fileAdapter = MessageSearchFileListRecyclerAdapter(width)
            fileAdapter.bindToRecyclerView(binding.recycler)
            viewModel = MessageSingleSearchListViewModel(this, type.value,teamContext, fileAdapter)
            // After the view model handles a child click, the row's swipe menu is reset; the cast
            // expects each row's item_root to be an EasySwipeMenuLayout.
            fileAdapter.setOnItemChildClickListener { _, view, position ->
                viewModel.setItemChildViewClickListener(view, position)
                (fileAdapter.getViewByPosition(position, R.id.item_root) as EasySwipeMenuLayout).resetStatus()
            }
        } else {
            binding.searchEditor.hint = getString(R.string.horcrux_chat_search_type_link)
            // Unlike the file adapter, the link adapter also receives the channel id.
            linkAdapter = MessageSearchLinkListRecyclerAdapter(vchannelId, width)
            linkAdapter.bindToRecyclerView(binding.recycler)
            viewModel = MessageSingleSearchListViewModel(this, type.value, teamContext, linkAdapter)
            linkAdapter.setOnItemChildClickListener { _, view, position ->
                viewModel.setItemChildViewClickListener(view, position)
                (linkAdapter.getViewByPosition(position, R.id.item_root) as EasySwipeMenuLayout).resetStatus()
            }
        }
        // The channel id is set before the view model is registered and before the first search
        // below runs.
        viewModel.vchannelId = vchannelId
        addViewModel(viewModel, BR.vm, savedInstanceState)

        // An empty keyword with the type-only filter loads the initial list without waiting for
        // input.
        search("")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mMessageFilterView = binding.filterView.apply {
            onFilterViewClickListener = this@ChannelMessageSingleSearchActivity
            onFiltersChangedListener = this@ChannelMessageSingleSearchActivity
        }
        // The message type part of the filter view stays hidden because the type is fixed by the
        // launch argument.
        mMessageFilterView.showFilterMessageTypeView(false)
        binding.searchEditor.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Trimming makes " pdf " and "pdf" the same key, so spaces alone never start a new
                // search.
                val content = s.toString().trim()
                Herodotus.d("afterTextChanged mSearchKey $mSearchKey "
                        + " content $content")
                searchTextChangeSubject.onNext(content)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Clearing the text fires the TextWatcher, so after the debounce the empty key reaches
        // onSearchTextChanged and reloads the list.
        binding.ivClear.setOnClickListener {
            binding.searchEditor.setText("")
            KeyboardUtil.showSoftKeyboard(this@ChannelMessageSingleSearchActivity, binding.searchEditor)
        }
        // Closes the stored caller when it is an Activity, then this screen.
        binding.cancelView.setOnClickListener {
            (context as? Activity)?.finish()
            finish()
        }
        // Returning false lets the list keep handling the touch; the keyboard is hidden only when
        // the finger lifts.
        binding.recycler.setOnTouchListener({ _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (KeyboardUtil.isKeyboardShowing(this@ChannelMessageSingleSearchActivity)) {
                    hideSoftKeyboard()
                }
            }
            false
        })

        // RxJava's debounce emits on its computation scheduler, so observeOn moves delivery to the
        // main thread before views change; errors are only logged.
        searchTextChangeDisposable = searchTextChangeSubject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { t -> onSearchTextChanged(t) }, Consumer<Throwable> { t -> Herodotus.e(t) })
    }

    private fun onSearchTextChanged(key: String) {
        if (mSearchKey == key) {
            return
        }
        mSearchKey = key
        search(mSearchKey)
        // The clear icon shows only for a non-empty key; INVISIBLE keeps its layout space.
        if (TextUtils.isEmpty(key)) {
            binding.ivClear.visibility = View.INVISIBLE
            mSearchKey = ""
        } else {
            binding.ivClear.visibility = View.VISIBLE
        }
    }

    /**
     * With no senders chosen yet this opens the contact picker; otherwise
     * FilterSenderSelectedActivity edits the current list, and its result arrives in
     * onActivityResult.
     */
    override fun onSendsFilterViewClicked(messageFilterView: MessageFilterView, members: List<Member>) {
        if (members.isEmpty()) {
            Herodotus.d("onSendsFilterViewClicked vchannelId $vchannelId")
            val recentMenus = listOf("RECENT_FUNCTION_MY_DEPARTMENT",
                    "RECENT_FUNCTION_MY_FOLLOW")
            val teamContext = TeamContext.current()
            // The current user's name is a forced pick; it becomes an empty string when there is
            // no team or no self.
            val forceChooseList = listOf(teamContext?.self?.name ?: "")
            //跳转联系人选择页面
            ContactPicker.from(this)
                    .withParams(
                            PickParam.Builder()
                                    .setRecentFunctionMenus(recentMenus)
                                    .setEnableShowRecent(true)
                                    .maxCount(4)
                                    .setEnablePickDepartment(false)
                                    .setSearchTypes(listOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_DIDI_ACCOUNT"))
                                    .addChoosedMemberData(members)
                                    .addForcePickIdInfo(forceChooseList)
                                    .setChannelId(vchannelId)
                                    .setOnlyPickChannelMember(true)
                                    .setTitleName(getString(R.string.horcrux_chat_select_contact))
                                    .build()
                    )
                    .startPick(object : PickContactDataCallback {
                        override fun onPickContactData(deptData: List<Department>, memberData: List<Member>, channelData: List<Channel>) {
                            // Picked members replace the filter view's senders; departments and
                            // channels returned by the picker are ignored.
                            mMessageFilterView.setFilterSenders(memberData)
                        }
                    })
        } else {
            val intent = Intent(this,
                    FilterSenderSelectedActivity::class.java)
            intent.putExtra("members", members as ArrayList)
            intent.putExtra("selectType", 0)
            startActivityForResult(intent, REQUEST_SELECTED_MEMBER_CODE)
        }
    }

    /**
     * Takes the filter view's whole filter as is and reruns the current keyword.
     */
    override fun onFilterChanged(filter: MessageFilter?) {
        this.mMessageFilter = filter
        search(mSearchKey)
    }

    /**
     * Clears time and sender in place but restores the type, so results stay limited to files or
     * links; a null filter is left untouched.
     */
    override fun onFilterCleared() {
        mMessageFilter?.time = null
        mMessageFilter?.sender = null
        mMessageFilter?.messageType = FilterMessageType(type.value)
        search(mSearchKey)
    }

    /**
     * Only an OK result with data for the sender request is used; the returned members replace the
     * filter view's senders.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_SELECTED_MEMBER_CODE) {
                val sendersList: List<Member> = data.getSerializableExtra("members") as List<Member>
                mMessageFilterView.setFilterSenders(sendersList)
            }
        }
    }

    /**
     * Every search goes through here with the latest keyword and filter.
     */
    private fun search(keyword: String) {
        viewModel.onSearchChange(keyword, mMessageFilter)
    }

    /**
     * Disposing first stops a pending debounced value from reaching views during teardown, and
     * clearing context drops the static reference to the caller.
     */
    override fun onDestroy() {
        searchTextChangeDisposable?.dispose()
        context = null
        hideSoftKeyboard()
        super.onDestroy()
    }

    private fun hideSoftKeyboard() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideSoftKeyboard(this)
        }
    }
}
