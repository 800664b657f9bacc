/*
 * Runs the search screen for one channel's messages and files. The channel id comes from the
 * launch intent and is handed to ChannelMsgSearchViewModel. An empty-keyword search runs as soon
 * as the result list is set up. Each search goes through search(), whose results come back in
 * handleSearchResult; that handler fills the adapter, tells the decoration where messages end, and
 * switches between the list, empty and network-error states. The adapter shares the Realm opened
 * here, which onDestroy closes.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.didi.comlab.horcrux.base.util.DensityUtil
import com.didi.comlab.horcrux.chat.NewBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMsgSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.Realm

class ChannelMsgSearchActivity : NewBaseActivity<HorcruxChatActivityChannelMsgSearchBinding, ChannelMsgSearchViewModel>() {

    private lateinit var realm: Realm
    private lateinit var adapter: ChannelMsgSearchRecyclerAdapter
    private lateinit var decoration: ChannelMsgSearchResultDecoration

    companion object {
        const val VCHANNEL_ID = "vchannel_id"

        fun start(context: Context, vchannelId: String) {
            val intent = Intent(context, ChannelMsgSearchActivity::class.java)
            intent.putExtra(VCHANNEL_ID, vchannelId)
            context.startActivity(intent)
        }
    }

    /**
     * Called on the main thread with the view model's results. Example: 3 messages and 2 files
     * give a list of 5, which is more than 3, so reset(3) is called; 3 messages and no files give
     * a list of 3, so reset(-1) is called. A null list comes only from a failed request and shows
     * the network error. A non-null empty list shows the empty view.
     */
    private val handleSearchResult = { messageTotal: Int, fileTotal: Int, messageCount: Int, list: List<Message>? ->
        adapter.updateData(list)
        decoration.reset(if (list.orEmpty().size > messageCount) messageCount else -1)
        binding.setLoading(false)
        if (adapter.itemCount == 0) {
            // The retry handlers keep the keyword as it was when this result arrived, not when the
            // retry is tapped.
            val key = binding.searchEditView.text.toString().trim()
            if (list == null) {
                controller.showNetworkError(View.OnClickListener {
                    search(key)
                })
            } else {
                controller.showEmpty(getString(R.string.no_data), "", View.OnClickListener {
                    search(key)
                })
            }
        } else {
            controller.restore()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.horcrux_chat_activity_channel_msg_search, ChannelMsgSearchViewModel::class.java)
        viewModel.vchannelId = intent.getStringExtra(VCHANNEL_ID)
        initSearchResultList()
    }

    override fun getLoadingTargetView(): View? = binding.searchResultView

    private fun initSearchResultList() {
        // With no current team context the method returns here, and no adapter, decoration,
        // listeners or first search are set up.
        realm = TeamContext.current()?.personalRealm(false) ?: return
        adapter = ChannelMsgSearchRecyclerAdapter(this, realm)

        decoration = ChannelMsgSearchResultDecoration(this, { headerType ->
            val type = when (headerType) {
                ChannelMsgSearchResultDecoration.HeaderType.Message -> "message"
                ChannelMsgSearchResultDecoration.HeaderType.File -> "file"
            }
            // The keyword is read from the field at tap time, so it can differ from the keyword
            // behind the results on screen.
            ChannelAdvancedMsgSearchActivity.start(this, findViewById<EditText>(R.id.searchEditView).text.toString().trim(), viewModel.vchannelId, type)
        })
        findViewById<RecyclerView>(R.id.searchResultView).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.searchResultView).addOnItemTouchListener(HeaderTouchListener(findViewById(R.id.searchResultView), decoration))
        findViewById<RecyclerView>(R.id.searchResultView).adapter = adapter
        // Shrinks the list's top margin while scrolling up and restores it while scrolling down
        findViewById<RecyclerView>(R.id.searchResultView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastMoveTime = 0L
            // Full margin is 16dp in pixels. lp is the live params object, so writing topMargin
            // changes the view on its next layout.
            private val oriMarginTop = DensityUtil.dip2px(this@ChannelMsgSearchActivity, 16F)
            private val lp = findViewById<RecyclerView>(R.id.searchResultView).layoutParams as ConstraintLayout.LayoutParams
            private var lastIsMoveToUp = true

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val marginTop = lp.topMargin
                val isMoveToUp = dy > 0
                // Skips the event when the margin is already at its limit for this direction. It
                // also skips when the direction flips less than 100 ms after the last handled
                // move, so a quick reverse does not move the margin.
                if ((isMoveToUp && marginTop == 0)
                        || (!isMoveToUp && marginTop == oriMarginTop)
                        || (isMoveToUp != lastIsMoveToUp && System.currentTimeMillis() - lastMoveTime < 100)) {
                    return
                }
                val scrollAbs = Math.abs(dy)
                when {
                    marginTop > 0 && isMoveToUp -> {
                        // Clamped at 0. With a 16-pixel margin, dy = 10 leaves 6, and a second dy
                        // = 10 gives 0 rather than -4.
                        if (marginTop - scrollAbs < 0) {
                            lp.topMargin = 0

                        } else {
                            lp.topMargin -= scrollAbs
                        }
                    }
                    marginTop < oriMarginTop && !isMoveToUp -> {
                        // Clamped at oriMarginTop in the same way when scrolling back down.
                        lp.topMargin = if (marginTop + scrollAbs > oriMarginTop) {
                            oriMarginTop
                        } else {
                            lp.topMargin + scrollAbs
                        }
                    }
                }
                // The split line shows only while the margin is fully collapsed.
                findViewById<View>(R.id.splitLineView).visibility = if (lp.topMargin == 0) View.VISIBLE else View.GONE
                // Editing lp in place does not trigger a layout by itself, so one is requested.
                recyclerView.requestLayout()
                lastMoveTime = System.currentTimeMillis()
                lastIsMoveToUp = isMoveToUp
            }
        })
        findViewById<RecyclerView>(R.id.searchResultView).setOnTouchListener { _, _ ->
            if (KeyboardUtil.isKeyboardShowing(this@ChannelMsgSearchActivity)) {
                KeyboardUtil.hideSoftKeyboard(this@ChannelMsgSearchActivity, findViewById<EditText>(R.id.searchEditView))
            }
            // Returning false leaves the touch to the list, so scrolling still works while the
            // keyboard is hidden.
            false
        }
        // An empty keyword loads the channel's initial results.
        search("")
    }

    /**
     * Turns loading on before the request and hides the keyboard right after starting it. It is
     * also what the retry handlers call.
     */
    fun search(key: String) {
        binding.setLoading(true)
        viewModel.search(key, handleSearchResult)
        KeyboardUtil.hideSoftKeyboard(this)
    }

    val onSearchAction = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // IME_NULL is the action id sent for the enter key rather than an IME action. Blank
            // keywords are ignored, and returning false keeps the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                val key = view!!.text.trim().toString()
                if (key.isNotEmpty()) {
                    search(key)
                }
            }
            return false
        }
    }

    val onSearchTextChange = object : TextWatcherHelper() {
        override fun afterTextChanged(s: Editable?) {
            val text = s.toString()
            findViewById<ImageView>(R.id.clearView).visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            // Emptying the field reruns the empty-keyword search so the initial results return.
            if (text.isEmpty()) {
                search("")
            }
        }
    }

    val onClearClick = View.OnClickListener {
        findViewById<EditText>(R.id.searchEditView).setText("")
        // The keyboard is shown again after clearing so typing can continue.
        KeyboardUtil.showSoftKeyboard(this@ChannelMsgSearchActivity, findViewById<EditText>(R.id.searchEditView))
    }

    override fun onDestroy() {
        // realm is unassigned if initSearchResultList returned early, so it is checked before
        // closing.
        if (::realm.isInitialized) realm.close()
        if (KeyboardUtil.isKeyboardShowing(this)) {
            KeyboardUtil.hideSoftKeyboard(this)
        }
        super.onDestroy()
    }
}
