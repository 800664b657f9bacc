/*
 * Binds each user search result to a row: a section head above the first row when asked for, the
 * name rendered as HTML, the department below it, a round avatar with a default placeholder, a
 * divider between rows, and a tap that hands the user and its position to the listener.
 */
package com.didi.comlab.horcrux.search.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.utils.CommonUtils
import com.didi.comlab.horcrux.search.viewbean.User

class UserResultsListAdapter(private val isShowHead: Boolean,
                             private val itemClickListener: ((User, Int) -> Unit)?) : DIMBaseRecyclerAdapter<User, BaseViewHolder>(R.layout.item_results_list_user) {

    override fun convert(holder: BaseViewHolder, item: User) {
        val head: View = holder.getView(R.id.head)
        //仅第一项且需要展示头部时显示头部
        head.visibility = if (0 == data.indexOf(item) && isShowHead) View.VISIBLE else View.GONE

        val tvName: AppCompatTextView = holder.getView(R.id.tv_name)
        val tvDescription: AppCompatTextView = holder.getView(R.id.tv_description)
        val ivThumb: AppCompatImageView = holder.getView(R.id.iv_thumb)
        val divider: View = holder.getView(R.id.divider)

        // The full name carries the server's highlight markers; the plain name stands in without it.
        val name = if (TextUtils.isEmpty(item.fullName)) item.name else item.fullName
        tvName.text = Html.fromHtml(CommonUtils.formatOnlySearchResult(name))
        // The department is shown as plain text; unlike the name, it does not go through
        // Html.fromHtml.
        val department = item.userDepartment
        // An empty department hides the description view, but its text is still set.
        tvDescription.visibility = if (TextUtils.isEmpty(department)) View.GONE else View.VISIBLE
        tvDescription.text = department

        // With getDataCount() of 3, the row at layout position 2 has no divider.
        divider.visibility = if (holder.layoutPosition == getDataCount() - 1) View.GONE else View.VISIBLE
        // The placeholder shows until the avatar loads; both option sets are applied to the same
        // request.
        Glide.with(mContext).load(item.avatarUrl).apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut)).apply(RequestOptions.circleCropTransform()).into(ivThumb)

        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it matches the row's position when tapped.
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
    }
}
