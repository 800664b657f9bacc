/*
 * Builds the group search results as one flat adapter list: a head row, then a title row, group
 * rows and an optional foot row for each of two sections, "my groups" and "public groups".
 * handleResult clears everything and rebuilds it from a fresh ResultEntity, and loadNextPageData
 * later appends more rows to one section through processMoreGroupsData. Both paths go through
 * addData, which places rows by index arithmetic on the per-section counters and the
 * mMyGroupLoosen flag. Those fields are shared by every method, so they must stay in step with the
 * adapter list.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.extension.activity
import android.text.TextUtils
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.interf.IFragmentContext
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.BaseObserver
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.utils.SearchTypeHelper
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didi.comlab.horcrux.search.widget.SearchDefaultView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * @Description:  群聊
 */
class GroupsMultiListViewModel(context: IFragmentContext, val adapter: IAdapter<Group>) :
    BaseResultsListViewModel<Group>(context, adapter) {

    /**
     * Section tags stored in footCategory on title and foot rows; they choose which counters and
     * index rules addData applies.
     */
    companion object {
        const val MY_GROUP = 100//该群是我的群
        const val PUBLIC_GROUP = 101//该群是公开群
    }

    /**
     * Server totals, taken only when a section's loaded count is still 0. A foot row is shown
     * while fewer rows than this are loaded.
     */
    var myGroupTotal: Int = 0
    var publicGroupTotal: Int = 0
    /**
     * True when my groups arrived loosened; that section is then placed after public groups, which
     * shifts the public section's indexes to start right after the head.
     */
    private var mMyGroupLoosen = false
    /**
     * Pending scroll target, consumed at the end of handleResult when not empty.
     */
    var mLocationType: String? = null
    /**
     * Rows loaded per section. These are the start offset of the next request and the base of
     * index math such as myGroupsSize+2.
     */
    var myGroupsSize: Int = 0
    var publicGroupsSize: Int = 0

    override fun getSearchType(): String {
        return SearchTypeHelper.getGroupSearchType()
    }

    /**
     * Paging is done per section from the foot rows through loadNextPageData, not by the adapter's
     * load-more.
     */
    override fun isEnableLoadMore(): Boolean {
        return false
    }

    override fun handleResult(refresh: Boolean, resultEntity: ResultEntity) {
        // Every result rebuilds the list, so counters, totals and the loosen flag must be reset
        // before any rows are added.
        clearData()
        if (adapter.getFooterLayoutCount() > 0) adapter.removeAllFooterView()
        LogUtil.d("handleResult begin myGroupsSize $myGroupsSize refresh $refresh")
        // Index 0 is reserved for this head row; the +1 and +2 offsets used later assume it.
        if (adapter.getData().isEmpty()) {//没有数据，添加网络搜索关键字的 头
            val group = Group(Group.TYPE_HEAD)
            adapter.addData(group)
        }
        // Exact (not loosened) my groups go first, before public groups.
        resultEntity.channels?.let {
            val loosen = it.loosen
          if (loosen) {

            } else {
                if(myGroupsSize==0){
                    myGroupTotal = it.total
                }
                LogUtil.d("handleResult myGroupsSize $myGroupsSize ")
                it.items?.let {
                    if (it.isNotEmpty()) {
                        addData(it, MY_GROUP, loosen)
                    }
                }
            }
        }

        // Public groups come next; their loosen flag only reaches addData, which ignores it for
        // this section.
        resultEntity.publicgroups?.let {
            LogUtil.d("handleResult publicGroupsSize  $publicGroupsSize")
            if(publicGroupsSize==0){
                publicGroupTotal = it.total
            }
            LogUtil.d("handleResult publicGroupTotal  $publicGroupTotal")
            val categoryTitle = it.loosen
            it.items?.let {
                if (it.isNotEmpty()) {
                    addData(it, PUBLIC_GROUP, categoryTitle)
                }
            }
        }

        // Loosened my groups are added last, after public groups, and set mMyGroupLoosen so later
        // inserts and scrolls use the swapped order.
        resultEntity.channels?.let {
            var categoryTitle = false
            val loosen = it.loosen
            if (loosen) {//我的群宽泛搜索
                categoryTitle = true
                mMyGroupLoosen = true
                if (myGroupsSize == 0) {
                    myGroupTotal = it.total
                }
                it.items?.let {
                    if (it.isNotEmpty()) {
                        addData(it, MY_GROUP, categoryTitle)
                    }
                }
            }
        }

        // On refresh the result counts as a single page and the view state is updated.
        if (refresh) {
            mTotalPage = 1
            loadDataComplete()
        }
        // Scroll to the requested section only after both sections have been laid out.
        if (!TextUtils.isEmpty(mLocationType)) {
            mLocationType?.let {
                scrollByLocationType(it)
            }
        }
    }

    fun loadNextPageData(footCategory: Int) {
        // The page index is raised before the request and lowered again on failure, so a failed
        // fetch leaves it unchanged.
        mOldKeyWords = mKeyWords
        mPageIndex++
        val start = if (footCategory == MY_GROUP) myGroupsSize else publicGroupsSize
        val observable = SearchSdk.searchConfig.dataSource
            .getGlobalSearchData(getSearchType(), mKeyWords, "", "", false, "", "", start, filter = null)
        (observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ResultEntity>() {
                // Runs on the main thread because of observeOn, so adapter changes happen there.
                override fun onSuccess(t: ResultEntity) {
                    processMoreGroupsData(footCategory, t)
                }

                override fun onFailure(msg: String?, e: Throwable) {
                    mPageIndex--
                }

            })).addToDisposables()
    }

    /**
     * Only the section whose foot was tapped is appended; the other section in the response is
     * dropped.
     */
    private fun processMoreGroupsData(footCategory: Int, entity: ResultEntity) {
        if (footCategory == MY_GROUP) {
            entity.channels?.let {
                val loosen = it.loosen
                it.items?.let { items ->
                    addData(items, MY_GROUP, loosen)
                }
            }
        }
        if (footCategory == PUBLIC_GROUP) {
            entity.publicgroups?.let {
                val loosen = it.loosen
                it.items?.let { items ->
                    addData(items, PUBLIC_GROUP, loosen)
                }
            }
        }
    }

    /**
     * Inserts rows for one section, adds a title and foot on its first batch, and removes the foot
     * once the loaded count reaches the total.
     */
    private fun addData(list: List<Group>, footCategory: Int, loosen: Boolean) {
        LogUtil.d("before addData footCategory $footCategory   myGroupsSize $myGroupsSize  publicGroupsSize $publicGroupsSize  list.size ${list.size}  adapter.getData().size ${adapter.getData().size}")
        if (footCategory == MY_GROUP) {
            if (myGroupsSize==0) {
                if (list.isNotEmpty()) {
                    val group = Group(Group.TYPE_CATEGORY)
                    if (loosen) {
                        group.itemTitle = context.getString(R.string.my_group)
                        group.itemTitleContent = context.getString(R.string.fuzzy_query)
                    } else {
                        group.itemTitle = context.getString(R.string.my_groups)
                        group.itemTitleContent = ""
                    }
                    group.footCategory = MY_GROUP
                    adapter.addData(group)
                    LogUtil.d("addData category ${group.itemTitle}  size ${adapter.getData().size} ")
                }
                // Captured before the foot is added, so the rows go in ahead of the foot.
                var itemIndex = adapter.getData().size
                // A foot appears only when this batch is smaller than the total, e.g. 10 of 25.
                if (list.size < myGroupTotal) {
                    val itemFoot = Group(Group.TYPE_FOOT)
                    itemFoot.footCategory = MY_GROUP
                    adapter.addData(itemFoot)
                    LogUtil.d("addData foot ${itemFoot.itemType} size ${adapter.getData().size} ")
                }
                if (adapter.getData().addAll(itemIndex,list)) {
                    adapter.notifyItemRangeInserted(itemIndex, list.size)
                    LogUtil.d("addData  size ${adapter.getData().size} ")

                    myGroupsSize += list.size
                }
            } else {
                // Inserts after the head, the my-groups title and the shown rows, e.g. with 10 rows
                // loaded the new rows start at index 12; loosened rows go before the final foot.
                var itemIndex = if (loosen) adapter.getData().size - 1 else myGroupsSize+2
                LogUtil.d("insertIndex $itemIndex   myGroupsSize $myGroupsSize  adapter.getData() size ${adapter.getData().size}")
                if (adapter.getData().addAll(itemIndex, list)) {
                    adapter.notifyItemRangeInserted(itemIndex, list.size)
                    myGroupsSize += list.size
                }
                // After the count is updated, the same formula points at the foot. For example,
                // with head, title and 20 rows, the foot sits at 22, and it is removed when 20 >=
                // total.
                if (myGroupsSize >= myGroupTotal) {//到底了
                    var index = if (loosen) adapter.getData().size - 1 else myGroupsSize+2
                    adapter.getData().removeAt(index)
                }
            }

        } else if (footCategory == PUBLIC_GROUP) {
            if (publicGroupsSize==0) {
                if (list.isNotEmpty()) {
                    val group = Group(Group.TYPE_CATEGORY)
                    group.itemTitle = context.getString(R.string.public_group)
                    group.footCategory = PUBLIC_GROUP
                    adapter.getData().add(group)
                }
                // Unlike my groups, the foot is added first here, and itemIndex is moved onto it
                // so that the rows go in ahead of the foot.
                var itemIndex = adapter.getData().size
                if (list.size < publicGroupTotal) {
                    val itemFoot = Group(Group.TYPE_FOOT)
                    itemFoot.footCategory = PUBLIC_GROUP
                    adapter.getData().add(itemFoot)
                    itemIndex = adapter.getData().size - 1
                }
                if (adapter.getData().addAll(itemIndex, list)) {
                    adapter.notifyItemRangeInserted(itemIndex, list.size)
                    publicGroupsSize += list.size
                }
            } else {
                // Public groups are appended before their foot, which is the last item unless
                // loosened my-groups follow; then the public section comes right after the head.
                var itemIndex = if (mMyGroupLoosen) publicGroupsSize + 2 else adapter.getData().size - 1
                if (adapter.getData().addAll(itemIndex, list)) {
                    adapter.notifyItemRangeInserted(itemIndex, list.size)
                    publicGroupsSize += list.size
                }
                // The foot index is recomputed after the count changes, with the same rule used
                // for the insert.
                if (publicGroupsSize >= publicGroupTotal) {//公共群结束 删除底部的footView
                    adapter.getData().removeAt(if (mMyGroupLoosen) publicGroupsSize + 2 else adapter.getData().size - 1)
                }
            }
        }
        // A full refresh follows the range notifications, because the title, foot and removals
        // above only change the data list.
        adapter.notifyDataSetChanged()
        LogUtil.d("after addData footCategory $footCategory   myGroupsSize $myGroupsSize  publicGroupsSize $publicGroupsSize  list.size ${list.size}  adapter.getData().size ${adapter.getData().size}")
    }

    /**
     * Empties the adapter and resets all counters, so the next addData for each section takes the
     * first-batch branch.
     */
    private fun clearData(){
        myGroupsSize = 0
        publicGroupsSize = 0
        myGroupTotal = 0
        publicGroupTotal = 0
        mMyGroupLoosen = false
        adapter.setData(arrayListOf())
    }

    private fun loadDataComplete() {
        LogUtil.d(
            "GroupsMultiListViewModel loadDataComplete mKeyWords $mKeyWords mTotal $mTotal  mPageIndex $mPageIndex  mTotalPage $mTotalPage  getSearchType() ${getSearchType()}    adapter.getData().size ${adapter.getData().size}"
        )
        // Chooses between the empty and normal views, then decides the bottom footer from the
        // search parameters.
        if (adapter.getData().isNullOrEmpty()) {
            state = SearchDefaultView.State.EMPTY
        } else {
            state = SearchDefaultView.State.NONE

            LogUtil.d("getData().size  ${adapter.getData().size}")
            adapter.loadMoreComplete()
            // With isDChat, more than 6 rows gets a footer added by page index; otherwise a plain
            // bottom foot is shown. Without isDChat the bottom foot is hidden.
            if (SearchSdk.from().searchParams.isDChat) {
                //大于6个显示加载更多
                if (adapter.getData().size > 6) {
                    context.addFootView(mPageIndex)
                } else {
                    //给出一个正常的Foot
                    context.setBottomFootViewVisible(true, getSearchType(), mPageIndex)
                }
            } else {
                context.setBottomFootViewVisible(false, getSearchType(), mPageIndex)
            }
        }
        refreshing = false
        notifyChange()
    }

    fun scrollByLocationType(locationType: String) {
        LogUtil.d("scrollByLocationType  $locationType")
        mLocationType = locationType
        // Position 0 (top of the list) is kept for targets that are already first in the current
        // order.
        var position = 0
        var showHead = 0
        if (mMyGroupLoosen) {
            if (TextUtils.equals("public_group", locationType)) {

            } else if (TextUtils.equals("my_group", locationType)) {//我的群宽泛搜索时排在公共群之后
                // Aims one row above the my-group title, which is the last public row or the
                // public foot. A total above 10 is treated as meaning that foot is present, e.g.
                // 25 public groups with 10 loaded gives position 12.
                position = if (10 >= publicGroupTotal)
                    publicGroupsSize + 1
                else
                    publicGroupsSize + 2

                showHead = -DisplayUtils.dip2px(context.activity, 10f)
            }
        } else {
            if (TextUtils.equals("public_group", locationType)) {
                // Same rule mirrored: the public section follows my groups, so the position comes
                // from myGroupsSize and myGroupTotal.
                position = if (10 >= myGroupTotal)
                    myGroupsSize + 1
                else
                    myGroupsSize + 2
                showHead = -DisplayUtils.dip2px(context.activity, 10f)
            } else if (TextUtils.equals("my_group", locationType)) {

            }
        }

        context.scrollToPositionWithOffset(position, showHead)
        // Cleared so that the next handleResult does not scroll again.
        mLocationType = ""
    }

}
