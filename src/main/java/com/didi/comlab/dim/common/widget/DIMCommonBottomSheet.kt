/*
 * Shows a list of items in a Material bottom sheet dialog that is set up through a fluent builder.
 * Builder calls collect items, flags, listeners and an optional converter, and build() hands the
 * builder to the dialog. The dialog's init inflates the layout, wires a RecyclerView to
 * DefaultRecyclerAdapter and applies the cancel and dismiss settings. The adapter reads
 * builder.itemList and the highlight fields at bind time instead of copying them, so the builder
 * is the live state behind the dialog. Tapping a row updates the highlight if it is enabled,
 * dismisses the dialog and then reports the position and item.
 */
package com.didi.comlab.dim.common.widget

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The constructor is private, so instances come only from Builder.build(), and the builder's
 * themeResId is passed to BottomSheetDialog.
 */
class DIMCommonBottomSheet<T> private constructor(val builder: Builder<T>) : BottomSheetDialog(builder.context, builder.themeResId) {


    open class Builder<T>(context: Context) {
        val context: Context = context
        internal var itemList: MutableList<Item<T>> = mutableListOf()
        internal var cancelable: Boolean = true
        internal var cancelableOnTouchOutSize: Boolean = true
        /**
         * Read only when needHighlightItem is true. The adapter also writes it on each click, so
         * it ends up holding the last tapped position.
         */
        internal var curHighlightIndex: Int = 0
        internal var listener: OnItemClickListener<Item<T>>? = null
        internal var dismissListener: OnDismissListener? = null
        internal var themeResId: Int = 0
        internal var needHighlightItem: Boolean = false
        /**
         * Only one converter is held. Each converter-taking items() call replaces it, so the
         * latest converter binds every TYPE_CUSTOM item, including items added by earlier calls.
         */
        internal var adapter: Adapter<T>? = null

        fun theme(@StyleRes themeResId: Int) = apply { this.themeResId = themeResId }
        /**
         * Uses the Item secondary constructor, so the row gets bottom_sheet_item_default.
         */
        open fun item(data: T): Builder<T> = apply { itemList.add(Item(TYPE_DEFAULT, data)) }
        /**
         * Adds a default-type item with no data; it is bound with empty text.
         */
        open fun item(@LayoutRes layoutRes: Int = R.layout.bottom_sheet_item_default): Builder<T> = apply { itemList.add(Item(TYPE_DEFAULT, layoutRes)) }

        open fun items(list: List<T>): Builder<T> = apply {
            // Each element becomes a default-type row whose data is shown as text.
            itemList.addAll(list.indices.map { Item(TYPE_DEFAULT, R.layout.bottom_sheet_item_default, list[it]) })
        }

        /**
         * A layoutRes of 0 means bottom_sheet_item_default. The converter gets the row view, its
         * position and the item, and this overload is picked when the lambda takes three
         * parameters.
         */
        open fun items(list: List<T>, @LayoutRes layoutRes: Int = 0, converter: (View, Int, Item<T>) -> Unit): Builder<T> = apply {
            itemList.addAll(list.indices.map { if (layoutRes == 0) Item(TYPE_CUSTOM, R.layout.bottom_sheet_item_default, list[it]) else Item(TYPE_CUSTOM, layoutRes, list[it]) })
            adapter = object : Adapter<T> {
                override fun convert(dialog: BottomSheetDialog, convertView: View, position: Int, item: Item<T>) {
                    converter(convertView, position, item)
                }
            }
        }

        /**
         * Same as the three-parameter overload, but the converter also receives the dialog, for
         * example so it can dismiss the sheet itself.
         */
        open fun items(list: List<T>, @LayoutRes layoutRes: Int = 0, converter: (BottomSheetDialog, View, Int, Item<T>) -> Unit): Builder<T> = apply {
            itemList.addAll(list.indices.map { if (layoutRes == 0) Item(TYPE_CUSTOM, R.layout.bottom_sheet_item_default, list[it]) else Item(TYPE_CUSTOM, layoutRes, list[it]) })
            adapter = object : Adapter<T> {
                override fun convert(dialog: BottomSheetDialog, convertView: View, position: Int, item: Item<T>) {
                    converter(dialog, convertView, position, item)
                }
            }
        }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun dismissListener(listener: OnDismissListener) = apply { this.dismissListener = listener }
        fun cancelableOnTouchOutside(cancelableOnTouchOutSize: Boolean) = apply { this.cancelableOnTouchOutSize = cancelableOnTouchOutSize }
        /**
         * Wraps the lambda, which runs after dismiss() has been called for the tapped row.
         */
        fun listener(listener: (Int, Item<T>) -> Unit) = apply {
            this.listener = object : OnItemClickListener<Item<T>> {
                override fun onClick(position: Int, item: Item<T>) {
                    listener(position, item)
                }
            }
        }

        /**
         * Out-of-range values are ignored when binding: nothing is recoloured unless 0 <= index <
         * item count.
         */
        fun highlightIndex(curHighlightIndex: Int) = apply { this.curHighlightIndex = curHighlightIndex }
        fun isHighlightItem(needHighlightItem: Boolean) = apply { this.needHighlightItem = needHighlightItem }
        fun build() = DIMCommonBottomSheet(this)

    }

    /**
     * Narrows the builder to String data, which the TYPE_DEFAULT binding expects.
     */
    class StringBuilder(context: Context) : Builder<String>(context) {
        override fun item(data: String): Builder<String> = apply { itemList.add(Item(TYPE_DEFAULT, data)) }
    }

    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_CUSTOM = "custom"
    }

    init {
        setContentView(R.layout.comm_bottom_sheet)
        // The corner radius is the result of DensityUtil.dip2px for 6 dp, used below as a float.
        val radius = DensityUtil.dip2px(builder.context, 6f)
        findViewById<RecyclerView>(R.id.rv_bottom_sheet)?.apply {
            layoutManager = LinearLayoutManager(builder.context, RecyclerView.VERTICAL, false)
            adapter = DefaultRecyclerAdapter()
            // The outline is a rounded rectangle covering the whole list, and clipping to it
            // rounds the corners of the rows as well.
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                @RequiresApi(21)
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
        }

        findViewById<Button?>(R.id.btn_cancel)?.setOnClickListener {
            dismiss()
        }

        // Sets the Material sheet container's background to R.color.transparent, so the list's
        // rounded outline is what shows at the edges.
        window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutSize)
        // Calls the builder's listener on every dismissal, including the cancel button and item
        // taps.
        setOnDismissListener {
            builder.dismissListener?.onDismiss()
        }
    }


    /**
     * layoutRes also serves as the RecyclerView view type, so items that share a layout share view
     * holders.
     */
    class Item<T>(val type: String, @LayoutRes val layoutRes: Int, val data: T? = null) {
        // Item using the default single-line layout
        constructor(type: String, data: T) : this(type, R.layout.bottom_sheet_item_default, data)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnItemClickListener<T> {
        fun onClick(position: Int, item: T)
    }

    /**
     * Binding hook for TYPE_CUSTOM rows, installed by the converter-taking items() overloads.
     */
    interface Adapter<T> {
        fun convert(dialog: BottomSheetDialog, convertView: View, position: Int, item: Item<T>)
    }


    inner class DefaultViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    inner class DefaultRecyclerAdapter : RecyclerView.Adapter<DefaultViewHolder>() {

        private val inflater = LayoutInflater.from(builder.context)

        /**
         * Returns the raw layout resource id, which onCreateViewHolder inflates directly as
         * viewType.
         */
        override fun getItemViewType(position: Int): Int {
            return getItem(position).layoutRes
        }

        private fun getItem(position: Int) = builder.itemList[position]

        override fun getItemCount() = builder.itemList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DefaultViewHolder(inflater.inflate(viewType, parent, false))

        override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
            val curItem = getItem(position)
            when (curItem.type) {
                TYPE_DEFAULT -> {
                    val tvName = holder.view.findViewById<TextView>(R.id.tv_name)
                    // The data must be a String or null here, or the cast throws.
                    tvName.text = curItem.data as String?
                    if (builder.needHighlightItem) {
                        val size = itemCount
                        // Example: with index 2 and 5 items, row 2 gets orange2 and the other rows
                        // get black6. With index 5, no row is recoloured.
                        if (builder.curHighlightIndex >= 0 && size > builder.curHighlightIndex) {
                            if (position == builder.curHighlightIndex) {
                                tvName.setTextColor(context.resources.getColor(R.color.dim_widget_orange2))
                            } else {
                                tvName.setTextColor(context.resources.getColor(R.color.dim_widget_black6))
                            }
                        }
                    }
                }
                TYPE_CUSTOM -> {
                    // Does nothing if no converter was set, so the row keeps its inflated layout
                    // as is.
                    builder.adapter?.convert(this@DIMCommonBottomSheet, holder.view, position, curItem)
                }
            }
            holder.view.setOnClickListener {
                if (builder.needHighlightItem) {
                    // Stores the tapped position in the builder so that the rebind recolours the
                    // rows. The position and curItem come from this bind.
                    builder.curHighlightIndex = position
                    notifyDataSetChanged()
                }
                // The sheet closes before the click listener runs, so the dismiss listener fires
                // first.
                dismiss()
                builder.listener?.onClick(position, curItem)
            }
        }
    }


}
