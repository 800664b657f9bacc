/*
 * Shows a list of rows in a bottom sheet dialog. A Builder collects typed Items, and build()
 * passes the Builder to the dialog. The dialog's init wraps a vertical RecyclerView in an
 * RCRelativeLayout with rounded top corners. DefaultRecyclerAdapter reads builder.itemList
 * directly, so rows appear in the order the builder calls added them. The item type decides how a
 * row is bound, whether its click closes the sheet, and whether the listener fires from the whole
 * row, from a cb_mute view, or not at all.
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

class MuteBottomSheet<T> private constructor(val builder: Builder<T>) : BottomSheetDialog(builder.context, builder.themeResId) {

    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_MUTE = "mute"
        const val TYPE_CANCEL = "cancel"
        const val TYPE_CUSTOM = "custom"
    }

    interface OnItemClickListener<T> {
        fun onClick(position: Int, item: T)
    }

    interface CloseDialog {
        fun closeDialog()
    }

    /**
     * Handed to the adapter's convert for mute and cancel rows, so a converter can close the
     * sheet. It is a public var, so a caller can replace plain dismissal.
     */
    var closeCallback: CloseDialog = object : CloseDialog {
        override fun closeDialog() {
            dismiss()
        }
    }

    interface Adapter<T> {
        fun convert(view: View, position: Int, item: Item<T>, dialog: CloseDialog?)
    }

    /**
     * Same as Builder, except that its cancel row also carries the
     * R.string.horcrux_voip_permission_cancel text as data.
     */
    class StringBuilder(context: Context) : Builder<String>(context) {
        override fun item(data: String): Builder<String> {
            itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        override fun cancelView(layoutRes: Int): Builder<String> {
            // max(itemList.size, 0) equals the current size, so the cancel row is appended after
            // the rows added so far, and later rows go after it.
            itemList.add(max(itemList.size, 0), Item(TYPE_CANCEL, layoutRes, context.getString(R.string.horcrux_voip_permission_cancel)))
            return this
        }
    }

    open class Builder<T>(val context: Context) {
        /**
         * A theme of 0 is passed as is to BottomSheetDialog, which then resolves its own bottom
         * sheet theme.
         */
        internal var themeResId: Int = 0
        internal var itemList: MutableList<Item<T>> = ArrayList()
        internal var cancelable: Boolean = true
        internal var cancelableOnTouchOutSize: Boolean = true
        internal var listener: OnItemClickListener<Item<T>>? = null
        /**
         * There is only one adapter. Each items(...) overload that takes a converter overwrites
         * it, so the last converter given binds every custom, mute and cancel row.
         */
        internal var adapter: Adapter<T>? = null

        var mCloseCallback: CloseDialog? = null

        fun theme(@StyleRes themeResId: Int): Builder<T> {
            this.themeResId = themeResId
            return this
        }

        @Suppress("UNCHECKED_CAST")
        open fun cancelView(@LayoutRes layoutRes: Int = R.layout.horcrux_voip_view_bottom_sheet_item_cancel): Builder<T> {
            // "cancel" matches TYPE_CANCEL, so this row is bound through the adapter with
            // closeCallback and, when clicked, dismisses the sheet before calling the listener.
            itemList.add(max(itemList.size, 0), Item<T>("cancel", layoutRes) as Item<T>)
            return this
        }

        open fun item(data: T): Builder<T> {
            itemList.add(Item(TYPE_DEFAULT, data))
            return this
        }

        /*no data Item*/
        @Suppress("UNCHECKED_CAST")
        open fun item(@LayoutRes layoutRes: Int = R.layout.horcrux_voip_view_bottom_sheet_item_default): Builder<T> {
            // This row has null data, so onBindViewHolder gives its tv_name empty text.
            itemList.add(Item<T>(TYPE_DEFAULT, layoutRes) as Item<T>)
            return this
        }

        open fun items(list: List<T>): Builder<T> {
            itemList.addAll(list.map { Item(TYPE_DEFAULT, it) })
            return this
        }

        open fun items(list: List<T>, @LayoutRes layoutRes: Int = 0, converter: ((view: View, position: Int, item: Item<T>) -> Unit)): Builder<T> {
            // A layoutRes of 0 means the default row layout. Either way the type is TYPE_CUSTOM,
            // so the converter runs with a null dialog argument.
            itemList.addAll(list.map { if (layoutRes == 0) Item(TYPE_CUSTOM, it) else Item(TYPE_CUSTOM, layoutRes, it) })
            adapter = object : Adapter<T> {
                override fun convert(convertView: View, position: Int, item: Item<T>, dialog: CloseDialog?) {
                    converter.invoke(convertView, position, item)
                }
            }
            return this
        }

        open fun items(list: List<T>, @LayoutRes layoutRes: List<Int>, converter: ((view: View, position: Int, item: Item<T>, dialog: CloseDialog?) -> Unit)): Builder<T> {
            // layoutRes is indexed in step with list, so it needs at least list.size entries.
            // Example: list ["a","b"] with layoutRes [0, X] gives "a" as a default row on the
            // default layout, and "b" as a mute row inflated from X.
            itemList.addAll(list.mapIndexed { index, t ->
                if (layoutRes[index] == 0) Item("default", t) else Item("mute", layoutRes[index], t)
            })
            adapter = object : Adapter<T> {
                override fun convert(convertView: View, position: Int, item: Item<T>, dialog: CloseDialog?) {
                    converter.invoke(convertView, position, item, dialog)
                }
            }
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

        fun listener(listener: ((position: Int, item: Item<T>) -> Unit)): Builder<T> {
            this.listener = object : OnItemClickListener<Item<T>> {
                override fun onClick(position: Int, item: Item<T>) {
                    listener.invoke(position, item)
                }
            }
            return this
        }

        fun build(): MuteBottomSheet<T> {
            return MuteBottomSheet(this)
        }
    }

    /**
     * layoutRes also serves as the RecyclerView view type, so rows that share a layout share
     * recycled holders.
     */
    class Item<T>(val type: String, @LayoutRes val layoutRes: Int, val data: T?) {
        constructor(type: String, @LayoutRes layoutRes: Int) : this(type, layoutRes, null)

        constructor(type: String, data: T) : this(type, R.layout.horcrux_voip_view_bottom_sheet_item_default, data)
    }

    inner class DefaultViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class DefaultRecyclerAdapter : RecyclerView.Adapter<DefaultViewHolder>() {

        private val inflater = LayoutInflater.from(builder.context)

        private fun getItem(position: Int): Item<T> =
                builder.itemList[position]

        override fun getItemCount(): Int {
            return builder.itemList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Each distinct layout resource is its own view type, which lets onCreateViewHolder
            // inflate viewType directly.
            return builder.itemList[position].layoutRes
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
            return DefaultViewHolder(inflater.inflate(viewType, parent, false))
        }

        override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
            val item = getItem(position)
            when (item.type) {
                TYPE_DEFAULT -> {
                    // Every default-type row's layout must contain R.id.tv_name.
                    val textView: TextView = holder.view.findViewById(R.id.tv_name)
                    // Default items are bound via toString(); an item added by item(layoutRes) has
                    // null data and is bound as empty text.
                    textView.text = item.data?.toString()
                }
                TYPE_CUSTOM -> {
                    // Custom rows get a null CloseDialog, so their converter has no dialog handle
                    // to close with.
                    builder.adapter?.convert(holder.view, position, item, null)
                }
                else -> {
                    // Mute and cancel rows, and any other type, get closeCallback.
                    builder.adapter?.convert(holder.view, position, item, closeCallback)

                }
            }
            // For mute rows only the cb_mute view triggers the listener, and the sheet stays open.
            // The layout must contain a TextView with id cb_mute.
            if (item.type == TYPE_MUTE) {
                holder.view.findViewById<TextView>(R.id.cb_mute).setOnClickListener {
                    // The position captured here is the one at bind time.
                    builder.listener?.onClick(position, item)
                }
                return
            }
            // Default rows get no click handler, so tapping them does nothing.
            if (item.type == TYPE_DEFAULT) return

            holder.view.setOnClickListener {
                // The sheet is dismissed before the listener runs, for custom and cancel rows.
                this@MuteBottomSheet.dismiss()
                builder.listener?.onClick(position, item)
            }
        }
    }

    init {
        // This radius is applied only to the two top corners.
        val radius = DensityUtil.dip2px(builder.context, 14F)
        val rcRelativeLayout = RCRelativeLayout(builder.context)
        rcRelativeLayout.setTopLeftRadius(radius)
        rcRelativeLayout.setTopRightRadius(radius)

        val recyclerView = RecyclerView(builder.context)
        recyclerView.layoutManager = LinearLayoutManager(builder.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = DefaultRecyclerAdapter()
        rcRelativeLayout.addView(recyclerView)
        setContentView(rcRelativeLayout)
        // Clears the background of the BottomSheetDialog's design_bottom_sheet container, leaving
        // the RCRelativeLayout as the visible sheet.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        // These flags are read only here in init, so changing them on the builder after build()
        // has no effect on this dialog.
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutSize)
    }
}
