/*
 * Builds a sectioned list of group search results with four row types: category titles, group
 * rows, load-more footers and a plain divider head. onBindViewHolder looks up the Group at the
 * bound position and dispatches on its type, so all binding happens there and convert stays empty.
 * Group rows use helper.getMyGroupListSize to find where one section ends, so they can hide the
 * divider there. A footer click reports its footCategory through the listener set with
 * setLoadMoreListener, and the caller can then load more of that category.
 */
package com.didi.comlab.horcrux.search.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.interf.IGroupMultiResultsHelper
import com.didi.comlab.horcrux.search.interf.OnLoadMoreListener
import com.didi.comlab.horcrux.search.log.LogUtil
import com.didi.comlab.horcrux.search.utils.CharacterUtils
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.utils.DisplayUtils
import com.didi.comlab.horcrux.search.viewbean.Group
import com.didi.comlab.horcrux.search.widget.ClickLoadingFooter

class GroupMultiResultsListAdapter(private val helper: IGroupMultiResultsHelper, private val itemClickListener: ((Group, Int) -> Unit)?) : DIMBaseMultipleItemRecyclerAdapter<Group, BaseViewHolder>() {
    /**
     * Null until setLoadMoreListener is called, so footer clicks before then do nothing.
     */
    private var loadMoreListener: LoadMoreListener? = null
    private var mKey: String? = null

    interface LoadMoreListener {
        fun loadMore(footCategory: Int)
    }


    /**
     * Each Group item type is mapped to its layout here; a type with no entry has no layout to
     * inflate.
     */
    init {
        addItemType(Group.TYPE_CATEGORY, R.layout.item_results_list_group_category)
        addItemType(Group.TYPE_LIST, R.layout.item_results_list_group)
        addItemType(Group.TYPE_FOOT, R.layout.item_results_list_group_foot)
        addItemType(Group.TYPE_HEAD, R.layout.search_div)
    }

    /**
     * position indexes data directly, so this holds only while no header views precede the data.
     * Positions at or past data.size have no Group and are left to the base binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The base binding runs first, so the type-specific binding below is applied last.
        super.onBindViewHolder(holder, position)

        if (position >= data.size) {
            return
        }

        val entity = data[position]
        // TYPE_HEAD rows need no binding beyond the base call.
        when (entity.itemType) {
            Group.TYPE_CATEGORY -> {
                //处理分类标题
                bindCategoryItem(holder, entity, position)
            }
            Group.TYPE_LIST -> {
                //处理正常的项目展示
                bindListItem(holder, entity, position)
            }
            Group.TYPE_FOOT -> {
                bindFootItem(holder, entity.footCategory)
            }
        }
    }

    //绑定分类项
    private fun bindCategoryItem(holder: BaseViewHolder, entity: Group, position: Int) {
        val tvCategory = holder.getView<TextView>(R.id.tv_category)
        val tvCategoryContent = holder.getView<TextView>(R.id.tv_category_content)
        tvCategory.text = entity.itemTitle
        tvCategoryContent.text = entity.itemTitleContent

        val divider10: View = holder.getView(R.id.divider_10)
        //位置为1时隐藏10dp的分割线
        if (position == 1) {
            divider10.visibility = View.GONE
        } else {
            divider10.visibility = View.VISIBLE
        }
    }

    //绑定正常项
    private fun bindListItem(holder: BaseViewHolder, entity: Group, position: Int) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvDescription = holder.getView<TextView>(R.id.tv_description)
        val ivThumb: ImageView = holder.getView(R.id.iv_thumb)
        val tvCount: TextView = holder.getView(R.id.tv_count)

        val name = entity.name
        //获取控件剩余部分可展示的值
        val measureTextViewMaxWidth: Float = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(80f) - DisplayUtils.dip2px(14f)).toFloat()
        //处理高亮逻辑后展示
        if (!TextUtils.isEmpty(name)) {
            // processText fits the name into the available width before the search markup becomes
            // styled text. API 24 and later use the flagged fromHtml overload; older devices use
            // the single-argument one.
            val endString = CharacterUtils.processText(name, tvName, measureTextViewMaxWidth)
            // The count and name are set only when the name is non-empty.
            tvCount.text = "(" + entity.member_count + ")"
            tvName.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(CommonUtils.formatOnlySearchResult(endString), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(CommonUtils.formatOnlySearchResult(endString))
            }
        }
        if (TextUtils.isEmpty(entity.getContent())) {
            tvDescription.visibility = View.GONE
        } else {
            tvDescription.visibility = View.VISIBLE
            val contentString = mContext.getString(R.string.contains_chat_record) + entity.getContent()
            //处理高亮逻辑后展示
            tvDescription.text = if (entity.is_private) {
                val endString = CharacterUtils.processText(contentString, tvDescription, measureTextViewMaxWidth)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(CommonUtils.formatOnlySearchResult(endString), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(CommonUtils.formatOnlySearchResult(endString))
                }
            } else {
                CommonUtils.getOriginalSearchResult(contentString)
            }
        }
        Glide.with(mContext).load(entity.avatar_url).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut)).apply(RequestOptions.circleCropTransform()).into(ivThumb)

        val divider: View = holder.getView(R.id.divider)
        //当前的位置是自己所在的群组和别人所在的群组的话要隐藏分割线
        if (position == helper.getMyGroupListSize() || position == data.size - 1) {
            divider.visibility = View.GONE
        } else if (position == data.size - 2) {//倒数第二个要看看后一个是否为加载更多
            val lastEntity = data[data.size - 1]
            if (lastEntity.itemType == Group.TYPE_FOOT) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }
        } else {
            divider.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            // Reports the bind-time position, which is also the data index.
            itemClickListener?.invoke(entity, position)
        }
    }

    //处理底部项
    private fun bindFootItem(holder: BaseViewHolder, footCategory: Int) {
        LogUtil.d("bindFootItem footCategory " + footCategory)
        val footer: ClickLoadingFooter = holder.getView(R.id.footer)
        // A new listener is attached on each bind, so a recycled footer reports the category of
        // the row it currently shows.
        footer.setOnClickLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                //按钮点击
                loadMoreListener?.loadMore(footCategory)
            }
        })
    }

    /**
     * All binding is done in onBindViewHolder, so this override has nothing to do.
     */
    override fun convert(holder: BaseViewHolder, item: Group) {
        //留着给它继承而已
    }

    fun setKey(key: String) {
        this.mKey = key
    }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        loadMoreListener = listener
    }
}
