/*
 * Runs a keyword search over one channel's messages and shows the hits in a list whose first row
 * is a search header with an edit box and, in some channels, a from-user picker. start() passes
 * the keyword, channel id and type as extras; onCreate hands them to the view model, opens the
 * team's personal Realm and builds the adapter. Header events either open the member picker or
 * call resetAndSearch(). All searches report back through handleSearchResult, and scrolling to the
 * last row asks for the next page. The activity reads the current keyword from the adapter, and a
 * LEAVE_CHANNEL event for this channel closes the screen.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.NewBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelAdvancedMsgSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.Event
import io.realm.Realm
import kotlinx.android.synthetic.main.horcrux_chat_activity_channel_advanced_msg_search.*
import kotlinx.android.synthetic.main.horcrux_chat_view_channel_advanced_search_head.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChannelAdvancedMsgSearchActivity : NewBaseActivity<HorcruxChatActivityChannelAdvancedMsgSearchBinding, ChannelAdvancedMsgSearchViewModel>() {

    private lateinit var realm: Realm
    private lateinit var adapter: ChannelAdvancedMsgSearchRecyclerAdapter
    /**
     * Shared by the first search, the retry button and paging: it passes the list to the adapter,
     * clears the loading flag and picks a placeholder state, where a null list counts as a failed
     * search.
     */
    private val handleSearchResult: (Boolean, ArrayList<Message>?) -> Unit = { hasMoredata, list ->
        adapter.updateData(list, hasMoredata)
        binding.setLoading(false)
        setStateView(list)
    }

    companion object {
        private const val VCHANNEL_ID = "vchannel_id"
        private const val TYPE = "type"
        private const val KEY_WORD = "key_word"

        /**
         * Matched in onActivityResult to pick up the user chosen in SearchMemberActivity.
         */
        private const val REQUEST_CODE_ADVANCED_MSG_SEARCH_TO_SELECT_MEMBER = 100

        fun start(context: Context, keyword: String, vchannelId: String, type: String) {
            val intent = Intent(context, ChannelAdvancedMsgSearchActivity::class.java)
            intent.putExtra(KEY_WORD, keyword)
            intent.putExtra(VCHANNEL_ID, vchannelId)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.horcrux_chat_activity_channel_advanced_msg_search, ChannelAdvancedMsgSearchViewModel::class.java)
        // If any extra is missing, onCreate stops here, after setView, so no adapter is built and
        // nothing registers with EventBus.
        val vChannelId = getIntentString(VCHANNEL_ID) ?: return
        val channelType = getIntentString(TYPE) ?: return
        val keyWord = getIntentString(KEY_WORD) ?: return
        viewModel.init(vChannelId, channelType)

        // If there is no current team the method returns before realm is set, so onDestroy
        // closes realm only once it has been initialized.
        this.realm = TeamContext.current()?.personalRealm(false) ?: return
        // The from-user row is shown only when the view model says this is not the user's own
        // channel.
        adapter = ChannelAdvancedMsgSearchRecyclerAdapter(this, realm, keyWord, !viewModel.isSelfVchannel()) {
            when (it) {
                ChannelAdvancedMsgSearchRecyclerAdapter.EventType.SELECT_FROM_USER -> {
                    SearchMemberActivity.start(this, vChannelId, REQUEST_CODE_ADVANCED_MSG_SEARCH_TO_SELECT_MEMBER)
                }
                ChannelAdvancedMsgSearchRecyclerAdapter.EventType.SEARCH -> {
                    resetAndSearch()
                }
            }
        }
        // Each page request passes the keyword plus the seq and createdTs of the last loaded
        // message as its cursor.
        adapter.onLoadMoreListener = object : ChannelAdvancedMsgSearchRecyclerAdapter.OnLoadMoreListener {
            override fun onLoadMore(keyword: String, seq: String?, createdTs: String?) {
                viewModel.search(keyword, seq, createdTs, handleSearchResult)
            }
        }
        searchResultView.adapter = adapter
        // Returning false lets the list still scroll while a touch closes any open keyboard.
        searchResultView.setOnTouchListener { _, _ ->
            if (KeyboardUtil.isKeyboardShowing(this)) {
                KeyboardUtil.closeKeyboard(this, searchResultView.windowToken)
            }
            false
        }
        // The first search uses the keyword from the intent, which the adapter holds until the
        // header is edited.
        resetAndSearch()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (::realm.isInitialized) realm.close()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A closed picker that returns no data leaves the filter unchanged.
        if (data == null) return
        if (requestCode == REQUEST_CODE_ADVANCED_MSG_SEARCH_TO_SELECT_MEMBER
                && resultCode == Activity.RESULT_OK) {
            // Setting fromUserName redraws the header, and fromUid is set on the view model before
            // resetAndSearch runs.
            adapter.fromUserName = SearchMemberActivity.getSelectedUserName(data)
            viewModel.fromUid = SearchMemberActivity.getSelectedUserId(data)
            resetAndSearch()
        }
    }

    /**
     * Delivered on the main thread, so finish() can be called directly; the channel_id value is
     * compared with equals against the view model's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Map<String, Any>>) {
        when (event.type) {
            "LEAVE_CHANNEL" -> {
                event.data?.get("channel_id")?.let {
                    if (viewModel.vchannelId == it) {
                        finish()
                    }
                }
            }
        }
    }

    override fun getLoadingTargetView(): View? = binding.viewPlaceholder

    /**
     * A null list shows a network error whose retry asks again for the first page, an empty list
     * shows the no-data text, and otherwise the placeholder is removed.
     */
    private fun setStateView(list: List<Message>?) {
        if (list == null) {
            controller.showNetworkError(View.OnClickListener {
                viewModel.search(adapter.keyword, null, null, handleSearchResult)
            })
        } else if (list.isEmpty()) {
            controller.showEmpty(getString(R.string.no_data), null, View.OnClickListener { })
        } else {
            controller.restore()
        }
    }

    /**
     * Clears the list and sets hasMoreData to false before the request, so stale rows cannot start
     * a load-more while a new first page (null cursor) is loading.
     */
    private fun resetAndSearch() {
        binding.setLoading(true)
        adapter.updateData(null, false)
        viewModel.search(adapter.keyword, null, null, handleSearchResult)
    }

    /**
     * Puts a search header at adapter position 0, so every message row sits one position after its
     * index in data.
     */
    class ChannelAdvancedMsgSearchRecyclerAdapter(
            val activity: Activity,
            realm: Realm,
            keyword: String,
            private val showFormUser: Boolean,
            private val handleSearchBarEvent: (EventType) -> Unit
    ) : ChannelMsgSearchRecyclerAdapter(activity, realm) {

        var onLoadMoreListener: OnLoadMoreListener? = null
        /**
         * Stops onLoadMore from firing again while the footer row is rebound before a page
         * arrives; updateData clears it.
         */
        private var loading = false
        private var hasMoreData = true
        private var keywordWatcher: TextWatcherHelper? = null

        /**
         * Kept up to date by the header's text watcher as trimmed text and read by the activity
         * whenever it searches.
         */
        var keyword = keyword

        var fromUserName: String? = null
            set(value) {
                field = value
                notifyItemChanged(0)
            }

        /**
         * Every search result, including a failed one, goes through here and ends the current
         * load.
         */
        fun updateData(list: List<Message>?, _hasMoreData: Boolean) {
            super.updateData(list)
            loading = false
            hasMoreData = _hasMoreData
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder is SearchHeaderViewHolder) {
                holder.itemView.apply {
                    // These listeners are set on every header bind; the previous text watcher is
                    // removed before a new one is added.
                    searchEditView.setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            handleSearchBarEvent(EventType.SEARCH)
                            KeyboardUtil.hideSoftKeyboard(activity)
                        }
                        true
                    }
                    keywordWatcher?.let { searchEditView.removeTextChangedListener(it) }
                    val watcher = object : TextWatcherHelper() {
                        override fun afterTextChanged(editable: Editable?) {
                            val trim = editable.toString().trim()
                            keyword = trim
                        }
                    }
                    searchEditView.addTextChangedListener(watcher)
                    keywordWatcher = watcher
                    // setText triggers the new watcher, which writes the same trimmed keyword
                    // back, and the cursor is then put at the end.
                    searchEditView.setText(keyword)
                    searchEditView.setSelection(keyword.length)
                    fromUserLayoutView.visibility = if (showFormUser) View.VISIBLE else View.GONE
                    fromUserView.setText(fromUserName)
                    // Only ACTION_DOWN opens the picker, and returning true consumes the touch, so
                    // the field never takes focus for typing.
                    fromUserView.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            handleSearchBarEvent(EventType.SELECT_FROM_USER)
                        }
                        true
                    }
                }
            } else {
                // Because of the header, the last message is at adapter position data.size: with
                // 20 messages, rows 1 to 20 are shown and row 20 shows the spinner.
                val endPosition = position == data.size
                if (onLoadMoreListener != null && endPosition && !loading && hasMoreData) {
                    holder.itemView.findViewById<ProgressBar>(R.id.loadMoreView).visibility = View.VISIBLE
                    // A page is asked for only when a listener is set, no load is running and the
                    // last result said more data exists.
                    onLoadMoreListener?.onLoadMore(keyword, data.last().seq.toString(), data.last().createdTs.toString())
                    loading = true
                } else {
                    // Every other row hides the spinner, because views are recycled and one may
                    // still show it.
                    holder.itemView.findViewById<ProgressBar>(R.id.loadMoreView).visibility = View.GONE
                }
            }
        }

        // View type -1 marks the search header shown at position 0.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == -1) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.horcrux_chat_view_channel_advanced_search_head, parent, false)
                SearchHeaderViewHolder(view)
            } else {
                super.onCreateViewHolder(parent, viewType)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                -1
            } else {
                super.getItemViewType(position)
            }
        }

        /**
         * One more than the messages, for the header.
         */
        override fun getItemCount(): Int = super.getItemCount() + 1

        /**
         * Turns an adapter position into a data index: position 1 reads data[0].
         */
        override fun getItem(position: Int): Message = data[position - 1]

        enum class EventType {
            SELECT_FROM_USER, SEARCH
        }

        interface OnLoadMoreListener {
            /**
             * Both cursor values default to null, which is how the activity asks for the first
             * page.
             */
            fun onLoadMore(keyword: String, seq: String? = null, createdTs: String? = null)
        }

        class SearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
