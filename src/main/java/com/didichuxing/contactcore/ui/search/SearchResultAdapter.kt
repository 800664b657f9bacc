/*
 * Binds a mixed search result list of category headers, member or channel rows, 'view more'
 * footers and dividers in one RecyclerView. Each item's itemType selects one of four inner
 * providers registered at construction, and each provider casts the item to its own class before
 * binding. The providers share the pickMode and multiSelect flags, which drive checkbox visibility
 * and enabled state, and the mutable keyword used for highlighting.
 */
package com.didichuxing.contactcore.ui.search

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.didichuxing.contactcore.ContactCore
import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.data.model.BaseContactModel
import com.didichuxing.contactcore.data.model.Channel
import com.didichuxing.contactcore.data.model.Member
import com.didichuxing.contactcore.data.other.ContactModelWrapper
import com.didichuxing.contactcore.util.AvatarLoader
import com.didichuxing.contactcore.util.DisplayUtil
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

/**
 * 多类型搜索结果列表 Adapter
 *
 * 负责将分类、成员、更多、分割线等不同类型的条目渲染到同一 RecyclerView 中
 *
 */
internal class SearchResultAdapter(
    private val pickMode: Boolean,
    private val multiSelect: Boolean
) : MultipleItemRvAdapter<Any, BaseViewHolder>(null) {

    /**
     * 当前的搜索关键字，用于在 View 中高亮显示匹配的关键词
     */
    var keyword: String = ""

    init {
        // This runs registerItemProvider so all four providers exist before binding, and the null
        // data passed to the base class becomes an empty list.
        finishInitialize()
    }

    /**
     * Any non-null item must be a SearchMultiItem, or the cast throws.
     */
    override fun getViewType(item: Any?): Int = resolveViewType(item as SearchMultiItem?)

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SearchCategoryHeaderProvider())
        mProviderDelegate.registerProvider(SearchCategoryFooterProvider())
        mProviderDelegate.registerProvider(SearchDividerProvider())
        mProviderDelegate.registerProvider(SearchMemberProvider())
    }

    protected fun resolveViewType(item: SearchMultiItem?): Int {
        // A null item falls back to 1004, so it is drawn by the divider provider.
        return item?.itemType ?: 1004
    }

    /**
     * Both span hooks take 1001, the header provider's viewType, and must change with it or
     * headers stop spanning the row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 分类头部条目在网格布局中占满整行
        FullSpanUtil.onAttachedToRecyclerView(
            recyclerView,
            this,
            1001
        )
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(
            holder,
            this,
            1001
        )
    }

    private fun applyHighlight(target: TextView?, maxWidth: Float, text: String?): CharSequence? {
        // Falls back to the plain text when companyInfo is null or highlight returns null, and
        // keyword is read at bind time.
        val highlighted = ContactCore.getInstance().companyInfo?.highlight(target, maxWidth, text, keyword)
        return highlighted ?: text
    }

    private fun isSelectable(wrapper: ContactModelWrapper<BaseContactModel>): Boolean {
        // Equivalent to pickMode || isEnableCheck(): in pick mode every row is enabled, otherwise
        // a wrapper with isEnableCheck() false disables its row.
        return (!pickMode && wrapper.isEnableCheck()) || pickMode
    }

    private fun resolveCategoryTitle(context: Context, searchType: String): String {
        // Any unrecognised search type gets the member title.
        return when (searchType) {
            "SEARCH_TYPE_MEMBER" -> context.getString(R.string.contact_search_category_member)
            "SEARCH_TYPE_CHANNEL" -> context.getString(R.string.contact_search_category_channel)
            "SEARCH_TYPE_DIDI_ACCOUNT" -> context.getString(R.string.contact_search_category_didi_account)
            else -> context.getString(R.string.contact_search_category_member)
        }
    }

    /**
     * 分类头部条目 Provider，展示当前搜索组的分类标题和是否模糊搜索提示
     */
    private inner class SearchCategoryHeaderProvider : BaseItemProvider<Any, BaseViewHolder>() {
        override fun viewType(): Int = 1001

        override fun layout(): Int = R.layout.item_search_category_header

        override fun convert(helper: BaseViewHolder, data: Any?, position: Int) = bindCategory(helper, data as SearchCategoryItem?, position)

        fun bindCategory(helper: BaseViewHolder, item: SearchCategoryItem?, position: Int) {
            item ?: return

            val title = resolveCategoryTitle(helper.itemView.context, item.searchType)
            val builder = StringBuilder(title)
            // For example a SEARCH_TYPE_CHANNEL item with isFuzzy true shows the channel title, a
            // space, then the fuzzy-query hint.
            if (item.isFuzzy) {
                builder.append(" ")
                    .append(helper.itemView.context.getString(R.string.search_fuzzy_query))
            }
            helper.setText(R.id.tvCategory, builder.toString())
        }
    }

    /**
     * 分类底部条目 Provider，展示“查看更多 + 分类”文案
     */
    private inner class SearchCategoryFooterProvider : BaseItemProvider<Any, BaseViewHolder>() {
        override fun viewType(): Int = 1003

        override fun layout(): Int = R.layout.item_search_category_footer

        override fun convert(helper: BaseViewHolder, data: Any?, position: Int) = bindFooter(helper, data as SearchMoreItem?, position)

        fun bindFooter(helper: BaseViewHolder, item: SearchMoreItem?, position: Int) {
            item ?: return

            // Binding stops before any text is set when the item or context is missing.
            val context = helper.itemView.context ?: return
            val title = resolveCategoryTitle(context, item.searchType)
            // The category title is passed as the format argument of the 'view more' string.
            helper.setText(
                R.id.tvMore,
                context.getString(R.string.contact_view_search_more, title)
            )
        }
    }

    /**
     * 普通分割线条目 Provider
     */
    private inner class SearchDividerProvider : BaseItemProvider<Any, BaseViewHolder>() {

        override fun viewType(): Int = 1004

        override fun layout(): Int = R.layout.item_search_common_divider

        override fun convert(helper: BaseViewHolder, data: Any?, position: Int) = bindDivider(helper, data as SearchDividerItem?, position)

        fun bindDivider(helper: BaseViewHolder, item: SearchDividerItem?, position: Int) {}
    }

    /**
     * 成员/渠道结果条目 Provider，展示头像、标题、副标题以及可选勾选框
     */
    private inner class SearchMemberProvider : BaseItemProvider<Any, BaseViewHolder>() {

        override fun viewType(): Int = 1002

        override fun layout(): Int = R.layout.item_common_contact_member

        override fun convert(helper: BaseViewHolder, data: Any?, position: Int) = bindMember(helper, data as SearchMemberItem?, position)

        fun bindMember(helper: BaseViewHolder, item: SearchMemberItem?, position: Int){
            item ?: return

            val wrapper = item.wrapper
            val contact = wrapper.data
            // The checkbox shows only in pick or multi-select mode, its checked state comes from
            // the wrapper, and the row and checkbox share the same enabled rule.
            helper.setGone(R.id.checkBox, pickMode || multiSelect)
                .setChecked(R.id.checkBox, wrapper.isCheck())
                .setEnabled(R.id.rootView, isSelectable(wrapper))
                .setEnabled(R.id.checkBox, isSelectable(wrapper))
                .setGone(R.id.tvMemberRole,false)

            val tvName = helper.getView<TextView>(R.id.tvName)
            val context = mContext
            // The width limit for highlighted text is the screen width minus 84 dp; if the screen
            // is 1080 px and 84 dp converts to 252 px, the limit is 828 px.
            val tvNameMaxWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 84f)

            // The Member and Channel checks are independent, so a contact of neither type gets
            // only the checkbox and enabled state set above.
            if (contact is Member) {
                val location = contact.nickName
                val name = contact.name
                // For name "Alex" and nickName "Ops" the row shows "Alex(Ops)", while an empty
                // nickName shows the name alone.
                val displayName = if (location.isNotEmpty()) {
                    "$name($location)"
                } else {
                    name
                }
                // The subtitle shows departInfo and is hidden when it is empty.
                helper.setText(R.id.tvName, applyHighlight(tvName, tvNameMaxWidth.toFloat(), displayName))
                    .setText(R.id.tvTitle, contact.departInfo)
                    .setGone(R.id.tvTitle, contact.departInfo.isNotEmpty())
                AvatarLoader.load(helper, R.id.ivAvatar, contact.avatar)
                    .setGone(R.id.tvMemberRole,false)
            }

            if (contact is Channel) {
                var title = contact.info
                // A non-empty info is prefixed with the contact_contain string, and an empty one
                // leaves the subtitle hidden.
                if (title.isNotEmpty()) {
                    title = context.getString(R.string.contact_contain) + title
                }
                // Both name and subtitle are highlighted against tvName and the same width limit.
                helper.setText(R.id.tvName, applyHighlight(tvName, tvNameMaxWidth.toFloat(), contact.name))
                    .setText(R.id.tvTitle, applyHighlight(tvName, tvNameMaxWidth.toFloat(), title))
                    .setGone(R.id.tvTitle,title.isNotEmpty())
                AvatarLoader.load(helper, R.id.ivAvatar, contact.avatar)
                    .setGone(R.id.tvMemberRole,false)
            }
        }
    }
}
