/*
 * Builds a Material bottom sheet dialog that lists rows described by a Builder. The Builder
 * gathers Item entries tagged default, custom or cancel, plus a theme, cancel flags, an optional
 * row converter and a click listener. build() hands it to the private constructor, whose init
 * wraps a RecyclerView in a layout rounded at the top and clears the sheet's own background. The
 * inner adapter reads the builder's item list, inflates each row from the item's layout, fills
 * default rows with text and custom rows through the converter, and on any row click dismisses the
 * dialog before calling the listener.
 */
package com.didi.comlab.voip.voip.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.voip.R
import com.didi.comlab.voip.util.DensityUtil
import com.gcssloop.widget.RCRelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.max

class CommonBottomSheet<T> private constructor(val builder: Builder<T>) : BottomSheetDialog(builder.context, builder.themeResId) {

    val closeCallback: closeDialog = object : CommonBottomSheet.closeDialog {
        override fun closeDialog() {
            dismiss()
        }
    }

    init {
        // 14 dp converted to pixels; only the two top corners are rounded.
        val radius = DensityUtil.dip2px(builder.context,14f)
        val rcRelativeLayout = RCRelativeLayout(builder.context)
        rcRelativeLayout.topLeftRadius = radius
        rcRelativeLayout.topRightRadius = radius

        val recyclerView = RecyclerView(builder.context)
        recyclerView.layoutManager = LinearLayoutManager(builder.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = DefaultRecyclerAdapter()

        rcRelativeLayout.addView(recyclerView)
        setContentView(rcRelativeLayout)

        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; making
        // it transparent lets the rounded corners show, and it is looked up after setContentView
        // has placed the content in it.
        window?.findViewById<View?>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)

        // Both flags are read once here, so changing them on the builder after build() has no
        // effect on this dialog.
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutSize)
    }

    /**
     * Holds the inflated row root so that binding can find children by id.
     */
    inner class DefaultViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class DefaultRecyclerAdapter : RecyclerView.Adapter<CommonBottomSheet<T>.DefaultViewHolder>() {
        private val inflater = LayoutInflater.from(builder.context)

        private fun getItem(pos: Int) = builder.itemList[pos]

        override fun getItemCount() = builder.itemList.size

        /**
         * The layout resource doubles as the view type, so onCreateViewHolder inflates the
         * viewType directly and rows with the same layout share recycled holders.
         */
        override fun getItemViewType(position: Int) = builder.itemList[position].layoutRes

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DefaultViewHolder(inflater.inflate(viewType, parent, false))

        /**
         * Cancel rows match no branch, so they keep whatever their layout shows and only get the
         * click handler.
         */
        override fun onBindViewHolder(holder: CommonBottomSheet<T>.DefaultViewHolder, position: Int) {
            val item = getItem(position)
            when (item.type) {
                CommonBottomSheet.TYPE_DEFAULT -> {
                    val tvName = holder.view.findViewById<TextView>(R.id.tv_name)
                    // Default rows are bound via toString(); a default row made from a layout
                    // only, whose data is null, is bound as empty text.
                    tvName.text = item.data?.toString()
                }
                CommonBottomSheet.TYPE_CUSTOM -> {
                    builder.adapter?.convert(holder.view, position, item)
                }
            }
            // The dialog is dismissed first, then the listener gets the adapter position and the
            // whole Item, cancel rows included.
            holder.view.setOnClickListener {
                dismiss()
                builder.listener?.onClick(position, item)
            }
        }

    }


    class Item<T>(val type: String, val layoutRes: Int, val data: T?) {
        constructor(type: String, layoutRes: Int) : this(type, layoutRes, null)

        /**
         * Data-only items always use the default row layout.
         */
        constructor(type: String, data: T) : this(type, R.layout.horcrux_voip_view_bottom_sheet_item_default, data)
    }

    interface Adapter<T> {
        fun convert(convertView: View, position: Int, item: Item<T>)
    }

    interface OnItemClickListener<in T> {
        fun onClick(position: Int, item: T)
    }

    interface closeDialog {
        fun closeDialog()
    }

    open class Builder<T>(val context: Context) {
        /**
         * 0 lets BottomSheetDialog pick its theme from the context.
         */
        internal var themeResId = 0
        internal var itemList = mutableListOf<Item<T>>()
        internal var cancelable = true
        internal var cancelableOnTouchOutSize = true

        fun theme(@StyleRes themeResId: Int): Builder<T> {
            this.themeResId = themeResId
            return this
        }

        internal var adapter: Adapter<T>? = null

        internal var listener: OnItemClickListener<Item<T>>? = null

        open fun item(data: T): Builder<T> {
            itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        /**
         * A custom layout given here is bound as a default row, so it needs a TextView with id
         * tv_name.
         */
        open fun item(@LayoutRes layoutRes: Int = R.layout.horcrux_voip_view_bottom_sheet_item_default): Builder<T> {
            itemList.add(Item(TYPE_DEFAULT, layoutRes))
            return this
        }

        open fun items(list: List<T>): Builder<T> {
            itemList.addAll(list.mapIndexed { index, _ ->
                Item(TYPE_DEFAULT, R.layout.horcrux_voip_view_bottom_sheet_item_default, list[index])
            })
            return this
        }

        /**
         * A layoutRes of 0 selects the default row layout. The adapter is replaced, so the last
         * converter set binds every custom row: items(a, conv1) then items(b, conv2) binds rows
         * from both a and b with conv2.
         */
        open fun items(
            list: List<T>,
            @LayoutRes layoutRes: Int = 0,
            converter: (View, Int, Item<T>) -> Unit
        ): Builder<T> {
            itemList.addAll(list.mapIndexed { index, _ ->
                if (layoutRes == 0) {
                    Item(TYPE_CUSTOM, R.layout.horcrux_voip_view_bottom_sheet_item_default, list[index])
                } else {
                    Item(TYPE_CUSTOM, layoutRes, list[index])
                }
            })
            adapter = object : Adapter<T> {
                override fun convert(convertView: View, position: Int, item: Item<T>) {
                    converter(convertView, position, item)
                }
            }
            return this
        }

        /**
         * Kotlin picks this overload when the lambda takes four parameters.
         */
        open fun items(
            list: List<T>,
            @LayoutRes layoutRes: Int = 0,
            converter: (View, Int, Item<T>, CommonBottomSheet.closeDialog?) -> Unit
        ): Builder<T> {
            itemList.addAll(list.mapIndexed { index, _ ->
                if (layoutRes == 0) {
                    Item(TYPE_CUSTOM, R.layout.horcrux_voip_view_bottom_sheet_item_default, list[index])
                } else {
                    Item(TYPE_CUSTOM, layoutRes, list[index])
                }
            })
            adapter = object : Adapter<T> {
                override fun convert(convertView: View, position: Int, item: Item<T>) {
                    // The fourth argument passed to the converter is always null.
                    converter(convertView, position, item, null)
                }
            }
            return this
        }

        open fun cancelView(@LayoutRes layoutRes: Int = R.layout.horcrux_voip_view_bottom_sheet_item_cancel): Builder<T> {
            // max(itemList.size, 0) is just itemList.size, so the cancel row goes at the current
            // end; item("A").cancelView().item("B") yields A, cancel, B.
            itemList.add(max(itemList.size, 0), Item(TYPE_CANCEL, layoutRes))
            return this
        }

        fun cancelable(cancelable: Boolean): Builder<T> {
            this.cancelable = cancelable
            return this
        }

        fun cancelableOnTouchOutside(cancelableOnTouchOutSize: Boolean): Builder<T> {
            this.cancelableOnTouchOutSize = cancelableOnTouchOutSize
            return this
        }

        fun listener(listener: (Int, Item<T>) -> Unit): Builder<T> {
            this.listener = object : OnItemClickListener<Item<T>> {
                override fun onClick(position: Int, item: Item<T>) {
                    listener(position, item)
                }
            }
            return this
        }

        /**
         * Each call creates a new dialog that shares this builder's item list.
         */
        fun build(): CommonBottomSheet<T> = CommonBottomSheet(this)
    }

    /**
     * Gives the cancel row a localized string as its data; since cancel rows are not text-bound,
     * that string reaches only the click listener.
     */
    class StringBuilder(context: Context) : Builder<String>(context) {

        override fun item(data: String): Builder<String> {
            itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        /**
         * The override inherits the base default layout, so cancelView() with no argument still
         * uses the cancel layout.
         */
        override fun cancelView(layoutRes: Int): Builder<String> {
            itemList.add(max(itemList.size, 0),
                Item(TYPE_CANCEL, layoutRes, context.getString(R.string.horcrux_voip_permission_cancel))
            )
            return this
        }

    }

    /**
     * onBindViewHolder compares these tags by string value to choose how a row is bound.
     */
    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_CANCEL = "cancel"
        const val TYPE_CUSTOM = "custom"
    }

}
