/*
 * Shows a file attachment card. The view inflates its data-binding layout into itself, and setData
 * builds a view model that the layout reads for the file's name and human-readable size. The
 * model's constructor also sets the card's image directly on the binding, so each setData call
 * refreshes both the bound text and the picture.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewFileMessageCardBinding
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.MessageFileModel

class MessageFileCardView constructor(ctx: Context, attributeSet: AttributeSet? = null) :
        ConstraintLayout(ctx, attributeSet) {

    private val binding: HorcruxChatViewFileMessageCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.horcrux_chat_view_file_message_card, this, true)

    fun setData(file: MessageFileModel) {
        binding.vm = MessageFileViewModel(context, binding, file)
    }

    class MessageFileViewModel(
            context: Context,
            binding: HorcruxChatViewFileMessageCardBinding,
            file: MessageFileModel) :
            BaseObservable() {
        val fileTitle: String = file.name
        val fileSize: String = Formatter.formatFileSize(context, file.size)

        init {
            if (file.isImage) {
                // Image files load their preview from imageUrl, passing an empty string when it is
                // null; other files get a static icon chosen from name and category.
                ImageLoader.loadImage(file.imageUrl ?: "", binding.itemImage)
            } else {
                val drawableRes = DIMMessageFileIconHelper.getFileIcon(file.name, file.category)
                binding.itemImage.setImageResource(drawableRes)
            }
        }
    }
}
