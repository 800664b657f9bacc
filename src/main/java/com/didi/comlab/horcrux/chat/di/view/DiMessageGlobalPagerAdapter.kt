/*
 * Binds each pager page to one item, showing its author and content and wiring the reply and go
 * buttons to the callbacks passed in, called with the page's position.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemDiMessageGlobalBinding
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageGlobalViewBean
import com.didi.comlab.horcrux.framework.view.adapter.DIMBasePagerAdapter

class DiMessageGlobalPagerAdapter(
        private val detailClickable: Boolean,
        private val enterDetail: (Int) -> Unit,
        private val confirmReceive: (Int) -> Unit)
    : DIMBasePagerAdapter<DiMessageGlobalViewBean>(R.layout.horcrux_chat_item_di_message_global) {

    override fun onBindView(container: ViewGroup, position: Int) {
        val item = getItemData(position)
        val binding = DataBindingUtil.bind<HorcruxChatItemDiMessageGlobalBinding>(container)
        binding?.let {
            it.tvName.text = item.author
            it.tvContent.text = item.content
            it.btnReply.setOnClickListener { confirmReceive(position) }
            // When detailClickable is false the go button is disabled, so enterDetail cannot fire
            // from it even though its listener is still set.
            it.btnGo.isEnabled = detailClickable
            it.btnGo.setOnClickListener { enterDetail(position) }
        }
    }

}
