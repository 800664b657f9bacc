/*
 * Binds DropDownMenuItem rows into a RecyclerView and tracks which row is selected. A tap records
 * the new index and rebinds every row, so only that row shows the selected style. It then reports
 * the position to MenuItemClickListener, which the popup uses to close itself.
 */
package com.didi.comlab.dim.common.widget.dropdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.widget.R

/**
 * selectedIndex starts from the caller's value and afterwards changes only when a row is tapped.
 */
class DropDownMenuAdapter(val context: Context, private val menuItems: List<DropDownMenuItem>, private val menuClickListener: MenuItemClickListener?, private var selectedIndex : Int) : RecyclerView.Adapter<DropDownMenuAdapter.ViewHolder>() {

    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val view: View = itemView
        val menuIcon: ImageView = view.findViewById(R.id.iv_menu_item)
        val menuText: TextView = view.findViewById(R.id.tv_menu_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * The selected row uses the selected icon and orange text; an item with a null icon id shows
     * no image.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menuItem = menuItems[position]
        if (position == selectedIndex) {
            holder.menuText.setTextColor(context.resources.getColor(R.color.dim_widget_orange1))
            menuItem.menuIconSelectedResourceId?.let { holder.menuIcon.setImageResource(it) } ?: holder.menuIcon.setImageDrawable(null)
        } else {
            holder.menuText.setTextColor(context.resources.getColor(R.color.dim_widget_black6))
            menuItem.menuIconResourceId?.let { holder.menuIcon.setImageResource(it) } ?: holder.menuIcon.setImageDrawable(null)
        }
        holder.menuText.text = menuItem.menuName
        // The listener captures position at bind time, and each tap calls notifyDataSetChanged,
        // which rebinds all rows with new listeners.
        holder.view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                selectedIndex = position
                // Rebinds all rows, so the old selection loses its highlight and the new one gains
                // it.
                notifyDataSetChanged()
                menuClickListener?.onMenuItemClick(position)
            }

        })
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

}
