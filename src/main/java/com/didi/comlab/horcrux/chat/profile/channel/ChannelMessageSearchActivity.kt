/*
 * Searches the messages of one channel by combining a typed keyword with a MessageFilter chosen in
 * MessageFilterView, and passes both to MessageSearchListViewModel, which fills the recycler
 * adapter. Keystrokes go through a PublishSubject that debounces them before any search runs.
 * Filter and sender changes come back through the listener callbacks and the picker results, and
 * each one reruns the search. The showHome and showContent flags switch between guideView and
 * contentView. initViewModel reads mMessageFilterView, which initViews assigns, so it relies on
 * initViews having run first.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMessageSearchBinding
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Implements both filter-view listeners so that MessageFilterView reports sender clicks, filter
 * changes and clears back to this activity.
 */
class ChannelMessageSearchActivity : DIMBaseActivity<HorcruxChatActivityChannelMessageSearchBinding>(),
        MessageFilterView.OnFilterViewClickListener, MessageFilterView.OnFiltersChangedListener {

    companion object {
        private const val VCHANNEL_ID = "vchannel_id"
        private const val KEY = "key"
        private const val FILTER = "filter"
        private const val FROM_INNER = "from_inner"

        /**
         * A null key leaves the KEY extra out, but the default empty string is still put. Passing
         * fromInner as false makes initViewModel create an empty filter and run an immediate
         * search for everything.
         */
        fun start(context: Context,
                  id: String,
                  key: String? = "",
                  filter: MessageFilter? = null,
                  fromInner: Boolean = true) {
            val intent = Intent(context, ChannelMessageSearchActivity::class.java)
            intent.putExtra(VCHANNEL_ID, id)
            if (key != null) {
                intent.putExtra(KEY, key)
            }
            if (filter != null) {
                intent.putExtra(FILTER, filter)
            }
            intent.putExtra(FROM_INNER, fromInner)
            context.startActivity(intent)
        }

        /**
         * Matched in onActivityResult to accept only the sender list returned by
         * FilterSenderSelectedActivity.
         */
        private const val REQUEST_SELECTED_MEMBER_CODE = 100

    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_message_search

    private lateinit var viewModel: MessageSearchListViewModel
    /**
     * Holds the last keyword handled by the debounced pipeline, and onSearchTextChanged uses it to
     * skip repeated keys.
     */
    private var mSearchKey = ""
    private var mMessageFilter: MessageFilter? = null
    private lateinit var mMessageFilterView: MessageFilterView
    private var vchannelId = ""
    /**
     * showHome and showContent record which of guideView and contentView is visible, and only
     * toggleHomeAndSearchResultView flips them.
     */
    private var showHome = true
    private var showContent = false
    private var fromInner = true

    override fun initViewModel(bundle: Bundle?) {
        // Without a current team this returns before the adapter and view model are created.
        val team = TeamContext.current() ?: return
        // For example, a 1080px-wide screen at density 3 gives 1080 - 300 = 780px for the adapter.
        val width = DensityUtil.getScreenWidthInPx(this) - DensityUtil.dip2px(this, 100f)
        adapter = MessageSearchListRecyclerAdapter(width) { message, _ ->
            DIMMessageActivityLauncher.launchAndJumpTo(this, message.vchannelId, message.key)
        }
        binding.recycler.adapter = adapter
        viewModel = MessageSearchListViewModel(this, team, adapter)
        // The rest of the setup, including view model binding, only happens when the channel id
        // extra is present.
        intent.getStringExtra(VCHANNEL_ID)?.let {
            vchannelId = it
            viewModel.vchannelId = it
            addViewModel(viewModel, BR.vm, bundle)

            mMessageFilter = intent.getParcelableExtra(FILTER)
            mMessageFilter?.let {
                mMessageFilterView.setMessageFilter(it)
            }
            fromInner = intent.getBooleanExtra(FROM_INNER, true)
            // A non-null empty filter stops the second branch of toggleHomeAndSearchResultView
            // from sending the screen back to the guide.
            if (!fromInner && mMessageFilter == null) {
                mMessageFilter = MessageFilter()
            }
            Herodotus.d("initViewModel fromInner $fromInner  mMessageFilter ${mMessageFilter == null}")
            val key = intent.getStringExtra(KEY)
            // With no key, an inner launch just opens the keyboard, and an outside launch searches
            // at once. In the outside case the toggle then shows the content view because
            // fromInner is false.
            if (key.isNullOrEmpty()) {
                if (fromInner) {
                    KeyboardUtil.showSoftKeyboard(this, binding.searchEditor)
                } else {
                    //默认请求搜索全部
                    search("")
                }
                toggleHomeAndSearchResultView()
            } else {
                // Setting the text fires the TextWatcher, so the search runs through the debounced
                // pipeline about 500ms later rather than here.
                binding.searchEditor.setText(key)
                binding.searchEditor.isCursorVisible = false
            }
        }
    }

    private lateinit var adapter: MessageSearchListRecyclerAdapter

    /**
     * Wires the filter view, search box, shortcut buttons and debounce subscription.
     */
    override fun initViews(bundle: Bundle?) {

        mMessageFilterView = binding.filterView
        binding.filterView.run {
            onFilterViewClickListener = this@ChannelMessageSearchActivity
            onFiltersChangedListener = this@ChannelMessageSearchActivity
            setFilterTypes(InnerSearchDataManager.getMessageFilterTypes())
        }

        binding.searchEditor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming makes edits that only add or remove outer spaces yield the same key,
                // which onSearchTextChanged then ignores.
                val content = s.toString().trim()
                Herodotus.d("afterTextChanged mSearchKey $mSearchKey  content $content")
                searchTextChangeSubject.onNext(content)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // The emptied text flows through the watcher as "", which can return the screen to the
        // guide when no filter is set.
        binding.ivClear.setOnClickListener {
            binding.searchEditor.setText("")
            KeyboardUtil.showSoftKeyboard(this, binding.searchEditor)
        }
        binding.tvSearchFile.setOnClickListener {
            ChannelMessageSingleSearchActivity.start(this, vchannelId, ChannelMessageSingleSearchActivity.MsgType.FILE)
        }

        binding.tvSearchImage.setOnClickListener {
            HorcruxChatActivityNavigator.startChannelImagesListActivity(this, vchannelId)
        }

        binding.tvSearchLink.setOnClickListener {
            ChannelMessageSingleSearchActivity.start(this, vchannelId, ChannelMessageSingleSearchActivity.MsgType.LINK)
        }

        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging the result list hides the keyboard so that more results are visible.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideSoftKeyboard(this@ChannelMessageSearchActivity)
                }
            }
        })


        // If "a" and then "ab" are typed within 500ms, only "ab" is emitted, and it is delivered
        // on the main thread because the handler touches views. After an error is logged, the
        // subscription stops receiving text.
        searchDisposable = searchTextChangeSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSearchTextChanged(it)
                }, {
                    Herodotus.e(it)
                })
    }

    private fun onSearchTextChanged(searchKey: String) {
        // Repeated keys are ignored, so a debounced value that equals the last one handled does
        // not search again.
        if (TextUtils.equals(mSearchKey, searchKey)) {
            return
        }
        mSearchKey = searchKey
        val tvClear = binding.filterView.findViewById<AppCompatTextView>(R.id.tv_clear)
        // A disabled clear button on the filter view is taken to mean no filter is active, so any
        // stored filter is dropped before searching.
        if (!tvClear.isEnabled) {
            mMessageFilter = null
        }
        search(mSearchKey)
        if (TextUtils.isEmpty(searchKey)) {
            binding.ivClear.visibility = View.INVISIBLE
            mSearchKey = ""
        } else {
            binding.ivClear.visibility = View.VISIBLE
        }
        toggleHomeAndSearchResultView()
    }

    /**
     * The first branch leaves the guide when a keyword exists or on the first outside launch, then
     * sets fromInner to true so that later empty keys can return. The second branch returns to the
     * guide only when there is no filter and the key is blank.
     */
    private fun toggleHomeAndSearchResultView() {
        Herodotus.d("toggleHomeAndSearchResultView $mSearchKey fromInner $fromInner")
        if (showHome && (mSearchKey.isNotBlank() || !fromInner) ) {
            binding.guideView.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
            showHome = false
            showContent = true
            fromInner = true
        }
        if (showContent && mMessageFilter == null && mSearchKey.isBlank()) {
            binding.guideView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
            showHome = true
            showContent = false
        }
    }

    private val searchTextChangeSubject: PublishSubject<String> = PublishSubject.create()

    private var searchDisposable: Disposable? = null

    /**
     * Searches at once without the debounce and without updating mSearchKey. Returning false lets
     * the editor's default action handling still run.
     */
    val onSearchAction = TextView.OnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            val queryText = v.text.toString().trim()
            if (queryText.isNotEmpty()) {
                search(queryText)
            }
        }
        false
    }

    override fun onSendsFilterViewClicked(messageFilterView: MessageFilterView, members: List<Member>) {
        // With no senders chosen yet, opens the contact picker limited to channel members, at most
        // 4 of them, with the current user forced in. The picked members go straight to the filter
        // view.
        if (members.isEmpty()) {
            Herodotus.d("onSendsFilterViewClicked vchannelId $vchannelId")
            val pickParam = PickParam.Builder()
                    .setRecentFunctionMenus(listOf(
                            "RECENT_FUNCTION_MY_DEPARTMENT",
                            "RECENT_FUNCTION_MY_FOLLOW"))
                    .setEnableShowRecent(true)
                    .maxCount(4)
                    .setEnablePickDepartment(false)
                    .setSearchTypes(listOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_DIDI_ACCOUNT"))
                    .addChoosedMemberData(members)
                    .addForcePickIdInfo(listOf(TeamContext.current()?.self?.name ?: ""))
                    .setChannelId(vchannelId)
                    .setOnlyPickChannelMember(true)
                    .setTitleName(getString(R.string.horcrux_chat_select_contact))
                    .build()
            ContactPicker.from(this).withParams(pickParam)
                    .startPick(object : PickContactDataCallback {
                        override fun onPickContactData(deptData: List<Department>, memberData: List<Member>, channelData: List<Channel>) {
                            mMessageFilterView.setFilterSenders(memberData)
                        }
                    })
        } else {
            // When senders already exist, the current list is sent for editing instead, and the
            // result arrives in onActivityResult.
            val intent = Intent(this, FilterSenderSelectedActivity::class.java)
            intent.putExtra("members", members as ArrayList<Member>)
            intent.putExtra("selectType", 0)
            startActivityForResult(intent, REQUEST_SELECTED_MEMBER_CODE)
        }
    }

    /**
     * Reruns the search with the current key even when that key is empty, so a filter alone can
     * produce results.
     */
    override fun onFilterChanged(messageFilter: MessageFilter?) {
        this.mMessageFilter = messageFilter
        search(mSearchKey)
    }

    override fun onFilterCleared() {
        mMessageFilter = null
        // With no keyword left, no search is run. The toggle then shows the guide again because
        // the filter is now null.
        if (mSearchKey.isNotEmpty()) {
            search(mSearchKey)
        } else {
            toggleHomeAndSearchResultView()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only an OK result that has data and the sender request code, and passes the
        // returned members to the filter view.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_SELECTED_MEMBER_CODE) {
            val members = data.getSerializableExtra("members") as List<Member>
            mMessageFilterView.setFilterSenders(members)
        }
    }

    /**
     * Always sends the current mMessageFilter, so callers assign the filter before calling this.
     */
    private fun search(searchKey: String) {
        viewModel.onSearchChange(searchKey, mMessageFilter)
    }

    override fun onDestroy() {
        hideKeyBoard()
        // Disposing before super stops a pending debounced key from reaching onSearchTextChanged
        // after the activity is destroyed.
        searchDisposable?.dispose()
        super.onDestroy()
        mMessageFilter = null
    }

    private fun hideKeyBoard() {
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideSoftKeyboard(this)
        }
    }

}
