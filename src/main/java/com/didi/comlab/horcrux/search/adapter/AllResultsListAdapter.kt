/*
 * Renders the combined search results as one list with three row kinds: single rows, category rows
 * that each hold a nested list, and a divider row. setData appends an extra entry of type "head"
 * to whatever it receives. convert then picks a binder by itemType, and bindListItem picks a child
 * adapter by the entry's type string. Every click, and the search key read at bind time, goes
 * through the IAllResultsHelper passed to the constructor, so this adapter keeps no search state
 * of its own.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.IAllResultsHelper
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Assistant
import com.didi.comlab.horcrux.search.viewbean.ChatRecord
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount
import com.didi.comlab.horcrux.search.viewbean.Results
import com.didi.comlab.horcrux.search.viewbean.Tools
import com.didi.comlab.horcrux.search.viewbean.User

class AllResultsListAdapter(private val helper: IAllResultsHelper) : DIMBaseMultipleItemRecyclerAdapter<Results<*>, BaseViewHolder>() {

    companion object {
        /**
         * Outside DChat, at most this many entries show per category; for example, 5 results show
         * 3 rows plus the "more" control.
         */
        const val MAX_LIST_SIZE = 3
    }

    /**
     * Rows of any type other than TYPE_SINGLE or TYPE_LIST, including the divider row, get no
     * binding beyond super.convert.
     */
    override fun convert(holder: BaseViewHolder, item: Results<*>) {
        super.convert(holder, item)
        when (item.itemType) {
            Results.TYPE_SINGLE -> {
                bindSingleItem(holder, item)
            }

            Results.TYPE_LIST -> {
                bindListItem(holder, item)
            }
        }
    }

    /**
     * Each itemType is mapped to the layout that holder.getView looks up ids in, so the view ids
     * used by the binders must exist in the matching layout.
     */
    init {
        addItemType(Results.TYPE_LIST, R.layout.item_results_list)
        addItemType(Results.TYPE_SINGLE, R.layout.item_results_single)
        addItemType(Results.TYPE_HEAD, R.layout.search_div)
    }

    // Appends a trailing "head" entry after the results
    override fun setData(items: List<Results<*>>) {
        // Works on a copy, so the caller's list never gains the extra "head" entry.
        val list = items.toMutableList()
        val results = Results<Any>()
        results.type = "head"
        list.add(results)
        super.setData(list)
    }

    private fun bindSingleItem(holder: BaseViewHolder, item: Results<*>) {
        val categoryTitle: AppCompatTextView = holder.getView(R.id.tv_category)
        val categoryContent: AppCompatTextView = holder.getView(R.id.tv_category_content)
        val title: AppCompatTextView = holder.getView(R.id.tv_title)
        val description: AppCompatTextView = holder.getView(R.id.tv_description)
        val singleIcon: AppCompatImageView = holder.getView(R.id.iv_thumb)
        title.text = item.title
        description.text = item.description
        categoryTitle.text = item.category
        categoryContent.text = item.categoryContent
        // Only "discover" rows get the icon, the rewritten title and a click listener; other
        // single rows show only the text fields set above.
        if ("discover" == item.type) {
            singleIcon.setImageResource(R.mipmap.ic_neisou)
            // A null key becomes empty, which shows the bare label; key "abc" gives
            // "<internal_search>: abc", and that same key is passed to the click callback.
            val key = helper.getSearchKey().orEmpty()
            title.text = if (TextUtils.isEmpty(key)) {
                mContext.getString(R.string.internal_search)
            } else {
                "${mContext.getString(R.string.internal_search)}: $key"
            }
            holder.itemView.setOnClickListener {
                helper.onInnerSearchViewClick(key)
            }
        }
    }

    private fun bindListItem(holder: BaseViewHolder, item: Results<*>) {
        val tvCategoryTitle: TextView = holder.getView(R.id.tv_category)
        val tvCategoryContent: TextView = holder.getView(R.id.tv_category_content)
        val viewMore: AppCompatTextView = holder.getView(R.id.tv_more)
        val listView: RecyclerView = holder.getView(R.id.recycler_view)
        // A new layout manager is attached on every bind of this row.
        listView.layoutManager = LinearLayoutManager(mContext)
        val bottomLine = holder.getView<View>(R.id.bottom_divider)
        val clickView = holder.getView<View>(R.id.view_more)

        tvCategoryTitle.text = item.category
        tvCategoryContent.text = item.categoryContent

        // This stays empty for "account" and unmatched types, so tv_more is cleared for them at
        // the end.
        var viewMoreText = ""
        val data = item.dataList
        // When dataList is null, the child adapter gets this empty list and the "more" controls
        // are not touched.
        var displayList: List<*> = ArrayList<Any>()

        // DChat shows every result and uses the total to decide on "more"; otherwise the list is capped
        if (data != null) {
            displayList = if (SearchTypeHelper.isDChat()) {
                // For example, 10 loaded of 25 total shows all 10 and the "more" row; 25 of 25
                // hides it.
                if (data.size < item.total) {
                    bottomLine.visibility = View.VISIBLE
                    clickView.visibility = View.VISIBLE
                } else {
                    clickView.visibility = View.GONE
                    bottomLine.visibility = View.GONE
                }
                data
            } else {
                // subList returns a view of the first three entries, not a copy.
                if (data.size > MAX_LIST_SIZE) {
                    bottomLine.visibility = View.VISIBLE
                    clickView.visibility = View.VISIBLE
                    data.subList(0, MAX_LIST_SIZE)
                } else {
                    clickView.visibility = View.GONE
                    bottomLine.visibility = View.GONE
                    data
                }
            }
        }

        // Only the "vchannel" branch uses the key.
        val key = helper.getSearchKey().orEmpty()
        val base = mContext.getString(R.string.view_more)
        when (item.type) {
            "my_group",
            "public_group" -> {
                @Suppress("UNCHECKED_CAST")
                if (item.type == "my_group") {
                    viewMoreText = String.format(base, mContext.getString(R.string.groups))
                } else {
                    viewMoreText = String.format(base, mContext.getString(R.string.public_group))
                }
                // The inner position is ignored; the helper receives this category row's position
                // in the outer list.
                val adapter = GroupResultsListAdapter(false, { group, position ->
                    helper.onGroupItemClick(group, holder.adapterPosition)
                })
                // The cast is unchecked, so a mismatch between the type string and the element
                // class shows up only when the child adapter reads an item.
                adapter.setData(displayList as List<Group>)
                listView.adapter = adapter
                clickView.setOnClickListener {
                    helper.setTab(SearchTypeHelper.getGroupSearchTabIndex())
                    if (SearchTypeHelper.isDChat()) {
                        // Only in DChat does "more" also report which group type, "my_group" or
                        // "public_group", was opened.
                        helper.setLocationType(item.type)
                    }
                }
            }

            "user" -> {
                viewMoreText = String.format(base, mContext.getString(R.string.users))
                val adapter = UserResultsListAdapter(false, { user, position ->
                    helper.onUserItemClick(user, holder.adapterPosition)
                })
                adapter.setData(displayList as List<User>)
                listView.adapter = adapter
                clickView.setOnClickListener {
                    helper.setTab(SearchTypeHelper.getUserSearchTabIndex())
                }
            }

            "tool" -> {
                // Tools and chat records label "more" with the category text rather than a string
                // resource.
                viewMoreText = String.format(base, item.category)
                val adapter = ToolsResultListAdapter(false, { tools, position ->
                    helper.onToolsItemClick(tools, holder.adapterPosition)
                })
                adapter.setData(displayList as List<Tools>)
                listView.adapter = adapter
                clickView.setOnClickListener {
                    helper.setTab(SearchTypeHelper.getToolsSearchTabIndex())
                }
            }

            "official_accounts" -> {
                viewMoreText = String.format(base, mContext.getString(R.string.official_account))
                val adapter = OfficialAccountResultsListAdapter { officialAccount ->
                    helper.onOfficialAccountItemClick(officialAccount)
                }
                adapter.setData(displayList as List<OfficialAccount>)
                listView.adapter = adapter
                clickView.setOnClickListener {
                    helper.onShowOfficialAccountListClick()
                }
            }

            "vchannel" -> {
                viewMoreText = String.format(base, item.category)
                val adapter = ChatRecordsListAdapter {
                    entity, p ->
                    helper.onChatRecordItemClick(entity, holder.adapterPosition)
                }
                adapter.setData(displayList as List<ChatRecord>)
                // Chat records are the only child adapter that is also given the search key.
                adapter.setKey(key)
                listView.adapter = adapter
                clickView.setOnClickListener {
                    helper.setTab(SearchTypeHelper.getChatRecordSearchTabIndex())
                }
            }

            "account" -> {
                val adapter = AssistantsListAdapter {
                    helper.onAssistantItemClick(it)
                }
                adapter.setData(displayList as List<Assistant>)
                listView.adapter = adapter
                // Assistants have no "more" action, so the control is always hidden for them
                // whatever the size check above decided.
                clickView.visibility = View.GONE
            }

            else -> {
            }
        }
        // Applied after the branch so every list row gets its label, possibly empty.
        viewMore.text = viewMoreText
    }
}
