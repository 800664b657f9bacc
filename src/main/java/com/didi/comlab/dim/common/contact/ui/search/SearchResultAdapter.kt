/*
 * Turns a flat list of search entities into RecyclerView rows by mapping each entity's itemType to
 * one of four providers: category headers, contact results, "more" footers and dividers. Result
 * rows draw a member or channel. Their names are highlighted by the picker configuration using
 * currentKeyword. Checkbox visibility and enabled state come from the view-only and single-pick
 * flags. currentKeyword is read on every bind, so a change only affects rows bound after it.
 */
package com.didi.comlab.dim.common.contact.ui.search

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.dim.common.contact.util.DensityUtil
import com.didi.comlab.dim.common.contact.util.setAvatar
import com.oushangfeng.pinnedsectionitemdecoration.drawing.GridSpanHelper

class SearchResultAdapter(private val isViewOnly: Boolean, private val isSinglePick: Boolean = false, private val isCountAsConversation: Boolean = false)
    : MultipleItemRvAdapter<BaseSearchEntity, BaseViewHolder>(null) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(HeaderProvider())
        mProviderDelegate.registerProvider(FooterProvider())
        mProviderDelegate.registerProvider(DividerProvider())
        mProviderDelegate.registerProvider(ResultProvider())
    }

    /**
     * A null entity falls back to 1004 and renders as a divider; any other itemType must match one
     * of the registered providers' viewType values, 1001 to 1004.
     */
    override fun getViewType(entity: BaseSearchEntity?): Int = entity?.itemType ?: 1004

    // header items (view type 1001) are pinned and span the full width
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        GridSpanHelper.applySpanSizeLookup(recyclerView, this, 1001)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        GridSpanHelper.setFullSpan(holder, this, 1001)
    }

    private inner class HeaderProvider : BaseItemProvider<SearchHeaderEntity, BaseViewHolder>() {

        override fun layout() = R.layout.item_search_category_header

        override fun viewType() = 1001

        override fun convert(helper: BaseViewHolder, entity: SearchHeaderEntity?, position: Int) {
            if (entity == null) {
                return
            }

            // The label is the category name, and when fuzzyQuery is set the fuzzy-query text is
            // appended after a space.
            val text = getTextBySearchType(helper.itemView.context, entity.searchType)
            val sb = StringBuilder(text)
            if (entity.fuzzyQuery) {
                sb.append(" ${helper.itemView.context.getString(R.string.search_fuzzy_query)}")
            }
            helper.setText(R.id.tvCategory, sb.toString())
        }
    }


    private inner class FooterProvider : BaseItemProvider<SearchFooterEntity, BaseViewHolder>() {

        override fun layout() = R.layout.item_search_category_footer

        override fun viewType() = 1003

        override fun convert(helper: BaseViewHolder, entity: SearchFooterEntity?, position: Int) {
            if (entity == null) {
                return
            }

            // Formats the category label into the "view more" string, so each category's footer
            // names its own category.
            helper.itemView.context?.let {
                helper.setText(R.id.tvMore,
                        it.getString(R.string.contact_view_search_more, getTextBySearchType(it, entity.searchType)))
            }
        }
    }

    private inner class DividerProvider : BaseItemProvider<SearchDividerEntity, BaseViewHolder>() {

        override fun layout() = R.layout.item_search_common_divider

        override fun viewType() = 1004

        override fun convert(helper: BaseViewHolder, entity: SearchDividerEntity?, position: Int) {
            //do nothing for divider
        }
    }

    private inner class ResultProvider : BaseItemProvider<SearchResultEntity, BaseViewHolder>() {

        override fun layout() = R.layout.item_common_contact_member

        override fun viewType() = 1002

        override fun convert(helper: BaseViewHolder, entity: SearchResultEntity?, position: Int) {
            if (entity == null) {
                return
            }

            val wrapper = entity.data
            val model = wrapper.data
            // The checkbox is shown only when the list is neither view-only nor single-pick; the
            // row and the checkbox share one enabled state, and the role tag is hidden.
            helper.setGone(R.id.checkBox, !(isViewOnly || isSinglePick))
                    .setChecked(R.id.checkBox, wrapper.isCheck)
                    .setEnabled(R.id.rootView, isItemEnableCheck(wrapper))
                    .setEnabled(R.id.checkBox, isItemEnableCheck(wrapper))
                    .setGone(R.id.tvMemberRole, false)

            val tvName = helper.getView<TextView>(R.id.tvName)
            // The highlight width is the screen width minus 84dp; for example, a 1080px screen at
            // density 3 gives 1080 - 252 = 828px.
            val maxTvWidth = (DensityUtil.getScreenWidthInPx(mContext) - DensityUtil.dip2px(mContext, 84.0f)).toFloat()

            var title: String
            var name: String
            var content: String
            if (model is Member) {
                val nick = model.nickName
                name = model.name
                // A member with a nickname shows as name(nick); for example, name Li and nick Ace
                // give "Li(Ace)". The subtitle is the department info and is hidden when empty.
                title = if (nick.isNotEmpty()) "$name($nick)" else name
                content = if (model.departInfo.isNotEmpty()) model.departInfo else ""
                helper.setText(R.id.tvName, parseSearchContent(tvName, maxTvWidth, title))
                        .setText(R.id.tvTitle, content)
                        .setGone(R.id.tvTitle, content.isNotEmpty())
                        .setAvatar(R.id.ivAvatar, model.avatar)
                        .setGone(R.id.tvMemberRole, false)

                // Outside conversation counting, a disabled member whose wrapper has isDidiAccount
                // set gets the cannot-add notice as its subtitle, shown even when no department
                // info exists.
                if(!isCountAsConversation && wrapper.isDidiAccount && model.disable) {
                    helper.setText(R.id.tvTitle, R.string.contact_disable_add_to_group)
                            .setGone(R.id.tvTitle, true)
                }
            }
            // For a channel, non-empty info gets the "contains" prefix, and both the name and the
            // subtitle pass through keyword highlighting. A model that is neither Member nor
            // Channel leaves the recycled row's texts as they were.
            if (model is Channel) {
                title = model.name
                val info = model.info
                content = if (info.isNotEmpty()) "${mContext.getString(R.string.contact_contain)}$info" else ""
                helper.setText(R.id.tvName, parseSearchContent(tvName, maxTvWidth, title))
                        .setText(R.id.tvTitle, parseSearchContent(tvName, maxTvWidth, content))
                        .setGone(R.id.tvTitle, content.isNotEmpty())
                        .setAvatar(R.id.ivAvatar, model.avatar)
                        .setGone(R.id.tvMemberRole, false)
            }
        }
    }

    private fun parseSearchContent(view: TextView, width: Float, content: String): CharSequence {
        // Returns the raw text unchanged when no commonConfig is set, so highlighting only happens
        // when the picker supplies one.
        return ContactPicker.getPickerConfig().commonConfig?.parseSearchContent(view, width, content, currentKeyword) ?: content
    }

    /**
     * Equivalent to isViewOnly || enableCheck: in view-only mode every row stays enabled whatever
     * the wrapper says.
     */
    private fun isItemEnableCheck(wrapper: ContactModelWrapper<out BaseContactModel>) = (!isViewOnly && wrapper.enableCheck) || isViewOnly

    /**
     * Unknown search types fall back to the member label.
     */
    private fun getTextBySearchType(context: Context, searchType: String): String = when(searchType) {
        "SEARCH_TYPE_DIDI_ACCOUNT" -> context.getString(R.string.contact_search_category_didi_account)
        "SEARCH_TYPE_MEMBER" -> context.getString(R.string.contact_search_category_member)
        "SEARCH_TYPE_CHANNEL" -> context.getString(R.string.contact_search_category_channel)
        else -> context.getString(R.string.contact_search_category_member)
    }

    //query which will be highlighted
    var currentKeyword: String = ""

    /**
     * Kotlin runs initializers in declaration order, so currentKeyword is already set here;
     * finishInitialize lets the base adapter register the providers through registerItemProvider.
     */
    init {
        finishInitialize()
    }
}
