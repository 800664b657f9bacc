/*
 * Fills the two image-button slots of the toolbar's right area from the menu registry for one
 * vchannel. refresh keeps the registered items whose shouldShow passes, orders them by getSort,
 * and binds at most two of them, each with its icon, content description and a click handler that
 * calls the item's onClick. A lone item goes into the second slot, and any items past the second
 * are not shown.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.area

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.toolbar.menu.DIMMessageToolbarMenuRegistry
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.core.DIMCore

class DIMMessageToolbarRightArea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbsMessageToolbarArea(context, attrs) {

    override fun getLayoutResId(): Int = R.layout.horcrux_chat_message_toolbar_right_area

    /**
     * The right area reports type 2, and the top area in this package reports 1.
     */
    override fun getAreaType(): Int = 2

    override fun refresh(vchannelId: String) {
        val context = this.context
        // Filtering runs before sorting, and the sort is ascending. With visible items whose sorts
        // are 5, 1 and 3, the items with 1 and 3 take slots one and two.
        val registeredItems = DIMMessageToolbarMenuRegistry.getRegistered()
            .filter { it.shouldShow(context, vchannelId) }
            .sortedBy { it.getSort() }
        when (registeredItems.size) {
            // No slot is cleared here, so the buttons keep whatever an earlier refresh bound to
            // them.
            0 -> DIMCore.logger.w("Cannot refresh MessageToolbar Menu for $vchannelId, menu items is empty")
            1 -> {
                // A single item goes into the second slot; the first slot is cleared
                findViewById<AppCompatImageButton>(R.id.menu_item_1).setImageDrawable(null)
                findViewById<AppCompatImageButton>(R.id.menu_item_1).contentDescription = null
                findViewById<AppCompatImageButton>(R.id.menu_item_1).setOnClickListener(null)
                val item1 = registeredItems[0]
                findViewById<AppCompatImageButton>(R.id.menu_item_2).setImageResource(item1.getIconResId())
                findViewById<AppCompatImageButton>(R.id.menu_item_2).contentDescription = item1.getContentDescription(context)
                // The handler captures this item and this call's vchannelId, and it reads the
                // view's context only when the button is clicked.
                findViewById<AppCompatImageButton>(R.id.menu_item_2).setOnFastClickListener {
                    item1.onClick(this.context, vchannelId)
                }
            }
            else -> {
                // This branch runs for two or more items. With four visible items, only indices 0
                // and 1 are bound and the rest are dropped.
                val item1 = registeredItems[0]
                findViewById<AppCompatImageButton>(R.id.menu_item_1).setImageResource(item1.getIconResId())
                findViewById<AppCompatImageButton>(R.id.menu_item_1).contentDescription = item1.getContentDescription(context)
                findViewById<AppCompatImageButton>(R.id.menu_item_1).setOnFastClickListener {
                    item1.onClick(this.context, vchannelId)
                }

                val item2 = registeredItems[1]
                findViewById<AppCompatImageButton>(R.id.menu_item_2).setImageResource(item2.getIconResId())
                findViewById<AppCompatImageButton>(R.id.menu_item_2).contentDescription = item2.getContentDescription(context)
                findViewById<AppCompatImageButton>(R.id.menu_item_2).setOnFastClickListener {
                    item2.onClick(this.context, vchannelId)
                }
            }
        }
    }
}
