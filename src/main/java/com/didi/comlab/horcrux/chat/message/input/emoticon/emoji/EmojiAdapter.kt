/*
 * Shows emoji codes as a six-column grid of drawable icons, reports taps to a listener and builds
 * an enlarged preview popup for an item. DIMParser turns each code into a drawable id and, for
 * previews, into a tip label. Empty strings in the data are blank cells: they get no icon, no
 * click event and no preview. The one exception is a blank last cell, whose tap is passed on to
 * the footer's delete button.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon.emoji

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.LanguageManager
import com.didi.comlab.horcrux.chat.message.input.emoticon.EmoticonPreViewAdapter
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.util.tryIgnore

class EmojiAdapter(data: List<String>) : EmoticonPreViewAdapter<String, BaseViewHolder>(
    R.layout.horcrux_chat_view_emoji_data_item, data) {

    companion object {
        /**
         * Span count of the grid that onAttachedToRecyclerView installs.
         */
        const val EMOJI_COLUMN = 6
    }

    /**
     * Receives the code of a tapped, non-empty emoji after the tap has been traced.
     */
    var emojiItemClickListener: ((String) -> Unit)? = null

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Null and empty codes leave the cell without a new image.
        item ?: return
        if (item.isEmpty()) return
        helper.getView<ImageView>(R.id.iv_dmoji).setImageResource(DIMParser.getDmojiItemResId(item))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces any layout manager the host set, so the grid always has EMOJI_COLUMN columns.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, EMOJI_COLUMN, GridLayoutManager.VERTICAL, false)
    }


    override fun onItemClick(view: View, position: Int) {
        tryIgnore {
            // Empty codes become null here, so the statistic and the listener only see real emoji.
            val item = getItem(position)?.takeIf { it.isNotEmpty() }
            item?.let {
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.EP_MESSAGE_EMOJI_CK,
                        hashMapOf(Pair("emoji", it)))
                emojiItemClickListener?.invoke(it)
            }
            // A tap on the final position that holds no real emoji is treated as a tap on the
            // footer's delete button.
            if (item == null && position == itemCount - 1) {
                footerLayout.findViewById<ImageView>(R.id.delete_btn)?.performClick()
            }
        }
    }

    override fun createPopupWindow(itemView: View, position: Int): PopupWindow? {
        // Blank cells return null, so no preview is shown for them.
        val item = getItem(position)?.takeIf { it.isNotEmpty() } ?: return null
        val popupWindow = PopupWindow(itemView.context)
        val contentView = LayoutInflater.from(itemView.context).inflate(R.layout.horcrux_chat_view_dmoji_popup_preview, null)
        val container = contentView.findViewById<View>(R.id.container)
        val stickerImage = contentView.findViewById<ImageView>(R.id.iv_dmoji_item)
        stickerImage.setImageResource(DIMParser.getDmojiItemResId(item))
        val tipsTv = contentView.findViewById<TextView>(R.id.tv_dmoji_tips)
        // Colons are stripped from the tip, so a tip written as ":abc:" is shown as "abc".
        val tipsText = DIMParser.getDmojiItemTips(item, LanguageManager.getLanguageLocaleFromTeamContext())?.replace(":", "")
        if (tipsText == null) {
            tipsTv.visibility = View.GONE
        } else {
            tipsTv.text = tipsText
            val len = tipsText.length
            // Shorter tips get larger text: a 2-character tip uses 13sp, a 4-character tip 11sp,
            // and a tip of 5 or more characters 10sp.
            val tvSize = when(len) {
                1, 2 -> 13f
                3 -> 12f
                4 -> 11f
                else -> 10f
            }
            tipsTv.textSize = tvSize
        }

        popupWindow.width = dp2px(itemView.context, 70)
        popupWindow.height = dp2px(itemView.context, 140)
        popupWindow.contentView = contentView
        // Sizes the root container to match the popup, because the layout was inflated without a
        // parent and would otherwise have no size to fill.
        container.layoutParams = ViewGroup.LayoutParams(popupWindow.width, popupWindow.height)
        popupWindow.isOutsideTouchable = true
        // The popup is not focusable, so it does not take focus away from the window underneath.
        popupWindow.isFocusable = false
        popupWindow.setBackgroundDrawable(null)
        // The x offset centres the popup on the item: a 150px item and a 210px popup give -30. The
        // y offset of minus the popup height moves the popup's bottom edge up to the item's bottom
        // edge, so the popup rises above the cell.
        popupWindow.showAsDropDown(itemView, (itemView.width - popupWindow.width)/2, -popupWindow.height)
        return popupWindow
    }
}
