/*
 * Lets the user pick one member of a channel from a searchable list grouped by head letter, and
 * returns that member to the calling screen. A caller opens it through start with a channel id,
 * and the view model loads members for that id. Each update of the view model's result is sorted
 * by head letter and fed to both the letter side bar and the adapter, so side bar sections and
 * adapter positions come from the same ordered list. Tapping a row sets an OK result carrying the
 * member's id and display name, then finishes. The caller reads them back with getSelectedUserId
 * and getSelectedUserName.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.contact.util.FormatUtils
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar
import com.didi.comlab.dim.common.widget.contact.HintSideBar
import com.didi.comlab.horcrux.chat.NewBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageSearchBinding
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.network.model.response.SortMember

class SearchMemberActivity : NewBaseActivity<HorcruxChatActivityMessageSearchBinding, SearchMemberViewModel>() {
    companion object {
        private const val VCHANNEL_ID = "vchannel_id"
        private const val SELECTED_USER_ID = "selected_user_id"
        private const val SELECTED_USER_NAME = "selected_user_name"

        /**
         * Started for a result, so the chosen member comes back to the caller's onActivityResult
         * under requestCode.
         */
        fun start(activity: Activity, vchannelId: String, requestCode: Int) {
            val intent = Intent(activity, SearchMemberActivity::class.java).apply {
                putExtra(VCHANNEL_ID, vchannelId)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null when the extra is absent from the given intent.
         */
        fun getSelectedUserId(intent: Intent): String? {
            return intent.getStringExtra(SELECTED_USER_ID)
        }

        fun getSelectedUserName(intent: Intent): String? {
            return intent.getStringExtra(SELECTED_USER_NAME)
        }
    }

    lateinit var adapter: MemberAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(layoutId = R.layout.horcrux_chat_activity_search_member, cls = SearchMemberViewModel::class.java)

        // Without a channel id onCreate returns here, so the adapter, list and side bar listeners
        // are never set up.
        val vChannelId = getIntentString(VCHANNEL_ID) ?: return
        viewModel.initMembersList(vchannelId = vChannelId)
        // The name returned is fullname when present, otherwise name, which matches what the row
        // shows.
        adapter = MemberAdapter(onItemClickListener = { id, name ->
            val intent = Intent()
            intent.putExtra(SELECTED_USER_ID, id)
            intent.putExtra(SELECTED_USER_NAME, name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        findViewById<RecyclerView>(R.id.searchResultView).adapter = adapter
        // Returning false leaves the touch to the list, so scrolling still works; the keyboard is
        // hidden only when a touch ends while it is showing.
        findViewById<RecyclerView>(R.id.searchResultView).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP && KeyboardUtil.isKeyboardShowing(this@SearchMemberActivity)) {
                    KeyboardUtil.hideSoftKeyboard(this@SearchMemberActivity)
                }
                return false
            }
        })

        viewModel.result.observe(this) {
            findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            // sortedBy is stable, so members sharing a head letter keep the order the view model
            // produced; a null result clears the adapter but leaves the side bar unchanged.
            val list = it?.sortedBy { member -> getFirstChar(member) }
            updateSectionList(list)
            adapter.updateData(list)
        }

        findViewById<HintSideBar>(R.id.hintSideBar).setOnTouchSectionListener(object : AdvancedSideBar.OnTouchSectionListener {
            override fun onTouchLetterSection(position: Int, letterSection: AdvancedSideBar.Section) {
                // A value of -1 means no loaded member has that letter; otherwise the first member
                // of the group is scrolled to the very top, where its header is shown.
                val index = adapter.findIndexForHeader(letterSection.letter)
                if (index == -1) {
                    return
                }
                val recyclerView = findViewById<RecyclerView>(R.id.searchResultView)
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
            }

            override fun onTouchImageSection(position: Int, imageSection: AdvancedSideBar.ImageSection) {

            }
        })
    }

    /**
     * load side bar for letter
     */
    private fun updateSectionList(result: List<SortMember>?) {
        // groupBy keeps keys in order of first appearance, so on the sorted list the sections come
        // out in sorted order with no repeats; for example, head letters A, A, B give sections A
        // and B.
        val list = result ?: return
        list.map {
            getFirstChar(it)
        }.groupBy {
            it
        }.keys.map {
            AdvancedSideBar.Section(it)
        }.apply {
            findViewById<HintSideBar>(R.id.hintSideBar).setDataInSideBar(this)
        }
    }

    /**
     * Uses fullname when it is non-null, else name; an empty name yields an empty string, which
     * sorts before every letter and gets its own empty header.
     */
    private fun getFirstChar(member: SortMember): String {
        return (member.fullname ?: member.name).let {
            if (it.isEmpty()) "" else FormatUtils.getHeadChar(it).toUpperCase().toString()
        }
    }

    val onSearchAction = object : TextWatcherHelper() {
        override fun afterTextChanged(editable: Editable?) {
            viewModel.search(editable.toString().trim())
        }
    }

    val onCancelClick = View.OnClickListener {
        finish()
    }

    inner class MemberAdapter(
            val onItemClickListener: (id: String, name: String) -> Unit
    ) : RecyclerView.Adapter<MemberAdapter.MemberItemViewHolder>() {
        val data: ArrayList<SortMember> = ArrayList()

        /**
         * Replaces the whole list and redraws every row; null leaves the adapter empty.
         */
        fun updateData(list: List<SortMember>?) {
            data.clear()
            if (list != null) {
                data.addAll(list)
            }
            notifyDataSetChanged()
        }

        fun findIndexForHeader(index: String): Int {
            // Matches the same head letter used for headers, from `fullname` falling back to `name`.
            return data.indexOfFirst { getFirstChar(it) == index }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemViewHolder {
            return MemberItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.horcrux_chat_view_search_member_item, parent, false))
        }

        override fun getItemCount() = data.size

        /**
         * Header and split line depend on neighbouring entries in data, so this relies on data
         * already being sorted by getFirstChar.
         */
        override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) {
            val member = data[position]

            holder.itemView.also {
                ImageLoader.loadCircleImage(member.avatarUrl, it.findViewById<ImageView>(R.id.avatarView))
                it.findViewById<TextView>(R.id.nameView).text = member.fullname ?: member.name
                it.findViewById<TextView>(R.id.headerView).visibility = if (hasHeader(position)) View.VISIBLE else View.GONE
                it.findViewById<TextView>(R.id.headerView).text = getFirstChar(member)
                it.findViewById<View>(R.id.splitLineView).visibility = if (hasSplitLine(position)) View.VISIBLE else View.GONE

                it.setOnClickListener {
                    onItemClickListener(member.id, member.fullname ?: member.name)
                }
            }
        }

        inner class MemberItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * A header opens each run of equal head letters: for letters A, A, B, headers appear at
         * positions 0 and 2.
         */
        private fun hasHeader(position: Int): Boolean {
            return if (position == 0) {
                true
            } else {
                getFirstChar(data[position]) != getFirstChar(data[position - 1])
            }
        }

        /**
         * The line separates rows inside one letter group: for A, A, B, only position 0 gets one,
         * since position 1 is followed by B and position 2 is last.
         */
        private fun hasSplitLine(position: Int): Boolean {
            return if (position == data.size - 1) {
                false
            } else {
                // Compares the same uppercased head character of `fullname` or `name` that headers use.
                return getFirstChar(data[position]) == getFirstChar(data[position + 1])
            }
        }
    }

}
