/*
 * A bar of message actions for multi-selection. It inflates its layout and fills it with one view
 * per registered item whose shouldShow is true, in registry order, rebuilding them every time it
 * becomes visible. A click asks the host's click callback for the channel id and selected keys and
 * passes them to the item. Each item's consumed signal is forwarded to the host's consumed
 * callback until the view detaches. The enabled flag gates clicks and greys out the icons.
 */
package com.didi.comlab.horcrux.chat.message.bottom

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.R

class MessageBottomMenu(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mRoot: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_message_bottom_menu, this, true)
    private val mMenuLayout = mRoot.findViewById<LinearLayout>(R.id.bottom_root_view)
    private var mEnabled = true
    /**
     * Supplies the vchannelId and selected keys at click time. If it returns null or was never
     * set, the click does nothing.
     */
    private var mItemOnClick: (() -> Pair<String, List<String>>?)? = null
    /**
     * Read when an item reports consumption, not when listeners are attached, so setting it after
     * construction still takes effect.
     */
    private var mItemOnConsumed: (() -> Unit)? = null
    private val mLogger = DIMLogger.getLogger(this.javaClass)

    init {
        initItems(mMenuLayout)
    }

    fun setItemClickCallback(
            itemOnClick: () -> Pair<String, List<String>>?,
            itemOnConsumed: (() -> Unit)? = null
    ) {
        mItemOnClick = itemOnClick
        mItemOnConsumed = itemOnConsumed
    }

    /**
     * Items are rebuilt before the view is shown, so changes in the registry or in shouldShow
     * appear.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            refreshServerConfig()
        }
        super.setVisibility(visibility)
    }

    /**
     * Refresh  menu item from registry as sequence.
     */
    fun refreshServerConfig() {
        initItems(mMenuLayout)
    }

    private fun initItems(container: ViewGroup) {
        // Clearing first keeps a rebuild from duplicating item views.
        container.removeAllViews()
        DIMMessageBottomMenuRegistry.getRegistered()
                .filter {
                    it.shouldShow()
                }
                .forEach{
                    it.setItemConsumedListener {
                        mItemOnConsumed?.invoke()
                    }
                    container.addView(createItemView(context, container, it))
                }
    }

    /**
     * Enables or disables item clicks and tints the icons accordingly.
     */
    fun setEnable(enable: Boolean){
        // Existing item views are tinted here; items rebuilt later are tinted from mEnabled when
        // created.
        mEnabled = enable
        (0 until mMenuLayout.childCount).forEach {
            setItemViewEnabledBackground(mMenuLayout.getChildAt(it), enable)
        }
    }

    private fun createItemView(context: Context, parent: ViewGroup, menuItem: AbsMessageBottomMenuItem): View {
        val view = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_message_bottom_menu_item, parent, false)
        val iconView = view.findViewById<ImageView>(R.id.message_bottom_menu_item_icon)
        // -1 means the item has no drawable, so its icon URL is loaded instead, with a fixed
        // drawable used if loading fails.
        if (menuItem.getIconResId(context) == -1) {
            Glide.with(context)
                    .load(menuItem.getIconUrl(context))
                    .error(R.drawable.icon_caozuo_shouchang_hei)
                    .into(iconView)
        } else {
            iconView.setImageResource(menuItem.getIconResId(context))
        }
        val titleView = view.findViewById<TextView>(R.id.message_bottom_menu_item_title)
        titleView.text = menuItem.getTitle(context)
        view.setOnClickListener {
            if(mEnabled){
                mItemOnClick?.invoke()?.let {
                    // The cast requires the menu to be created with an Activity context; any other
                    // context throws here.
                    menuItem.onItemClick(context as Activity, it.first, it.second)
                }
            }else{
                mLogger.w("Not Clickable for ${menuItem.getItemType()}")
            }
        }
        setItemViewEnabledBackground(view, mEnabled)
        return view
    }

    private fun setItemViewEnabledBackground(view: View, enable: Boolean) {
        val defaultColor = ContextCompat.getColor(view.context, (R.color.horcrux_base_grey20))
        // Enabled icons get a transparent filter and disabled ones are tinted grey.
        view.findViewById<ImageView>(R.id.message_bottom_menu_item_icon).setColorFilter(if (enable) {
            Color.TRANSPARENT
        } else {
            defaultColor
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Every registered item is cleared, including those filtered out by shouldShow.
        DIMMessageBottomMenuRegistry.getRegistered().forEach{
            // clear item consumed
            it.clearItemConsumedListener()
        }

    }

}
