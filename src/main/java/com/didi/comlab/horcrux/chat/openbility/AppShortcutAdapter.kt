/*
 * Flattens a list of shortcut categories into one recycler list in which each category row is
 * followed by its menu rows, then binds each row according to its item type. updateData builds the
 * flat list from CategoryItem and MenuItem wrappers and passes it to setData. convert then picks
 * which views to fill by checking the wrapper's class. The type constants 1001 and 1002 are
 * registered against two layouts in init, so each wrapper's getItemType has to return one of them.
 */
package com.didi.comlab.horcrux.chat.openbility

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.data.json.AppShortcutModel
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseMultipleItemRecyclerAdapter

class AppShortcutAdapter : DIMBaseMultipleItemRecyclerAdapter<MultiItemEntity, BaseViewHolder>() {

    init {
        // Each TYPE constant is tied to its own row layout, so a row inflates the layout whose ids
        // convert sets next.
        addItemType(CategoryItem.TYPE, R.layout.horcrux_chat_item_app_shortcut)
        addItemType(MenuItem.TYPE, R.layout.horcrux_chat_item_app_shortcut_menu)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is CategoryItem) {
            helper.setText(R.id.tv_name, item.model.name)
            ImageLoader.loadCircleImage(item.model.avatarUrl, helper.getView(R.id.iv_app_icon))
        } else if (item is MenuItem) {
            // One flag drives three views at once: group apps get the group background, the group
            // label and blue text, and all other apps get the personal background, the personal
            // label and orange text.
            val isGroupApp = item.menu.isGroupApp
            helper.setText(R.id.tv_menu_name, item.menu.name)
                    .setBackgroundRes(R.id.tv_scope, if (isGroupApp) R.drawable.bg_app_shortcut_scope_group else R.drawable.bg_app_shortcut_scope_person)
                    .setText(R.id.tv_scope, if (isGroupApp) R.string.horcrux_chat_scope_group else R.string.horcrux_chat_scope_personal)
                    .setTextColor(R.id.tv_scope, ContextCompat.getColor(helper.itemView.context, if (isGroupApp) R.color.horcrux_chat_blue9 else R.color.horcrux_chat_orange1))
        }
    }

    fun updateData(data: List<AppShortcutModel>) {
        val items: MutableList<MultiItemEntity> = mutableListOf()
        // Order is kept: category A with menus [x, y] followed by category B with no menus gives
        // [A, x, y, B], so an empty category still shows its header.
        data.forEach { category ->
            items.add(CategoryItem(category))
            items.addAll(category.menus.map { MenuItem(it) })
        }
        setData(items)
    }

    class CategoryItem(val model: AppShortcutModel) : MultiItemEntity {
        companion object {
            const val TYPE = 1001
        }

        override fun getItemType(): Int = TYPE

    }

    class MenuItem(val menu: AppShortcutModel.Menu) : MultiItemEntity {
        companion object {
            const val TYPE = 1002
        }

        override fun getItemType(): Int = TYPE

    }


}
