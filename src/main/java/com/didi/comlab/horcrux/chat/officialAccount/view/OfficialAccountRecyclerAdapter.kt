/*
 * Binds each OfficialAccountItemViewBean to one row layout; the list and search activities each
 * create one of these adapters and hand it to their view models.
 */
package com.didi.comlab.horcrux.chat.officialAccount.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.officialAccount.viewbean.OfficialAccountItemViewBean
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class OfficialAccountRecyclerAdapter : DIMBaseRecyclerAdapter<OfficialAccountItemViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_official_account) {
    override fun convert(helper: BaseViewHolder, item: OfficialAccountItemViewBean) {
        val avatarView = helper.getView<ImageView>(R.id.iv_official_account_avatar)
        ImageLoader.loadCircleImage(item.avatarUrl, avatarView)
        val officialAccountName = helper.getView<TextView>(R.id.tv_official_account_name)
        // displayName is not shown raw but passed through HorcruxParser.parseHighLightText with
        // the adapter's context.
        officialAccountName.text = HorcruxParser.parseHighLightText(mContext, item.displayName)
        // The item flagged last gets no divider, so separators appear only between rows.
        helper.getView<View>(R.id.view_official_account_divider).visibility = if (item.last) View.GONE else View.VISIBLE
    }
}
