/*
 * Lists a message's attachments, one row per attachment, and binds each row to a new
 * AttachmentItemViewModel built from the adapter's context and vchannelId. onCreateDefViewHolder
 * inflates the row with data binding so that convert can get the binding back from the item view.
 */
package com.didi.comlab.horcrux.chat.message.type.attachment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAttachmentBinding
import com.didi.comlab.horcrux.core.data.json.MessageAttachmentsModel

class AttachmentRecyclerAdapter(val context: Context, val vchannelId: String, attachments: MutableList<MessageAttachmentsModel>) :
    BaseQuickAdapter<MessageAttachmentsModel, BaseViewHolder>(attachments) {

    override fun onCreateDefViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        val binding: HorcruxChatItemViewAttachmentBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.horcrux_chat_item_view_attachment,
            group,
            false
        )
        return BaseViewHolder(binding.root)
    }

    override fun convert(helper: BaseViewHolder, model: MessageAttachmentsModel?) {
        if (model == null) {
            return
        }
        val binding = DataBindingUtil.getBinding<HorcruxChatItemViewAttachmentBinding>(helper.itemView) ?: return

        binding.vm = AttachmentItemViewModel(context, vchannelId, model, binding)
        // Applies the new view model at once rather than on the next frame, so a reused row does
        // not briefly show the previous attachment.
        binding.executePendingBindings()
    }
}
