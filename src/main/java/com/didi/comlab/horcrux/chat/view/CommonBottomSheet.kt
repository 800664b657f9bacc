/*
 * Builds a bottom-sheet dialog that lists rows in a vertical RecyclerView and reports which row
 * was tapped. A Builder collects Item entries, an optional Adapter for custom rows, a click
 * listener and cancel flags. build() passes the Builder itself into the dialog, whose init creates
 * the list and applies those flags. DefaultRecyclerAdapter reads builder.itemList on every call
 * instead of keeping its own copy, and uses each item's layout resource as its view type. Tapping
 * a row dismisses the dialog first and then calls the listener.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonBottomSheet<T> private constructor(val builder: Builder<T>) :
    BottomSheetDialog(builder.context, builder.themeResId) {

    /**
     * These are the values for Item.type. onBindViewHolder binds default rows as text, hands
     * custom rows to the Adapter, and leaves cancel rows as they were inflated.
     */
    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_CUSTOM = "custom"
        const val TYPE_CANCEL = "cancel"
    }

    open class Builder<T>(val context: Context) {

        /**
         * When theme() is never called, 0 is passed straight to BottomSheetDialog's constructor.
         */
        internal var themeResId: Int = 0
        internal var itemList: MutableList<Item<T>> = mutableListOf()
        internal var listener: OnItemClickListener<Item<T>>? = null
        internal var adapter: Adapter<T>? = null
        internal var cancelable: Boolean = true
        internal var cancelableOnTouchOutSize: Boolean = true

        fun theme(@StyleRes themeResId: Int): Builder<T> {
            this.themeResId = themeResId
            return this
        }

        open fun item(@LayoutRes layoutRes: Int = R.layout.horcrux_chat_view_bottom_sheet_item_default): Builder<T> {
            itemList.add(Item(TYPE_DEFAULT, layoutRes))
            return this
        }

        open fun item(data: T): Builder<T> {
            itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        open fun cancelView(@LayoutRes layoutRes: Int = R.layout.horcrux_chat_view_bottom_sheet_item_cancel): Builder<T> {
            // max(size, 0) is always the current size, so the cancel row is appended, and any
            // items added afterwards land below it.
            itemList.add(Math.max(itemList.size, 0), Item(TYPE_CANCEL, layoutRes))
            return this
        }

        open fun items(list: List<T>): Builder<T> {
            itemList.addAll(list.map { Item(TYPE_DEFAULT, R.layout.horcrux_chat_view_bottom_sheet_item_default, it) })
            return this
        }

        /**
         * A zero layoutRes falls back to the default row layout. There is only one adapter field
         * and each call overwrites it, so if either converter overload is called twice, every
         * custom row uses the last converter.
         */
        open fun items(list: List<T>, @LayoutRes layoutRes: Int = 0, converter: (View, position: Int, Item<T>) -> Unit): Builder<T> {
            itemList.addAll(list.map { Item(TYPE_CUSTOM, if (layoutRes != 0) layoutRes else R.layout.horcrux_chat_view_bottom_sheet_item_default, it) })
            adapter = object : Adapter<T> {
                override fun convert(bottomSheetDialog: BottomSheetDialog, view: View, position: Int, item: Item<T>) {
                    converter(view, position, item)
                }
            }
            return this
        }

        /**
         * Works like the two-argument overload, but the converter also receives the dialog, for
         * example so a row can dismiss it.
         */
        open fun items(list: List<T>, @LayoutRes layoutRes: Int = 0, converter: (BottomSheetDialog, View, position: Int, Item<T>) -> Unit): Builder<T> {
            itemList.addAll(list.map { Item(TYPE_CUSTOM, if (layoutRes != 0) layoutRes else R.layout.horcrux_chat_view_bottom_sheet_item_default, it) })
            adapter = object : Adapter<T> {
                override fun convert(bottomSheetDialog: BottomSheetDialog, view: View, position: Int, item: Item<T>) {
                    converter(bottomSheetDialog, view, position, item)
                }
            }
            return this
        }

        fun cancelable(cancelable: Boolean): Builder<T> {
            this.cancelable = cancelable
            return this
        }

        fun cancelableOnTouchOutside(cancelableOnTouchOutSide: Boolean): Builder<T> {
            this.cancelableOnTouchOutSize = cancelableOnTouchOutSide
            return this
        }

        /**
         * The lambda is wrapped in an OnItemClickListener. It fires for every row type, cancel
         * rows included, and receives the row's bound position.
         */
        fun listener(listener: (position: Int, Item<T>) -> Unit): Builder<T> {
            this.listener = object : OnItemClickListener<Item<T>> {
                override fun onClick(position: Int, item: Item<T>) {
                    listener.invoke(position, item)
                }
            }
            return this
        }

        /**
         * Cancel flags are applied once in init, so changing them on this builder after build()
         * does not affect the returned dialog.
         */
        fun build(): CommonBottomSheet<T> {
            return CommonBottomSheet(this)
        }
    }

    interface Adapter<T> {
        fun convert(bottomSheetDialog: BottomSheetDialog, view: View, position: Int, item: Item<T>)
    }

    class StringBuilder(context: Context) : Builder<String>(context) {
        override fun item(data: String): Builder<String> {
            this.itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        override fun cancelView(layoutRes: Int): Builder<String> {
            this.itemList.add(Math.max(this.itemList.size, 0),
                Item(TYPE_CANCEL, layoutRes, context.getString(R.string.horcrux_base_cancel)))
            return this
        }
    }

    interface OnItemClickListener<T> {
        fun onClick(position: Int, item: T)
    }

    /**
     * Describes one row: a type constant, the layout to inflate and optional data. The constructor
     * that takes no layout uses the default row layout.
     */
    class Item<T> {
        val type: String
        val layoutRes: Int
        val data: T?

        constructor(type: String, layoutRes: Int) {
            this.type = type
            this.layoutRes = layoutRes
            this.data = null
        }

        constructor(type: String, data: T?) {
            this.type = type
            this.layoutRes = R.layout.horcrux_chat_view_bottom_sheet_item_default
            this.data = data
        }

        constructor(type: String, layoutRes: Int, data: T?) {
            this.type = type
            this.layoutRes = layoutRes
            this.data = data
        }
    }

    inner class DefaultViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class DefaultRecyclerAdapter : RecyclerView.Adapter<DefaultViewHolder>() {
        private val inflater = LayoutInflater.from(builder.context)

        override fun getItemCount(): Int {
            return builder.itemList.size
        }

        /**
         * The layout resource doubles as the view type, so rows that share a layout share recycled
         * holders, and onCreateViewHolder can inflate viewType directly.
         */
        override fun getItemViewType(position: Int): Int {
            return getItem(position).layoutRes
        }

        private fun getItem(position: Int): Item<T> {
            return builder.itemList[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
            val containerView = inflater.inflate(viewType, parent, false)
            return DefaultViewHolder(containerView)
        }

        override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
            val item = getItem(position)
            // TYPE_CANCEL matches neither branch, so a cancel row shows its layout unchanged.
            when (item.type) {
                TYPE_DEFAULT -> {
                    // The default layout, and any layout passed to item(layoutRes), needs a
                    // TextView with id tv_name. Without one, this assignment to a non-null
                    // TextView throws.
                    val textView: TextView = holder.view.findViewById(R.id.tv_name)
                    // TYPE_DEFAULT items are bound as text via toString(); a null data from
                    // item(layoutRes) is bound as empty text.
                    textView.text = item.data?.toString()
                }
                TYPE_CUSTOM -> {
                    builder.adapter?.convert(this@CommonBottomSheet, holder.view, position, item)
                }
            }
            // The dialog is dismissed before the callback runs, and the listener gets the position
            // and item captured when the row was bound.
            holder.view.setOnClickListener {
                dismiss()
                builder.listener?.onClick(position, item)
            }
        }
    }

    init {
        // 14dp is converted to pixels and used both as the corner radius and as the extra height
        // added to the outline.
        val radius = DensityUtil.dip2px(builder.context, 14F)
        val recyclerView = RecyclerView(builder.context)
        recyclerView.layoutManager = LinearLayoutManager(builder.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = DefaultRecyclerAdapter()
        // Without clipToOutline, the outline would only shape the shadow and would not clip row
        // content to the rounded corners.
        recyclerView.clipToOutline = true
        recyclerView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Extending the outline below the view rounds only the top corners
                outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
            }
        }
        setContentView(recyclerView)
        // Clears the sheet container's background so the RecyclerView's rounded top corners show.
        // If the window or the container is null, the call is skipped.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutSize)
    }
}
