/*
 * Shows the images of one chat attachment as a list: each row is inflated through data binding,
 * given a fixed size taken from the image's own width and height, bound to its model and made
 * tappable to open a preview. onCreateDefViewHolder has to create the binding so that convert can
 * read it back from the item view.
 */
package com.didi.comlab.horcrux.chat.message.type.attachment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewImageBinding
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.core.data.json.MessageImageModel

class AttachmentItemImageAdapter(images: MutableList<MessageImageModel>, private val url: String?) :
    BaseQuickAdapter<MessageImageModel, BaseViewHolder>(images) {

    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        val binding: HorcruxChatItemViewImageBinding = DataBindingUtil.inflate(LayoutInflater.from(group?.context),
            R.layout.horcrux_chat_item_view_image,
            group,
            false)
        return BaseViewHolder(binding.root)
    }

    override fun convert(helper: BaseViewHolder, model: MessageImageModel?) {
        if (model == null) {
            return
        }
        // getBinding returns the binding that onCreateDefViewHolder attached to this view; a view
        // without one is left untouched.
        val binding = DataBindingUtil.getBinding<HorcruxChatItemViewImageBinding>(helper.itemView) ?: return

        // The returned pair gives the width first and the height second, and they become fixed
        // layout params on the image view before the model is bound.
        val size = (
            ImageUtil.getProperSizeWithLimit(
                binding.itemImage.context,
                model.width,
                model.height
            )
            )
        val width = size.first
        val height = size.second

        binding.itemImage.layoutParams = ViewGroup.LayoutParams(width, height)
        binding.image = model
        binding.itemImage.setOnClickListener { view ->
            model.url?.takeUnless { it.isEmpty() }?.let {
                HorcruxMediaPreviewNavigator.startSimpleImagePreview(view.context, it, view)
            }
        }
    }
}
