/*
 * Grid adapter that loads one photo into each item's ImageView with ImageLoader.
 */
package com.didi.comlab.horcrux.chat.preview

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader

class PreviewToSendAdapter(private val photos: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.horcrux_chat_item_view_preview) {

    override fun convert(helper: BaseViewHolder, s: String?) {
        if (s == null) return
        val view = helper.getView<ImageView>(R.id.image)
        // The path comes from photos by layout position, not from the bound item s. So photos must
        // have an entry for every adapter position.
        val photo = photos[helper.layoutPosition]
        ImageLoader.loadImage(photo, view)
    }
}
