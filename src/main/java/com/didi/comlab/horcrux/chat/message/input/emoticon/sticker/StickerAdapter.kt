/*
 * Shows stickers in a five-column grid whose header, if any, is laid out as one grid cell, passes
 * taps to a listener and builds a large preview popup above a sticker. Adapter positions include
 * the header, so the click and preview handlers subtract headerLayoutCount before looking up data.
 * Placeholder stickers are blank cells with no image, click or preview. Grid cells load the
 * preview image when there is one, while the popup always loads the full-size url.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.emoticon.EmoticonPreViewAdapter
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.util.tryIgnore

class StickerAdapter(private val context: Context,
                     data: List<Sticker>,
                     private val hasHeaderView: Boolean
) :
        EmoticonPreViewAdapter<Sticker, BaseViewHolder>(R.layout.horcrux_chat_view_sticker_data_item, data) {

    /**
     * Receives the tapped Sticker, typed as Any; placeholders never reach it.
     */
    var stickerItemClickListener: ((Any) -> Unit)? = null

    init {
        // Lets the header take one span like a sticker cell instead of a whole row.
        setHeaderViewAsFlow(true)
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: Sticker?) {
        item ?: return
        if (item.isPlaceHolder) return
        val image = helper.getView<ImageView>(R.id.sticker_item)
        // Falls back to url when previewUrl is null or empty.
        val stickerUrl = item.previewUrl.takeIf { !it.isNullOrEmpty() } ?: item.url
        ImageLoader.loadImage(stickerUrl, image)
        val stickerTv = helper.getView<TextView>(R.id.sticker_name)
        // Both branches set visibility because view holders are reused and would otherwise keep
        // the previous sticker's state. INVISIBLE keeps the label's space, so cells stay the same
        // height.
        if (item.isSystemSticker) {
            stickerTv.visibility = View.VISIBLE
            stickerTv.text = item.name
        } else {
            stickerTv.visibility = View.INVISIBLE
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5, GridLayoutManager.VERTICAL, false)
    }

    override fun onItemClick(view: View, position: Int) {
        tryIgnore {
            // With a header, position 0 maps to index -1 here.
            val item = getItem(position - headerLayoutCount)
            // A tap on position 0 that finds no sticker is passed on to the header's first child
            // view.
            if (item == null && position == 0) {
                headerLayout?.getChildAt(0)?.performClick()
            }
            if (item != null && !item.isPlaceHolder) {
                stickerItemClickListener?.invoke(item)
            }
        }
    }


    override fun createPopupWindow(itemView: View, position: Int): PopupWindow? {
        // Uses the same header offset as onItemClick; placeholders get no preview.
        val item = getItem(position - headerLayoutCount)?.takeIf { !it.isPlaceHolder } ?: return null
        val popupWindow = PopupWindow(itemView.context)
        val contentView = LayoutInflater.from(itemView.context).inflate(R.layout.horcrux_chat_view_sticker_popup_preview, null)
        val container = contentView.findViewById<RelativeLayout>(R.id.container)
        val stickerImage = contentView.findViewById<ImageView>(R.id.sticker_item)
        // The popup is a square, 152 dp on each side.
        popupWindow.width = dp2px(context, 152)
        popupWindow.height = popupWindow.width
        popupWindow.contentView = contentView
        container.layoutParams = ViewGroup.LayoutParams(popupWindow.width, popupWindow.height)
        val stickerUrl = item.url
        ImageLoader.loadImage(stickerUrl, stickerImage)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        popupWindow.setBackgroundDrawable(null)
        // The popup is centred horizontally on the item and raised by its own height plus the
        // item's height, so its bottom edge sits on the item's top edge. A 100px item and a 456px
        // popup give a y offset of -556.
        popupWindow.showAsDropDown(itemView, (itemView.width - popupWindow.width)/2,
                -itemView.height - popupWindow.height)
        return popupWindow
    }
}
