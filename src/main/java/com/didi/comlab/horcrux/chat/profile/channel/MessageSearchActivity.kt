/*
 * Runs message search inside one channel. The activity reads a channel id from its intent, opens
 * the personal Realm, builds the result list and starts an empty-keyword search right away. Each
 * search goes through viewModel.search with handleSearchResult as its callback, which fills the
 * adapter, resets the section decoration with the count and chooses between results, empty and
 * network-error states. Tapping a section header opens the advanced search for that section type
 * with the current keyword. The realm is closed in onDestroy, and the activity finishes itself
 * when an EventBus event says the user left this channel.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.NewBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.Event
import io.realm.Realm
import kotlinx.android.synthetic.main.horcrux_chat_activity_message_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageSearchActivity : NewBaseActivity<HorcruxChatActivityMessageSearchBinding, MessageSearchViewModel>() {

    private lateinit var adapter: ChannelMsgSearchRecyclerAdapter
    private lateinit var decoration: ChannelMsgSearchResultDecoration
    /**
     * Opened only in initSearchResultList and handed to the adapter, so it must stay open until
     * onDestroy closes it.
     */
    private lateinit var realm: Realm

    /**
     * Callback for viewModel.search: data goes to the adapter and count to the decoration. When
     * nothing is shown, a null list is treated as a failed request and an empty one as no match.
     * Both retry buttons rerun the search with the keyword read when the result arrived.
     */
    private val handleSearchResult: (Int, List<Message>?) -> Unit = { count, data ->
        adapter.updateData(data)
        decoration.reset(count)
        binding.loading = false
        if (adapter.itemCount == 0) {
            val key = binding.searchEditView.text.toString().trim()
            if (data == null) {
                controller.showNetworkError(View.OnClickListener { search(key) })
            } else {
                controller.showEmpty(getString(R.string.no_data), "", View.OnClickListener {
                    search(key)
                })
            }
        } else {
            // A non-empty result clears any earlier empty or error state.
            controller.restore()
        }
    }

    companion object {
        const val VCHANNEL_ID = "vchannel_id"

        /**
         * The id becomes viewModel.vchannelId, and without it onCreate sets nothing up.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, MessageSearchActivity::class.java)
            intent.putExtra(VCHANNEL_ID, id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.horcrux_chat_activity_message_search, MessageSearchViewModel::class.java)
        // Without a channel id nothing is set up: no list, no EventBus registration, and realm
        // stays uninitialized, which onDestroy allows for.
        intent.getStringExtra(VCHANNEL_ID)?.let {
            viewModel.vchannelId = it
            initSearchResultList()
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any>>) {
        // Only LEAVE_CHANNEL is handled. The screen closes when the event's channel_id equals this
        // channel's id, and events with no data or no channel_id are ignored.
        when (event.type) {
            "LEAVE_CHANNEL" -> {
                val channelId = viewModel.vchannelId
                event.data?.let {
                    if (it["channel_id"] != null && channelId == it["channel_id"]) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The loading, empty and error views shown through controller are placed over the result list.
     */
    override fun getLoadingTargetView(): View {
        return binding.searchResultView
    }

    private fun initSearchResultList() {
        // With no current team the list is never built, and realm stays uninitialized.
        val personalRealm = TeamContext.current()?.personalRealm(false) ?: return
        realm = personalRealm
        adapter = ChannelMsgSearchRecyclerAdapter(this, realm)
        // A header tap maps the decoration's section type to the type string that the advanced
        // search receives, along with the trimmed keyword.
        decoration = ChannelMsgSearchResultDecoration(this) {
            val type = when (it) {
                ChannelMsgSearchResultDecoration.HeaderType.Message -> "message"
                ChannelMsgSearchResultDecoration.HeaderType.File -> "file"
            }
            ChannelAdvancedMsgSearchActivity.start(this@MessageSearchActivity, searchEditView.text.toString().trim(),
                    viewModel.vchannelId, type)
        }
        searchResultView.addItemDecoration(decoration)
        searchResultView.addOnItemTouchListener(HeaderTouchListener(searchResultView, decoration))
        searchResultView.adapter = adapter
        // Shrinks the list's top margin while scrolling up and restores it while scrolling down
        searchResultView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The full margin is 16 dp in pixels, for example 48 px at density 3. The margin moves
            // only between 0 and this value.
            private val oriMarginTop = DensityUtil.dip2px(this@MessageSearchActivity, 16f)
            private val lp: ConstraintLayout.LayoutParams = searchResultView.layoutParams as ConstraintLayout.LayoutParams
            private var lastMoveTime: Long = 0
            private var lastIsMoveToUp = true

            // Example with a 48 px margin: scrolling up by 20 leaves 28, then another 40 is
            // clamped to 0 and the split line appears. Scrolling down adds the distance back up to
            // 48 and hides the line again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val curMarginTop = lp.topMargin
                val isMoveToUp = dy > 0
                // Skips when the margin is already at the limit for this direction. It also skips
                // when the direction flips within 100 ms of the last margin change, so quick
                // back-and-forth scrolls don't shake the margin.
                if ((isMoveToUp && curMarginTop == 0) || !isMoveToUp && curMarginTop == oriMarginTop
                        || isMoveToUp != lastIsMoveToUp && System.currentTimeMillis() - lastMoveTime < 100) {
                    return
                }
                val absDy = Math.abs(dy)
                if (curMarginTop > 0 && isMoveToUp) {
                    if (curMarginTop - absDy < 0) {
                        lp.topMargin = 0
                    } else {
                        lp.topMargin = lp.topMargin - absDy
                    }
                } else if (curMarginTop < oriMarginTop && !isMoveToUp) {
                    if (curMarginTop + absDy > oriMarginTop) {
                        lp.topMargin = oriMarginTop
                    } else {
                        lp.topMargin = lp.topMargin + absDy
                    }
                }
                splitLineView.visibility = if (lp.topMargin != 0) View.GONE else View.VISIBLE
                // The layout params were changed in place, so a layout pass is needed before the
                // new margin is drawn.
                recyclerView.requestLayout()
                lastMoveTime = System.currentTimeMillis()
                lastIsMoveToUp = isMoveToUp
            }
        })

        searchResultView.setOnTouchListener { _, _ ->
            if (KeyboardUtil.isKeyboardShowing(this)) {
                KeyboardUtil.hideSoftKeyboard(this@MessageSearchActivity, searchEditView)
            }
            // Returning false lets the list still handle the touch and scroll.
            false
        }
        // The first search, with an empty keyword, runs as soon as the list is ready.
        search("")
    }

    val onSearchAction: TextView.OnEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        when (actionId) {
            // Both action ids run the search, and blank keywords are skipped. False is returned in
            // every case, so the editor's default action handling still runs.
            EditorInfo.IME_ACTION_SEARCH, 0 -> {
                val keyword = v.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    search(keyword)
                }
                return@OnEditorActionListener false
            }
        }
        return@OnEditorActionListener false
    }

    fun search(keyword: String) {
        // handleSearchResult turns this loading flag off when the result comes back.
        binding.loading = true
        viewModel.search(keyword, handleSearchResult)
        KeyboardUtil.hideSoftKeyboard(this)
    }

    val onSearchTextChange = object : TextWatcherHelper() {

        // Shows the clear icon only while there is text. When the box is emptied, it reruns the
        // empty-keyword search so the list goes back to its first state.
        override fun afterTextChanged(s: Editable?) {
            val input = s.toString()
            findViewById<ImageView>(R.id.clearView).visibility =
                    if (input.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            if (input.isEmpty()) {
                search("")
            }
        }
    }

    val onClearClick = View.OnClickListener {
        // Empties the box, then reopens the keyboard for new input.
        findViewById<EditText>(R.id.searchEditView).setText("")
        KeyboardUtil.showSoftKeyboard(this, findViewById<EditText>(R.id.searchEditView))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // realm is set only when a channel id and a current team were both present, hence the
        // check.
        if (::realm.isInitialized) {
            realm.close()
        }
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideSoftKeyboard(this)
        }
        super.onDestroy()
    }
}
