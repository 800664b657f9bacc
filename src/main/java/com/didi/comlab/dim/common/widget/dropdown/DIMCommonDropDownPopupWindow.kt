/*
 * Shows a list of menu items in a popup that slides down from the top. A Builder collects the
 * items, anchor view, initial selection, animation length and a cap on visible rows, and build()
 * passes itself to the window, which keeps reading it afterwards. The base class creates the
 * content view during construction, so the init block can already set up the RecyclerView, a
 * DropDownMenuAdapter over the builder's own item list, and the animations. A row tap updates the
 * adapter's highlight, dismisses the popup, saves the position back into the builder and reports
 * it through DropDownListener.
 */
package com.didi.comlab.dim.common.widget.dropdown

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.widget.R
import razerdp.basepopup.BasePopupWindow

class DIMCommonDropDownPopupWindow(context: Context, val builder: Builder) : BasePopupWindow(context) {
    interface DropDownListener {
        fun onDismiss()
        fun onSelect(selectedIndex : Int)
    }

    /**
     * The popup keeps referring to this mutable configuration, so a builder reused for a later
     * build starts from the last selected index.
     */
    class Builder {
        private lateinit var context : Context
        internal var fromView : View? = null
        internal var isOutSideTouchable = false
        internal var listener : DropDownListener? = null

        private var popupWindow : DIMCommonDropDownPopupWindow? = null

        internal var selectIndex  = 0
        internal var animationTime : Long = 200
        internal var menuItems: MutableList<DropDownMenuItem> = ArrayList()
        internal var maxShowCount: Int = 4

        fun listener(dropDownListener: DropDownListener) = apply {
            listener = dropDownListener
        }

        /**
         * Appends rather than replaces, so repeated calls build up the list.
         */
        fun menuItems(items : List<DropDownMenuItem>) = apply {
            menuItems.addAll(items)
        }

        fun menuItem(item: DropDownMenuItem) = apply {
            menuItems.add(item)
        }

        fun isOutSideTouchable(isOutSideTouchable: Boolean) = apply {
            this.isOutSideTouchable = isOutSideTouchable
        }

        fun animationTime(animationTime: Long) = apply {
            this.animationTime = animationTime
        }

        /**
         * This must be called before build(), because context is lateinit and reading it while
         * unset throws.
         */
        fun from(context: Context, fromView: View) = apply {
            this.context = context
            this.fromView = fromView
        }

        fun selectIndex(selectIndex: Int) = apply {
            this.selectIndex = selectIndex
        }

        fun maxShowCount(maxShowCount: Int) = apply {
            this.maxShowCount = maxShowCount
        }

        fun build() : DIMCommonDropDownPopupWindow {
            // Rejects an initial index beyond the last item: with three items (indexes 0 to 2),
            // selectIndex 3 throws.
            if (menuItems.size <= selectIndex) throw IllegalArgumentException("defaultIndex cannot more than menuItem.size")
            return DIMCommonDropDownPopupWindow(context, this)
        }
    }

    // Both are assigned in onCreateContentView, which the base class calls during construction
    private lateinit var menuView : View
    private lateinit var rvMenu : RecyclerView

    init {
        rvMenu.overScrollMode = View.OVER_SCROLL_NEVER
        rvMenu.adapter = DropDownMenuAdapter(context, builder.menuItems, object : MenuItemClickListener{
            override fun onMenuItemClick(position: Int) {
                dismiss()
                builder.selectIndex = position
                builder.listener?.onSelect(position)
            }
        }, builder.selectIndex)
        rvMenu.layoutManager = LinearLayoutManager(context)

        // Runs after the first layout, when a row has a measured height. With at least
        // maxShowCount items, the list height is fixed to that many rows. For example, 48px rows
        // with the default of 4 give 192px, and the remaining rows scroll.
        rvMenu.post(object : Runnable {
            override fun run() {
                if (builder.menuItems.size < builder.maxShowCount) return
                val view = rvMenu.getChildAt(0) ?: return
                val height = view.height * builder.maxShowCount
                val layoutParams = rvMenu.layoutParams
                layoutParams.height = height
                rvMenu.layoutParams = layoutParams
            }
        })


        setPopupGravity(Gravity.NO_GRAVITY)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // The offsets are fractions of the popup's own height. Showing moves it from one height
        // above its place into place, and dismissing reverses that.
        setShowAnimation(createTranslateAnimation(0f, 0f, -1f, 0f))
        setDismissAnimation(createTranslateAnimation(0f, 0f, 0f, -1f))
        setOutSideTouchable(builder.isOutSideTouchable)
        setAlignBackground(true)
    }

    /**
     * Passes every dismissal to the listener, including the one started by a row tap.
     */
    override fun onDismiss() {
        super.onDismiss()
        builder.listener?.onDismiss()
    }

    override fun onCreateContentView(): View {
        menuView = LayoutInflater.from(context).inflate(R.layout.popup_window_menu, null)
        rvMenu = menuView.findViewById(R.id.rv_dim_widget_drop_down)
        return menuView
    }


    fun show() {
        showPopupWindow(builder.fromView)
    }

    private fun createTranslateAnimation(x1: Float, x2: Float, y1: Float, y2: Float): Animation {
        val animation: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, x1, Animation.RELATIVE_TO_SELF, x2,
            Animation.RELATIVE_TO_SELF, y1, Animation.RELATIVE_TO_SELF, y2
        )
        animation.duration = builder.animationTime
        return animation
    }
}
